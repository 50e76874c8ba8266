/*
 * Lets the user edit their nickname. The field is filled from the UserInfoObject singleton when
 * the screen is built and again on every resume, and tapping the back button acts as the save
 * action. onClick keeps the previous value in oldName, writes the new one into UserInfoObject and
 * saves it locally, then ModifyPersonalInfo sends it with handler as the reply target. handler
 * closes the loading dialog and puts oldName back on a failed reply; on success it shows the
 * server text and closes the screen.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.personinfo.webservice.ModifyPersonalInfo;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

@SuppressLint("HandlerLeak")
public class NickNameActivity extends SubFragmentActivity{
	
	NickNameActivity instance;
	private EditText nickName;
	private String newName = null;
	private String oldName=null;
	

	/**
	 * Replies are matched by the request code in msg.arg1. An arg2 below zero marks failure, and
	 * on success msg.obj carries the text to show.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case 589828:
				// 修改失败时恢复原昵称
				if(msg.arg2<0){
					UserInfoObject.getInstance(instance).setNickname(oldName);
					UserInfoObject.saveLoginInfo(instance);
				}else {
					Toast.makeText(context, msg.obj.toString(), 0).show();
					Log.e("NickName", "==NickName=="+msg.obj.toString());
					instance.finish();
				}
			}

		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
	}
    @Override
    protected void onResume() {
        super.onResume();
        nickName.setText(UserInfoObject.getInstance(instance).getNickname());
		// Setting the selection to the text length puts the cursor at the end, e.g. index 3 after
		// "Tom".
		nickName.setSelection(UserInfoObject.getInstance(instance).getNickname().length());
    }
	private void InitVars() {
		instance = this;
		View nickNameView = View.inflate(this, R.layout.activity_nickname, null);
		setContentView(nickNameView);
		nickName = (EditText) nickNameView.findViewById(R.id.info_nick_name_change);

		nickName.setText(UserInfoObject.getInstance(instance).getNickname());
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle,
				R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
		setTitle(R.string.myinfo_nick_name_edit);

		setControlVisible(0, 0, 8);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getBackBtn().getId()) {
			newName = nickName.getText().toString();
			// An empty field only shows a toast; nothing is stored or sent.
			if (null == newName || newName.length() == 0) {
				Toast.makeText(instance, "请填写昵称", 0).show();
			} else{
				// This is read before setNickname overwrites it, because the failure branch of
				// handler needs it for the rollback.
				oldName =UserInfoObject.getInstance(instance).getNickname();
				if(newName.equals(oldName)){
					instance.finish();
				}	
				// The local copy is updated before the server answers, so a failed reply has to
				// undo it.
				UserInfoObject.getInstance(instance).setNickname(newName);
				UserInfoObject.saveLoginInfo(instance);
				ModifyPersonalInfo mModifyPersonalInfo = new ModifyPersonalInfo(handler, instance);
				mModifyPersonalInfo.StartRequest();
			}
		}
	}
	@Override
	public void ListenerNavReceiver(Intent data) {
		
	}

}
