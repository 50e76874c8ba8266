/*
 * Base activity that keeps the last resumed activity in a static field, listens for a navigation
 * broadcast only while resumed, and announces each resume with its own broadcast. A sender calls
 * SendNavBroadcast, and each registered BaseActivity hands the intent to its subclass's
 * ListenerNavReceiver. It also hides the title bar, keeps the screen on and reports resume and
 * pause to the analytics agent.
 */
package com.wellevio.lib.controls.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

/**
 * 基类Activity
 * 
 */
public abstract class BaseActivity extends Activity {
	
	/**
	 * 当前Resume的Activity类实例
	 */
	private static Activity activity;

	/**
	 * Nav Broadcast Filter String
	 */
	public static final String Nav_Filter_String = "wellevio.global.base.activity.nav";

	/**
	 * Resume Broadcast Filter String
	 */
	public static final String Resume_Filter_String = "wellevio.global.base.activity.resume";

	// 监听的Broadcast
	private NavReceiver navReceiver;
	
	// context对象
	public Context context;

	// 扩展的对象
	private Object mObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// A window feature must be requested before content is set, so subclasses should call
		// setContentView only after this super call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止屏幕休眠

		// Created once per activity, then registered in onResume and unregistered in onPause, so
		// the two calls must stay paired.
		navReceiver = new NavReceiver();
	}

	public static Activity getCurrentActiveActivity() {
		return activity;
	}
	public static void setCurrentActiveActivity(Activity Act) {
		activity = Act;
	}

	/**
	 * NavBroadcast
	 * @param context
	 * @param intent
	 *            set extra
	 */
	public static void SendNavBroadcast(Context context, Intent intent) {
		intent.setAction(Nav_Filter_String);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume and not cleared on pause, so it keeps pointing at the last activity
		// resumed.
		activity = this;
		
		// 友盟统计
		MobclickAgent.onResume(this);

		// Nav消息
		IntentFilter intentFilter = new IntentFilter(Nav_Filter_String);
		// From API 33 a receiver must state whether it is exported; not exported limits it to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(navReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(navReceiver, intentFilter);
		}

		// 发送Resume消息
		Intent intent = new Intent();
		intent.setAction(Resume_Filter_String);
		sendBroadcast(intent);// 发送Resume消息
	}

	protected void onPause() {
		super.onPause();

		// 友盟统计页面
		MobclickAgent.onPause(this);

		// Nav消息
		unregisterReceiver(navReceiver);
	}

	/**
	 * 处理BroadCast
	 * 
	 * @param intent
	 */
	public abstract void ListenerNavReceiver(Intent intent);

	// BroadcastReceiver
	protected class NavReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The cast holds because the receiver is registered by a BaseActivity in onResume.
			BaseActivity baseActivity = (BaseActivity) context;
			baseActivity.ListenerNavReceiver(intent);
		}
	}

	/**
	 * 设置对象
	 * 
	 * @param object
	 */
	public void setObject(Object object) {
		mObject = object;
	}

	/**
	 * 获取对象
	 * 
	 * @return object
	 */
	public Object getObject() {
		return mObject;
	}
}
