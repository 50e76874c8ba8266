/*
 * Resets a forgotten password by phone in two steps through ModifyPassword: first request a
 * verification code, then submit the phone, code and new password. Both clicks go through
 * changePasswordOrCode, and every reply arrives at mHandlr. mHandlr reads the getCode flag set by
 * the last click to tell the two kinds of reply apart. A successful code request starts a Timer
 * whose ticks come back to mHandlr as 9999 messages, running a 120-second countdown on the resend
 * button.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.ModifPasswordObject;
import net.ralrivel.dayi.im.httplayer.both.login_register.webservice.ModifyPassword;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

public class LostPassWordActivity extends SubFragmentActivity {

	private Button getCodeBtn;
	private Button makeSureBtn;

	private EditText inputPhoneEt;
	private EditText inputCodeEt;
	private EditText inputPasswordEt;

	private String phone;
	private String code;
	private String password;
	/**
	 * Set on each click before the request is sent and read when the reply arrives, so the most
	 * recent click decides how a reply is interpreted.
	 */
	private Boolean getCode = true;// true：获取验证码 false：修改密码

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left before the code button is enabled again.
	 */
	private  int countdown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lost_password_activity_layout);
		setTitle("找回密码");
		initView();
	}

	private void initView() {
		inputPhoneEt = (EditText) findViewById(R.id.lost_password_input_phone);
		inputCodeEt = (EditText) findViewById(R.id.lost_password_input_code);
		getCodeBtn = (Button) findViewById(R.id.lost_password_get_code);
		getCodeBtn.setOnClickListener(this);

		inputPasswordEt = (EditText) findViewById(R.id.lost_password_input_password);
		makeSureBtn = (Button) findViewById(R.id.lost_password_sure);
		makeSureBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The parent onClick runs first for every click, then the ids below are handled.
		super.onClick(v);
		switch (v.getId()) {
		// 获取验证码
		case R.id.lost_password_get_code:

			// 获取用户输入的手机号码
			phone = inputPhoneEt.getText().toString().trim();

			// The phone is trimmed, so blank input stops here; otherwise it must also pass
			// isMobileNO before a code is requested.
			if (phone.isEmpty() || phone.length() == 0) {
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				break;
			} else {
				// 判断手机号码格式是否合法
				if (!isMobileNO(phone)) {
					Toast.makeText(this, "请输入正确的的手机号！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Set before sending so the reply is read as a code request; the code and
					// password arguments are ignored for operation 1.
					getCode = true;
					// 向服务器请求发送验证码
					changePasswordOrCode(1, phone, code, password);
				}
			}

			break;

		case R.id.lost_password_sure:// 确定修改
			getCode = false;
			/**
			 * 1向服务器发送当前用户输入的验证码，密码 2根据服务器返回的状态来进行提示
			 */
			phone = inputPhoneEt.getText().toString().trim();
			// The fields are checked in order, phone, then code, then new password, and the first
			// empty one stops the submit with a toast.
			if (!(phone.length() == 0 | phone == null)) {

			} else {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				break;
			}

			code = inputCodeEt.getText().toString().trim();
			if (code.isEmpty() || code.length() == 0) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				break;
			}

			password = inputPasswordEt.getText().toString().trim();
			if (password.isEmpty() || password.length() == 0) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				break;
			}

			//获取到手机号、验证码、新密码，向服务器提交
			changePasswordOrCode(2, phone, code, password);
			break;
		}

	}

	/**
	 * @param i
	 *            1 获取验证码操作 2更新手机号和密码
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 */
	private void changePasswordOrCode(int i, String phone, String code,
			String password) {
		// Operation 2 adds the code and new password to the request; operation 1 sends only the
		// phone.
		ModifyPassword modifyPassword = new ModifyPassword(mHandlr, this);
		ModifPasswordObject passwordObject = new ModifPasswordObject();
		if (i == 2) {
			passwordObject.setValidate(code);
			passwordObject.setNew_password(password);
		}
		passwordObject.setPhone(phone);
		modifyPassword.StartRequest(passwordObject);
		LoadingDialog.showLoadingDialog(this);
	}

	/**
	 * 验证手机号码
	 */

	public static boolean isMobileNO(String mobiles) {

		// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18: "13812345678" matches,
		// while "16812345678" or any 10-digit number does not.
		String telRegex = "^((13)|(15)|(17)|(14)|(18))\\d{9}$";

		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private Handler mHandlr = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 隐藏dialog
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.MODIFY_PASSWORD:

				if (getCode) {
					Log.e("LostPasswrodActivity", "获得验证码");
					if (msg.arg2 < 0) {
						String error = (String) msg.obj;
						Toast.makeText(LostPassWordActivity.this, error.toString(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LostPassWordActivity.this, "验证码发送", Toast.LENGTH_SHORT).show();
						countdown = 120;
						timer = new Timer();
						timerTask = new TimerTask() {

							@Override
							public void run() {

								Message message = new Message();
								message.arg1 = 9999;
								mHandlr.sendMessage(message);

							}
						};
						// Ticks every second on the Timer's own thread after a one-second delay;
						// each tick only posts a 9999 message, so the button is changed on the
						// handler's thread.
						timer.schedule(timerTask, 1000, 1000);
						// Shows "120S" at once and disables the button until the countdown ends.
						getCodeBtn.setText(countdown + "S");
						getCodeBtn.setEnabled(false);
					}
				} else {
					Log.e("LostPasswrodActivity", "修改手机号" + msg.obj.toString());
					// An arg2 of 0 means success and closes the screen, -1 means the change failed
					// and -2 means the code is invalid; any other value shows nothing.
					if (msg.arg2 == -1) {
						Toast.makeText(LostPassWordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					} else if (msg.arg2 == 0) {
						Toast.makeText(LostPassWordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else if (msg.arg2 == -2) {
						Toast.makeText(LostPassWordActivity.this, "验证码失效", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// 倒计时
			case 9999:
				countdown--;
				getCodeBtn.setText(countdown+"S");
				// After 120 ticks the count reaches 0, so the button is enabled again, the timer
				// is cancelled and the button shows the retry text.
				if (countdown==0) {
					getCodeBtn.setEnabled(true);
					timer.cancel();
					getCodeBtn.setText("重新获取");
				}
				break;

			default:
				break;
			}

		}
	};
}
