/*
 * Shows the my-teacher screen. A logged-in user sees MyTeacherView with its data loaded; anyone
 * else sees a not-logged-in panel with login and register buttons. Between onStart and onStop the
 * view listens for six TCP commands about teacher status and student images, and onStop removes
 * the same six. On every resume for a logged-in user, the activity requests the student's account
 * and stores the remaining time, which getTutorLen reads.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetStudentAccountInfo;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.myteacher.view.MyTeacherView;

/**
 * 我的教师Activity
 */
public class MyTeacherActivity extends SubFragmentActivity {
	private MyTeacherActivity instance;
	private MyTeacherView view;
	private View notLoginView;
	/**
	 * Remaining time from the account reply; it stays 0 until the first successful reply arrives.
	 */
	private long tutorLen;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.instance = this;
		this.setControlVisible(View.VISIBLE, View.VISIBLE, View.GONE);
		this.setTitle(R.string.title_activity_myteacher);
		this.view = new MyTeacherView(instance);

		// 没有登陆时界面
		this.notLoginView = View.inflate(instance, R.layout.not_login, null);
		Button btnNotLogin = (Button) this.notLoginView.findViewById(R.id.login_btn);
		// Both buttons send their clicks to this activity's onClick, which picks the screen to
		// open by view id.
		btnNotLogin.setOnClickListener(this.instance);
		TextView txtNotLogin = (TextView) this.notLoginView.findViewById(R.id.not_login_txt);
		txtNotLogin.setText("立即登录，查看你的教师情况");
		Button btnRegist = (Button) this.notLoginView.findViewById(R.id.regist_btn);
		btnRegist.setOnClickListener(this.instance);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each registration here is paired with an unregistration in onStop, so the view gets no
		// commands while the activity is stopped.
		TcpUtil.registListener(CommandList.TEACHER_LOGIN_TO_STATUS, this.view);
		TcpUtil.registListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this.view);
		TcpUtil.registListener(CommandList.TEACHER_STATUS_UPDATE, this.view);
		TcpUtil.registListener((short) 145, this.view);
		TcpUtil.registListener(CommandList.GET_STUDENT_IMG, this.view);
		TcpUtil.registListener(CommandList.DEL_STUDENT_IMG, this.view);

		UserInfoObject.getInstance(this.instance);
		// The login check runs on every start, so coming back after logging in swaps in the
		// teacher view.
		if (UserInfoObject.isLogin()) {
			this.setContentView(this.view.GetViewInstance());
			this.view.loadData();
		} else {
			this.setContentView(this.notLoginView);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		TcpUtil.unRegistListener(CommandList.TEACHER_LOGIN_TO_STATUS, this.view);
		TcpUtil.unRegistListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this.view);
		TcpUtil.unRegistListener(CommandList.TEACHER_STATUS_UPDATE, this.view);
		TcpUtil.unRegistListener((short) 145, this.view);
		TcpUtil.unRegistListener(CommandList.GET_STUDENT_IMG, this.view);
		TcpUtil.unRegistListener(CommandList.DEL_STUDENT_IMG, this.view);
	}

	/**
	 * 获得时长接口回调
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UserInfoObject.getInstance(this.instance);
		if (UserInfoObject.isLogin()) {
			// This Handler is created on the main thread in onResume, so the reply is handled
			// there.
			GetStudentAccountInfo mGetAccountInfo = new GetStudentAccountInfo(new Handler() {
				public void handleMessage(Message message) {
					super.handleMessage(message);
					// The loading dialog is dismissed for every reply, whatever its type.
					LoadingDialog.cancelLoadingDialog();
					switch (message.arg1) {
					case Vars.GET_STUDENT_ACCOUNT_INFO:
						// A non-negative arg2 means success, with a StudentAccountDataObject in
						// obj; a negative one carries a message string, which is shown as a toast.
						if (message.arg2 >= 0) {
							StudentAccountDataObject accountInfo = (StudentAccountDataObject) message.obj;
							tutorLen = accountInfo.getRemainTimeLong();
						} else {
							String m = (String) message.obj;
							if (m != null && m.length() > 0) {
								Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
							}
						}
						break;
					}
				}
			}, this.instance);
			mGetAccountInfo.StartRequest();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then acts only on the two
		// not-logged-in buttons.
		super.onClick(v);
		Intent i;
		switch (v.getId()) {
		case R.id.login_btn:
			i = new Intent(this.instance, LoginActivity.class);
			startActivity(i);
			break;
		case R.id.regist_btn:
			i = new Intent(this.instance, RegisterActivity.class);
			startActivity(i);
			break;

		}
	}

	/**
	 * This screen ignores navigation broadcasts.
	 */
	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	public long getTutorLen() {
		return this.tutorLen;
	}
}
