/*
 * Hosts the private-teacher screen. On every start it asks the server whether the logged-in user
 * already has a private tutor and, from the reply, places either a tutor list fragment or an
 * introduction fragment in the container. The right title-bar button checks the microphone and
 * then opens the whiteboard with a fixed teacher id and avatar URL, or first asks whether to
 * connect anyway when no voice is picked up. The back key asks for confirmation and then ends the
 * whole process.
 */
package net.ralrivel.dayi.im.phone.student.privateteacher;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.umeng.analytics.MobclickAgent;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice.QueryPrivateTutorIfHave;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;
import net.ralrivel.dayi.im.phone.student.privateteacher.fragment.PrivateTeacherIndexFragment;
import net.ralrivel.dayi.im.phone.student.privateteacher.fragment.PrivateTutorListFragment;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

/**
 * @describe 私人教师
 * 
 */
public class PrivateTeacherActivity extends SubFragmentActivity implements
		CheckMicphone.IHandleMicphoneChecked {
	/**
	 * Set from the server reply; true selects the tutor list fragment and false the introduction
	 * fragment.
	 */
	private boolean havePrivateTeacherService;
	private String itemAvatar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_private_teacher);
		this.setControlVisible(View.GONE, View.VISIBLE, View.GONE);
		this.setTitle(R.string.title_activity_private_teacher);
		// Avatar URL passed to the whiteboard as teacherAvatarUrl in onMicHaveVoice.
		itemAvatar = "http://avatars.example/avatar.php?uid=3127468&size=small";
	}

	@Override
	protected void onStart() {
		super.onStart();
		// ===============私人导师列表和首页来回切换开始=========================
		QueryPrivateTutorIfHave queryPrivateTutorIfHave = new QueryPrivateTutorIfHave(handler,this);
		Log.e("homeorlist（判断跳转）参数：", "uid="+UserInfoObject.getInstance(context).getUid());
		queryPrivateTutorIfHave.StartRequest(UserInfoObject.getInstance(context).getUid());
		// ===============私人导师列表和首页来回切换结束=========================
	}

	// ===============私人导师列表和首页来回切换开始=========================
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// An arg2 of 0 marks a successful request; any other value shows msg.obj as the error
			// text, or a fixed message when it is null.
			if (msg.arg2 == 0) {
				// Only replies tagged 291 are handled. msg.obj must hold an integer string, where
				// 0 means no tutor and any other value, such as 2, means one exists; a non-numeric
				// value makes parseInt throw.
				if (291 == msg.arg1) {
					int code = Integer.parseInt(msg.obj.toString());
					if (code == 0) {
						havePrivateTeacherService = false;
					} else {
						havePrivateTeacherService = true;
					}
					FragmentTransaction fragmentTransaction = PrivateTeacherActivity.this
							.getFragmentManager().beginTransaction();
					if (havePrivateTeacherService) {// 有私人导师
						fragmentTransaction.replace(
								R.id.private_teacher_fragment_container,
								new PrivateTutorListFragment());
					} else {// 没有私人导师
						fragmentTransaction.replace(
								R.id.private_teacher_fragment_container,
								new PrivateTeacherIndexFragment());
					}
					// commitAllowingStateLoss lets the fragment be placed even if the reply arrives
					// after the activity state was saved, where commit would throw.
					fragmentTransaction.commitAllowingStateLoss();
				}
			} else {// 判断的时候请求错误
				Toast.makeText(context, msg.obj == null ? "服务器返回错误信息为空！"
						: msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}

		};
	};

	// ===============私人导师列表和首页来回切换结束=========================

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subfragment_right_btn:
			// Only logged-in users start the check; the loading dialog shown here is cancelled in
			// both microphone callbacks.
			if (UserInfoObject.isLogin()) {
				try {
					// If showing the loading dialog fails, the error is printed and the microphone
					// check still runs.
					LoadingDialog.showLoadingDialog(getCurrentActiveActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// CheckMicphone reports back through onMicNoVoice or onMicHaveVoice on this
				// activity.
				CheckMicphone mic = new CheckMicphone(this);
				mic.check();
			}
			break;
		}
	}

	@Override
	public void onMicNoVoice() {
		LoadingDialog.cancelLoadingDialog();
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				this,
				"无法接收您的语音，如果手机音量正常，请在设置或安全软件中，允许101学问宝使用手机录音功能；如果现在继续连线很可能连线后会无声音，是否继续连线？",
				"继续连线", "暂不连线");
		dialog.showDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Continuing despite silence takes the same path as a working microphone.
				onMicHaveVoice();
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Records an analytics event each time the no-voice warning is shown.
		MobclickAgent.onEvent(this, "28");
	}

	@Override
	public void onMicHaveVoice() {
		LoadingDialog.cancelLoadingDialog();
		Intent intent = new Intent(this, WhiteBoardActivity.class);
		intent.putExtra("uid", UserInfoObject.getInstance(this).getUid());
		intent.putExtra("whiteboard_teacherId", "3127468");
		intent.putExtra("teacherAvatarUrl",
				itemAvatar);
		// Passes the ENTER_AND_TAKEPHOTO action so the whiteboard knows how it was entered.
		intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION,EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
		startActivity(intent);
	}

	/**
	 * 监听物理返回键 也拿来退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits the dialog to the first press, so holding the key does not
		// stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this)
					.setTitle("离开")
					.setMessage("您确定要退出101学问宝吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						// Cancel only closes the dialog.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ends the activity and stops the logcat file manager before
							// terminating the process.
							finish();
							LogcatFileManager.getInstance().stopLogcatManager();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(10);
						}
					}).show();
			// Consumes the back press so the default handling does not run; other keys fall
			// through to the superclass.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
