/*
 * Runs the launch sequence: splash image, log capture and analytics, then the TCP client if a
 * network is present. When the client broadcasts that it is ready, initWelcome starts the
 * keep-alive service and fetches web URLs. Their reply, on success or failure, leads to doInit.
 * doInit opens the guide on first launch and the login page when no credentials are stored;
 * otherwise it sends a TCP login. A good login reply saves the user and asks for the grade, whose
 * reply opens the main tabs. With no network the main tabs open at once.
 */
package net.ralrivel.dayi.im.phone.student.welcome.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.BnsIoHandler;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.phoneinfo.PhoneInfo;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;
import net.ralrivel.dayi.im.phone.student.login_register.controller.GetStudentGradeService;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.StudentGradeResponse;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.service.KeepLiveService;
import net.ralrivel.dayi.im.phone.student.tcpreconnect.TcpClosedReceiver;
import net.ralrivel.dayi.im.phone.student.tcpreconnect.TcpReconnectedReceiver;
import net.ralrivel.dayi.im.phone.student.tcpreconnect.TcpUtilInitializer;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;
import net.ralrivel.dayi.im.phone.student.utils.ChannelUtil;
import net.ralrivel.dayi.im.phone.student.utils.Installation;

/**
 * 欢迎页，主要完成：
 * 		1、程序初始化，申请网络连接
 * 		2、判断是否为第一次打开，进入引导页或直接登录
 */
public class WelcomeActivity extends BaseActivity implements OnReceiveCmdListener {

	private static final String BLACK_WAKE_ACTION = "com.wake.black";
	private WelcomeActivity instance;
	private ImageView splashImageView;
	private SharedPreferences	settings;
	/*引导页*/
	private static final int TO_FIRST_ACT = 1001;
	/*登录页*/
	private static final int TO_MAIN_ACT	= 1002;
	/*主页*/
	private static final int TO_MAIN_ACT_PURE = 1003;
	/**
	 * Every screen switch scheduled through timeHandler waits 2000 ms, so the splash stays up for
	 * at least two seconds after the route is chosen.
	 */
	private static final int	DELAY_MILLIS	= 2000;
	private String				TAG				= WelcomeActivity.class.getSimpleName();

	private TcpClientInitedBroadcastReceiver tcpInitedBroadcastReceiver;		//tcp client 初始化完成广播
	private LocalBroadcastManager lbm;

	/**
	 * Becomes true only at the end of doInit. The TCP-ready receiver checks it, so later
	 * tcp_client_inited broadcasts do not rerun initWelcome once doInit has run.
	 */
	private boolean				isWelcomeInited	= false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.initialize);
		splashImageView = (ImageView) findViewById(R.id.imageView1);
		// 检测是否设置自定义启动图片
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			// If metaData is null or either key is missing, the code ends in the catch below,
			// which falls back to the built-in initialize drawable.
			String type = appInfo.metaData.getString("LAUNCHER_IMAGE_TYPE", null);
			String name = appInfo.metaData.getString("LAUNCHER_IMAGE_NAME", null);
			if (type != null && name != null) {

				// The id is looked up by name and type. For example, type drawable with name
				// splash resolves the same id as R.drawable.splash.
				this.splashImageView.setImageResource(this.getResources().getIdentifier(name, type, this.getPackageName()));

			} else {

				throw new RuntimeException("LAUNCHER_IMAGE_TYPE or LAUNCHER_IMAGE_NAME not set in manifest");

			}
		} catch (Exception e) {
			e.printStackTrace();
			/*使用原有的启动图片*/
			this.splashImageView.setImageResource(R.drawable.initialize);

		}
		LogcatFileManager.getInstance().startLogcatManager(this);//日志输出到文本，打开调试输出
		initUMengAnalytics();//初始化友盟分析

		// Without a network no TCP client or receivers are set up; the user goes straight to the
		// main tabs.
		if (!haveNetConnectivity()) {
			Toast.makeText(instance, "没有网络！", Toast.LENGTH_LONG).show();
			Intent pIntent = new Intent(this, MainTabActivity.class);
			startActivity(pIntent);
			finish();
		} else {

			// The receiver is registered before the TCP client is initialised, so a
			// tcp_client_inited or init_failed broadcast sent during setup is not missed.
			tcpInitedBroadcastReceiver = new TcpClientInitedBroadcastReceiver();
			IntentFilter tcpInitIntentFilter = new IntentFilter();
			tcpInitIntentFilter.addAction("tcp_client_inited");
			tcpInitIntentFilter.addAction("init_failed");
			lbm = LocalBroadcastManager.getInstance(context);
			lbm.registerReceiver(tcpInitedBroadcastReceiver, tcpInitIntentFilter);
			// 初始化TCP连接
			TcpUtilInitializer tcpUtilInitializer = new TcpUtilInitializer();
			// The connection is opened only from the callback, after the initializer reports it is
			// done.
			tcpUtilInitializer.init(getApplicationContext(), new TcpUtilInitializer.ITcpUtilInited() {
				@Override
				public void onInited() {
					Log.i(TAG, "tcpUtilInited - onInited 开始创建tcp连接…");
					TcpUtil.getInstance().connectTcp(false);//开始建立tcp连接
				}
			});
			Urls.Identity = "STUDENT";//执行身份
		}
	}

	/*初始化友盟分析*/
	private void initUMengAnalytics() {
		// 设置友盟应用KEY
		String uMengAppKey = AndroidUtils.getApplicationMetadataValue(instance, "UMENG_APPKEY");
		AnalyticsConfig.setAppkey(uMengAppKey);
		// 设置渠道号
		String channel = ChannelUtil.getChannel(instance);

		// The channel falls back in order: the value from ChannelUtil, then UMENG_CHANNEL from the
		// manifest, then "internal" when both are empty.
		if (TextUtils.isEmpty(channel)){
			channel = AndroidUtils.getApplicationMetadataValue(instance, "UMENG_CHANNEL");
			Log.i(TAG, "从manifest.xml获取到的渠道号为：" + channel + "。");
		}
		if (TextUtils.isEmpty(channel)){
			channel = "internal"; //默认为内部渠道
		}
		Log.i(TAG, "启动页获取到的渠道号为：" + channel);
		AnalyticsConfig.setChannel(channel);
	}

	private void initWelcome() {
		Log.i(TAG, "开始执行 initWelcome 方法");
		Intent intent0 = new Intent(this, KeepLiveService.class);
		instance.startService(intent0);

		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(instance);//本地广播，监听tcp连接断开清空
		lbm.registerReceiver(TcpClosedReceiver.getInstance(), new IntentFilter(BnsIoHandler.SESSION_CLOSED));    //断开连接
		lbm.registerReceiver(TcpReconnectedReceiver.getInstance(),new IntentFilter("action_reconnect_success"));  //重连成功，重新登录

		// 缓存机制访问
		settings = getPreferences(MODE_PRIVATE);
		//获取webview加载的网址
		getWebUrl();

	}

	/**
	 * 这个方法中如身份适合，则执行登录，目标refer:TO_FIRST_ACT ＝＝>引导页 ,
	 * TO_MAIN_ACT ＝＝>登录页，如果检测是登录状态直接登录
	 */
	private void doInit() {
		// A stored 0, including when the key was never written, means first launch. The flag is
		// set to 1 and committed before the guide is scheduled, so the next start skips the guide.
		int first_open = settings.getInt("first_open_1.0", 0);
		if (first_open == 0) {
			// 第一次启动
			SharedPreferences.Editor eidt = settings.edit();
			eidt.putInt("first_open_1.0", 1);
			eidt.commit();
			timeHandler.sendEmptyMessageDelayed(TO_FIRST_ACT, DELAY_MILLIS);
		} else {

			String username = UserInfoObject.getInstance(this).getUsername();
			String password = UserInfoObject.getInstance(this).getPassword();
			// Empty username or password in the stored user object sends the user to the login
			// page instead of logging in.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				timeHandler.sendEmptyMessageDelayed(TO_MAIN_ACT, DELAY_MILLIS);
			} else {
				// The LOGIN listener is registered before the packet is sent, so the reply reaches
				// onReceiveCmd.
				TcpUtil.registListener(CommandList.LOGIN,
						instance);
				RequestDataPacket loginRequest = new RequestDataPacket();
				loginRequest.setCommandNo(CommandList.LOGIN);
				JsonObject json = new JsonObject();
				json.addProperty("username", username);
				json.addProperty("password", password);
				String appVersion = "3.2.0";
				try {
					// If the package lookup throws, the login still goes out, carrying the fixed
					// version 3.2.0.
					appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				} catch (Exception e) {
					appVersion = "3.2.0";
				}
				json.addProperty("version", appVersion);
				json.addProperty("phoneType", PhoneInfo.getModel(instance));
				json.addProperty("systemVersion", PhoneInfo.getFrimware(instance));
				loginRequest.setJson(json);
				TcpUtil.sendDataPacket(loginRequest);
			}
		}
		isWelcomeInited = true;
	}

	/**
	 * 连接服务器广播
	 */
	private class TcpClientInitedBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "TcpClientInitedBroadcastReceiver onReceive...");
			if (intent.getAction().equals("tcp_client_inited")) {
				// Only a tcp_client_inited broadcast starts initWelcome. The other registered
				// action, init_failed, falls to the dialog below.
				if (!isWelcomeInited) {
					initWelcome();
				}
			} else {
				// The dialog cannot be cancelled; its only button kills the process.
				new AlertDialog.Builder(instance).setTitle("网络问题").setMessage("连接服务器失败。\n请检查您的网络是否连通，点击“关闭”退出程序")
						.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(10);
							}
						}).setCancelable(false).show();
			}
		}
	}

	private boolean haveNetConnectivity() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline like an unavailable one.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	/**
	 * Chooses the next screen by msg.what. Each case finishes this activity after starting the
	 * next one.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_FIRST_ACT:
				Intent pIntent = new Intent(WelcomeActivity.this, UserFristActivity.class);
				startActivity(pIntent);
				finish();
				break;
			case TO_MAIN_ACT:
				Intent pIntent01 = new Intent(WelcomeActivity.this, LoginActivity.class);
				// MainTabActivity's class name is passed under targetActivity.
				pIntent01.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity");
				startActivity(pIntent01);
				finish();
				break;
				//主页跳转
			case TO_MAIN_ACT_PURE:
				Intent pIntent02 = new Intent(WelcomeActivity.this, MainTabActivity.class);
				startActivity(pIntent02);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives replies from both GetWebUrlService and GetStudentGradeService, told apart by arg1.
	 * In both, arg2 below 0 means failure and obj holds a message String. Created during
	 * construction on the main thread, so replies from worker threads run there.
	 */
	private final Handler getGradeLv = new Handler() {
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			String m = "";
			switch (message.arg1) {
			// Here obj is a StudentGradeResponse. A failure only logs, so no navigation is
			// scheduled. On success the pageId is stored, the event is logged, and the main tabs
			// open after the delay.
			case 9437203:
				if (message.arg2 < 0) {
					m = (String) message.obj;
					Log.d("getGradeLv", m);
					break;
				}
				StudentGradeResponse studentAccountDataObject = (StudentGradeResponse) message.obj;
				if (studentAccountDataObject != null) {
					UserInfoObject uioInfoObject = UserInfoObject.getInstance(WelcomeActivity.this);
					uioInfoObject.setPageId(studentAccountDataObject.getPageId());
					UserInfoObject.setUserInfoObject(uioInfoObject);
					//统计用户登录事件
					MobclickAgent.onEvent(instance, "6");
					//直接进入主页
					timeHandler.sendEmptyMessageDelayed(TO_MAIN_ACT_PURE, DELAY_MILLIS);

				}
				break;
			case Vars.GET_WEB_URL:
				// A failed URL fetch still calls doInit, so startup continues and any URLs saved
				// earlier stay in the preferences.
				if (message.arg2 < 0) {
					m = (String) message.obj;
					Log.d("getGradeLv", m);
					doInit();
					break;
				}
				WebUrlResponse response = (WebUrlResponse) message.obj;
				if (response != null) {
					// The three strings are kept in the web_url_share preferences file,
					// overwriting previous values.
					SharedPreferences webUrlShare = WelcomeActivity.this.getSharedPreferences("web_url_share",MODE_PRIVATE);
					SharedPreferences.Editor edit = webUrlShare.edit();
					edit.putString("web_article_url", response.getArticle());
					edit.putString("web_course_url", response.getCourse());
					edit.putString("web_no_jump_url", response.getJumpUrl());
					edit.commit();
				}
				doInit();

				break;
			}
		};
	};

	/**
	 * 然后再 UI Handle 中处理，可直接操作 UI
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message here comes from onReceiveCmd, so obj is a ResponseDataPacket. Only
			// LOGIN replies are acted on.
			ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
			if (responseDataPacket.getCommandNo() == CommandList.LOGIN) {
				ResponseObj<LoginResDp> responseObj = null;
				try {
					// A parse exception shows a format-error toast; a null result is dropped
					// silently. In both cases the welcome screen stays as it is.
					responseObj = ResponseObj.parseFrom(responseDataPacket, LoginResDp.class);
					if (responseObj == null) {
						return;
					}
				} catch (Exception e) {
					Log.e("LoginActivity", e.getMessage());
					Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
					return;
				}

				if (responseObj.isStatus()) {
					// On success the pending packet pool is cleared and a fresh user object is
					// built from the reply.
					TcpUtil.clearDataPacketPool();
					LoginResDp loginResDp = responseObj.getData();
					UserInfoObject userInfoObject;
					try {
						// A non-numeric grade makes parseFrom throw NumberFormatException, which
						// ends handling with a toast.
						userInfoObject = parseFrom(loginResDp);
					} catch (NumberFormatException e) {
						Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
						return;
					}
					// parseFrom sets no password, so the stored one is copied over before the
					// object replaces the saved user.
					userInfoObject.setPassword(UserInfoObject.getInstance(WelcomeActivity.this).getPassword());
					if (userInfoObject.getUid() == null || userInfoObject.getUid().length() <= 0) {
						// TODO 请求错误
					} else {
						userInfoObject.setLogin(true);
						userInfoObject.setDeviceId(Installation.id(instance));
						UserInfoObject.setUserInfoObject(userInfoObject);
						UserInfoObject.saveLoginInfo(context);
						getGradeLv(userInfoObject.getGrade());
					}
				} else {
					String m  = responseObj.getMsg();
					// Only a non-empty server message leads back to the login page. A null or
					// empty message leaves the user on this screen.
					if (!TextUtils.isEmpty(m) && m != null) {
						Toast.makeText(instance, m + ",请重新登陆", Toast.LENGTH_SHORT).show();
						/*退出当前登录显示登录页面*/
						Intent pIntent01 = new Intent(WelcomeActivity.this, LoginActivity.class);
						pIntent01.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity");
						startActivity(pIntent01);
						finish();
					}

				}
			}
		}
	};

	//获取用户所在年级
	private void getGradeLv(int grade) {
		// The reply goes to getGradeLv.
		GetStudentGradeService getGrade = new GetStudentGradeService(getGradeLv, instance);
		getGrade.StartRequest();
	}

	private void getWebUrl() {
		GetWebUrlService getUrl = new GetWebUrlService(getGradeLv, instance);
		getUrl.startRequest();
	}

	private UserInfoObject parseFrom(LoginResDp loginResDp) {
		UserInfoObject uio = new UserInfoObject();
		uio.setUid(loginResDp.getUid());
		uio.setUsername(loginResDp.getUsername());
		uio.setNickname(loginResDp.getNickname());
		// Grades above 12 are capped: "15" is stored as 12, "9" stays 9.
		int grade = Integer.parseInt(loginResDp.getGrade());
		if (grade > 12) {
			uio.setGrade(12);
		} else {
			uio.setGrade(grade);
		}
		uio.setInviteCode(loginResDp.getInviteCode());
		uio.setMobile(loginResDp.getMobile());
		uio.setSchool(loginResDp.getSchool());
		uio.setCity(loginResDp.getCity());
		uio.setCity_name(loginResDp.getCity_name());
		uio.setProvince(loginResDp.getProvince());
		uio.setProvince_name(loginResDp.getProvince_name());
		return uio;
	}

	@Override
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
		// The packet is handed to uiHandler so parsing and the screen switch run on the main
		// thread.
		Message msg = uiHandler.obtainMessage();
		msg.obj = responseDataPacket;
		msg.sendToTarget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the LOGIN listener registered in doInit, so later login replies do not reach the
		// destroyed activity.
		TcpUtil.unRegistListener(CommandList.LOGIN, this);
	}
}
