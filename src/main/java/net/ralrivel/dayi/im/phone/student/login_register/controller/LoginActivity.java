/*
 * Signs a student in over the app's TCP command channel, then loads grade data before leaving. A
 * login click checks the trimmed fields, shows the loading dialog and sends a LOGIN packet.
 * Replies reach onReceiveCmd, which passes them to uiHandler. A successful reply becomes a
 * UserInfoObject that is kept in memory and saved locally. A grade request then reports to the
 * getGradeLv handler, which stores the page id, broadcasts a refresh, optionally opens the
 * activity named in the launching intent's "targetActivity" extra, and finishes.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.phoneinfo.PhoneInfo;
import com.umeng.analytics.MobclickAgent;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;
import net.ralrivel.dayi.im.phone.student.login_register.view.LoginView;
import net.ralrivel.dayi.im.phone.student.umeng.UmengHelper;
import net.ralrivel.dayi.im.phone.student.utils.Connectivities;
import net.ralrivel.dayi.im.phone.student.utils.Installation;

// 登录控制类
// 通过socket请求数据
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		OnReceiveCmdListener {

	/**
	 * Set to this in InitVars and used as the Context for toasts, dialogs and views; it stays null
	 * until InitVars has run.
	 */
	LoginActivity instance;
	/**
	 * Filled from the text fields on each login click; password is later copied into the
	 * UserInfoObject built from the reply.
	 */
	private String username, password;
	LoginView view;
	// 找回密码

	private static String LOSTPASSWORD = "http://wap.example/back_pwd.php?url=http://wap.example";

	/**
	 * The launching intent, kept so that after login its targetActivity extra can be read and the
	 * same intent, with its extras, can be reused to start that activity.
	 */
	private Intent mIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
		// Must run before the analytics event and listener below, since both use instance.
		InitVars();

		// Subscribes this activity to LOGIN replies; the matching unRegistListener in onDestroy
		// stops a destroyed activity from receiving them.
		TcpUtil.registListener(CommandList.LOGIN, this);
		MobclickAgent.onEvent(instance, "29");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reconnects only when the socket is down and the device has a network, so a later login
		// click has a connection to send on.
		if (!TcpUtil.isConnected() && Connectivities.isConnected(instance)) {
			TcpUtil.getInstance().reconnect();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TcpUtil.unRegistListener(CommandList.LOGIN, this);
	}

	private void InitVars() {
		instance = this;

		view = new LoginView(instance);
		setTitle(R.string.title_login);
		// 设置ContentView
		setContentView(view.GetViewInstance());
		// Sets the layout and view ids the shared LoadingDialog uses; this must happen before
		// showLoadingDialog in onClick.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);

		mIntent = getIntent();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 登录
		case R.id.btn_login:

			// Both fields are trimmed, so input made only of spaces counts as empty and stops with
			// a toast before any request.
			username = instance.view.username.getText().toString().trim();
			password = instance.view.password.getText().toString().trim();
			if (username == null || username.length() == 0) {
				Toast.makeText(instance, "请输入用户名", Toast.LENGTH_SHORT).show();
				return;
			}

			if (password == null || password.length() == 0) {
				Toast.makeText(instance, "请输入密码", Toast.LENGTH_SHORT).show();

				return;
			}

			// If the dialog cannot be shown, the error is logged and the request is still sent.
			try {
				LoadingDialog.showLoadingDialog(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 请求
			RequestDataPacket requestDataPacket = new RequestDataPacket();
			requestDataPacket.setCommandNo(CommandList.LOGIN);

			JsonObject requestJson = new JsonObject();
			requestJson.addProperty("username", username);
			requestJson.addProperty("password", password);
			
			// 当前版本
			String version = "3.2.0";
			// Falls back to the literal "3.2.0" if the installed package's versionName cannot be
			// read.
			try {
				PackageManager manager = getPackageManager();
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				version = info.versionName;
			} catch (Exception e) {
			}
			
			requestJson.addProperty("version", version);
			requestJson.addProperty("phoneType", PhoneInfo.getModel(instance));
			requestJson.addProperty("systemVersion",
					PhoneInfo.getFrimware(instance));

			requestDataPacket.setJson(requestJson);

			// The reply does not come back here; it arrives asynchronously through onReceiveCmd.
			TcpUtil.sendDataPacket(requestDataPacket);
			break;
		case R.id.login_toRegist_tv:
			// 去注册
			Intent intent = new Intent();
			// The register screen replaces login, because finish() removes this activity from the
			// back stack.
			intent.setClass(instance, RegisterActivity.class);
			startActivity(intent);
			instance.finish();
			break;
		case R.id.lose_password_edittext:

			Intent password = new Intent();
			password.setClass(this, LostPassWordActivity.class);
			startActivity(password);
			break;

		}
	}

	/**
	 * 处理数据获取年级，地区等信息
	 */
	private final Handler getGradeLv = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only arg1 9437203 is handled; a negative arg2 means failure with the message text in
			// obj, otherwise obj holds the grade response.
			switch (msg.arg1) {
			case 9437203:
				if (msg.arg2 < 0) {
					String error = (String) msg.obj;
					LoadingDialog.cancelLoadingDialog();
					if (!TextUtils.isEmpty(error)) {
						Toast.makeText(instance, error, Toast.LENGTH_LONG).show();
					}
				} else {
					StudentGradeResponse studentAccountDataObject = (StudentGradeResponse) msg.obj;
					if (null != studentAccountDataObject) {
						UserInfoObject userInfoObject = UserInfoObject
								.getInstance(LoginActivity.this);
						// Only the page id is merged into the stored user; the other fields stay
						// as they were saved after login.
						userInfoObject.setPageId(studentAccountDataObject
								.getPageId());
						UserInfoObject.setUserInfoObject(userInfoObject);
					}

					Intent intent = new Intent();
					intent.setAction("com.refresh.message");
					instance.sendBroadcast(intent);

					// With no targetActivity extra, the activity simply finishes and returns to
					// whatever screen lies beneath it.
					String targetActivity = mIntent
							.getStringExtra("targetActivity");

					if (targetActivity != null) {
						try {
							// Loads the named class without initializing it and starts it only if
							// it is an Activity subclass; in every case finish() still runs.
							Class<?> clas = Class.forName(targetActivity, false,
									getClassLoader());

							if (Activity.class.isAssignableFrom(clas)) {
								mIntent.setClass(LoginActivity.this, clas);
								// Masks off any URI grant flags the reused launching intent
								// arrived with, so they are not passed on to the target.
								mIntent.setFlags(mIntent.getFlags()
										& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
										| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
								// For the main tab screen, CLEAR_TOP brings the existing instance
								// forward and drops the activities above it.
								if (targetActivity
										.equals("net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity")) {
									mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								}
								startActivity(mIntent);
							}
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}

					}
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnOne = false;
		// The first back press sends the whole task to the background instead of finishing login;
		// held-key repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			moveTaskToBack(true);

			returnOne = true;

		} else {
			returnOne = super.onKeyDown(keyCode, event);
		}

		return returnOne;
	}

	// 屏蔽广播
	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	/**
	 * Handles the packets that onReceiveCmd posts and acts only on LOGIN replies.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
			if (responseDataPacket.getCommandNo() == CommandList.LOGIN) {
				ResponseObj<LoginResDp> responseObj = null;
				try {
					// A null parse result ends handling silently, while a parse exception is
					// logged and shows an error toast.
					responseObj = ResponseObj.parseFrom(responseDataPacket,
							LoginResDp.class);
					if (responseObj == null) {
						return;
					}
				} catch (Exception e) {
					Log.e("LoginActivity", e.getMessage());
					Toast.makeText(
							instance,
							"\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff01",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (responseObj.isStatus()) {
					TcpUtil.clearDataPacketPool();
					LoginResDp loginResDp = responseObj.getData();

					// 解析返回数据
					UserInfoObject userInfoObject;
					try {
						userInfoObject = parseFrom(loginResDp);
					} catch (NumberFormatException e) {
						Toast.makeText(
								instance,
								"\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff01",
								Toast.LENGTH_SHORT).show();
						LoadingDialog.cancelLoadingDialog();
						return;
					}
					userInfoObject.setPassword(password);
					// A login counts only if the reply carries a non-empty uid; otherwise nothing
					// is stored and no grade request starts.
					if (userInfoObject.getUid() != null
							&& userInfoObject.getUid().length() > 0) {
						userInfoObject.setLogin(true);
						// The device id is attached before the object is stored in memory and on
						// disk, so both copies include it.
						userInfoObject.setDeviceId(Installation
								.id(LoginActivity.this.instance));
						// 保存用户信息到内存
						UserInfoObject.setUserInfoObject(userInfoObject);

						MobclickAgent.onEvent(instance, "6");
						// 保存用户信息到本地
						UserInfoObject.saveLoginInfo(context);

						// Starts the grade request whose reply drives the getGradeLv handler, and
						// that handler is what finishes this activity.
						getGradeLv(userInfoObject.getGrade());
						// 保存当前用户的Token
						UmengHelper.setUmengToken(UserInfoObject.getInstance(LoginActivity.this));

					}
				} else {
					// A rejected login shows the server's message and closes the dialog only when
					// that message is non-empty.
					String errorMessage = responseObj.getMsg();
					if (!TextUtils.isEmpty(errorMessage)) {
						Toast.makeText(instance, errorMessage,
								Toast.LENGTH_LONG).show();
						LoadingDialog.cancelLoadingDialog();
					}

				}

			}
		}

		private void getGradeLv(int grade) {
			GetStudentGradeService getGrade = new GetStudentGradeService(
					getGradeLv, instance);
			getGrade.StartRequest();

		}

	};

	@Override
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
		// Hands the packet to uiHandler instead of handling it here, so parsing and UI work run on
		// the handler's thread.
		Message msg = uiHandler.obtainMessage();
		msg.obj = responseDataPacket;
		msg.sendToTarget();
	}

	/**
	 * Integer.parseInt throws NumberFormatException on a null or non-numeric grade; uiHandler
	 * catches it.
	 */
	private UserInfoObject parseFrom(LoginResDp loginResDp) {

		UserInfoObject userInfoObject = new UserInfoObject();

		userInfoObject.setUid(loginResDp.getUid());
		userInfoObject.setUsername(loginResDp.getUsername());
		userInfoObject.setPassword(password);
		userInfoObject.setNickname(loginResDp.getNickname());

		/*
		 * 如果服务器返回的年级大于12默认年级为12
		 */
		int gradeInt = Integer.parseInt(loginResDp.getGrade());
		// Clamps the grade from above only: "15" becomes 12, while "9" stays 9.
		if (gradeInt > 12) {
			userInfoObject.setGrade(12);
		} else {
			userInfoObject.setGrade(gradeInt);
		}

		userInfoObject.setInviteCode(loginResDp.getInviteCode());
		userInfoObject.setMobile(loginResDp.getMobile());
		userInfoObject.setSchool(loginResDp.getSchool());

		userInfoObject.setCity(loginResDp.getCity());
		userInfoObject.setCity_name(loginResDp.getCity_name());

		userInfoObject.setProvince(loginResDp.getProvince());
		userInfoObject.setProvince_name(loginResDp.getProvince_name());

		return userInfoObject;
	}

}
