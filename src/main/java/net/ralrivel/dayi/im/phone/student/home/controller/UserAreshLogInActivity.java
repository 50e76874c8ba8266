/*
 * Shows a full-screen, non-cancelable notice that the account was signed in on another device,
 * stamped with the current HH:mm time. Its only button closes every activity through
 * AppActivityLifecycleManager and starts LoginActivity in a new task. The first back press is
 * swallowed, so the notice can only be left through that button.
 */
package net.ralrivel.dayi.im.phone.student.home.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.wellevio.lib.controls.controller.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralrivel.dayi.im.phone.student.AppActivityLifecycleManager;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;

public class UserAreshLogInActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		showView();
	}

	private void showView(){

		// The time shown is the device clock at the moment this screen builds the dialog.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String date = sdf.format(new Date());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog updateDialog = null;
		builder.setTitle("消息提示");
		builder.setMessage("您的账号于"+date+"在另一台移动设备上登录。如非本人操作，则密码可能已泄露，建议在登录页点击忘记密码重新设置密码");
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				AppActivityLifecycleManager.finishAllActivities();
				Intent intent = new Intent();
				intent.setClass(UserAreshLogInActivity.this.getApplicationContext(), LoginActivity.class);
				// LoginActivity receives the fully qualified class name of the main tab screen as
				// targetActivity. FLAG_ACTIVITY_NEW_TASK is added because the start uses the
				// application context.
				intent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		updateDialog = builder.setCancelable(false).create();
		updateDialog.show();
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the first back event keeps the user on this notice; repeated key events fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
