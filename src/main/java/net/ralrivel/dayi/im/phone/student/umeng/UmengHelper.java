/*
 * Wires the Umeng push SDK into the app through static state. init obtains the PushAgent on the
 * main thread, installs the click handler and registers the device. On success it stores the token
 * under a lock, uploads it when a user is logged in, and enables or disables push according to the
 * "ifPushNotify" preference. A failed registration broadcasts RECEIVE_INIT_RESULT_ACTION with
 * KEY_INIT_RESULT false. A notification click reports the custom field to the server, then opens
 * WelcomeActivity or broadcasts a tab switch. setUmengToken reads the application set by init, so
 * init must run first.
 */
package net.ralrivel.dayi.im.phone.student.umeng;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.umeng.dataobject.SetUmengObject;
import net.ralrivel.dayi.im.httplayer.both.umeng.webservice.SetUmengTokenService;
import net.ralrivel.dayi.im.phone.student.AppActivityLifecycleManager;
import net.ralrivel.dayi.im.phone.student.welcome.controller.WelcomeActivity;

/**
 * 友盟消息推送帮助类
 */
public class UmengHelper {

	public static final String KEY_INIT_RESULT = "KEY_INIT_RESULT";

	public static final String RECEIVE_INIT_RESULT_ACTION = "RECEIVE_INIT_RESULT_ACTION";

	private static Application application;

	private static PushAgent mPushAgent;

	private static String token;
	/**
	 * Guards token between the registration callback that writes it and getToken callers that read
	 * it.
	 */
	private static final byte[] tokenLock = new byte[1];

	/**
	 * Set before the upload is sent, so the token is uploaded at most once per process even if
	 * that request fails.
	 */
	private static boolean isTokenSetted = false;

	private static UmengMessageHandler messageHandler = new UmengMessageHandler() {
		@Override
		public void dealWithCustomMessage(Context context, UMessage msg) {
			super.dealWithCustomMessage(context, msg);
		}

		@Override
		public Notification getNotification(Context context, UMessage msg) {
			return super.getNotification(context, msg);
		}
	};

	private static UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
			// Every click is reported before the navigation decision, whatever the app state.
			notifyReceive(msg.custom, context);
			LogUtil.d("UmengNotificationClickHandler.dealWithCustomAction msg=" + new Gson().toJson(msg));
			// With no activity on top, the app is cold-started via WelcomeActivity; NEW_TASK is
			// required because the context here need not be an Activity. If an activity exists but
			// not the main one, only the click report happens.
			if (AppActivityLifecycleManager.getTopActivity() == null) {
				LogUtil.d("app not started");
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			else if(AppActivityLifecycleManager.hasMainActivity()) {
				jugdeJumping(context, msg);
			}
		}
	};
	
	/**
	 * Receives the replies of both the click report and the token upload, and only logs each
	 * message's obj.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.d("obj=" + msg.obj);
		}
	};
	
	public static void init(final Application app) {
		application = app;
		// The agent is created only on the main thread and only once; a first call from another
		// thread leaves it null, so only the "mPushAgent is null" log follows.
		if (mPushAgent == null && Looper.myLooper() == Looper.getMainLooper()) {
			mPushAgent = PushAgent.getInstance(application);
			
			if (mPushAgent == null) return;
			
			LogUtil.d("init main " +  Math.random());

			mPushAgent.setNotificationClickHandler(notificationClickHandler);
		}
		
		
		if (mPushAgent == null) {
			LogUtil.d("mPushAgent is null");
		}
		else {
			mPushAgent.setDisplayNotificationNumber(0);
			// Registration runs on every init call, including repeated ones after the agent
			// already exists.
			mPushAgent.register(new IUmengRegisterCallback() {
				@Override
				public void onSuccess(String deviceToken) {
					LogUtil.d("PushAgent.onSuccess deviceToken="
							+ deviceToken);
					synchronized (tokenLock) {
						token = deviceToken;
					}
					
					// Without a logged-in user the token is only stored, waiting for a later
					// setUmengToken call.
					if(UserInfoObject.isLogin()) {
						setUmengToken(UserInfoObject.getInstance(application));
					}

					// The preference defaults to true, so push stays enabled unless it has been
					// saved as false.
					boolean ifPushNotify = application.getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean("ifPushNotify", true);

					if (ifPushNotify){
						getPushAgent().enable(new IUmengCallback() {
							@Override
							public void onSuccess() {
								LogUtil.d("push enabled successfully");
							}

							@Override
							public void onFailure(String s, String s1) {
								LogUtil.d("push enabled failed");
							}
						});
					}
					else {
						getPushAgent().disable(new IUmengCallback() {
							@Override
							public void onSuccess() {
								LogUtil.d("push disabled successfully");
							}

							@Override
							public void onFailure(String s, String s1) {
								LogUtil.d("push disabled failed");
							}
						});
					}
				}

				@Override
				public void onFailure(String s, String s1) {
					LogUtil.d("PushAgent.onFailure s=" + s + ", s1=" + s1);
					Intent intent = new Intent(RECEIVE_INIT_RESULT_ACTION);
					intent.putExtra(KEY_INIT_RESULT, false);
					app.sendBroadcast(intent);
				}
			});
		}
	}


	private static void notifyReceive(String custom, Context context) {
		NotifyReceiveService notifyReceiveService = new NotifyReceiveService(handler,context) ;
		notifyReceiveService.StartRequest(custom);
	}
	
	public static String getToken() {
		synchronized (tokenLock) {
			return token;
		}
	}

    /**
     * Broadcasts a switch to tab index 4, adding the notification's "message" extra as
     * NOTIFICATION_EXTRAS when present.
     */
    protected static void jugdeJumping(Context context, UMessage msg) {
		Intent intent = new Intent();
		intent.setAction("com.qualatia.dayi.switchtab") ;
		intent.putExtra("broadcast_main_switchtab_index", 4);
		Map<String, String> extraMap = msg.extra;
		if(extraMap.containsKey("message")) {
			intent.putExtra("NOTIFICATION_EXTRAS", extraMap.get("message"));
		}
		context.sendBroadcast(intent);
	}

	public static PushAgent getPushAgent() {
		return mPushAgent;
	}

	public static void setUmengToken(UserInfoObject userInfoObject) {
		String deviceToken = getToken();
		// Skips the upload while the token is still null (registration not yet succeeded) or once
		// an upload has already been sent.
		if (!isTokenSetted && deviceToken != null) {
			isTokenSetted = true;

			SetUmengObject object = new SetUmengObject();
			object.setUid(userInfoObject.getUid());
			object.setDeviceToken(deviceToken);

			SetUmengTokenService setUmengToken = new SetUmengTokenService(handler, application);
			setUmengToken.StartRequest(object);
		}
	}
}
