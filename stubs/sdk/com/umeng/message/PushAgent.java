package com.umeng.message;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK (not served by any registry): hands the app a device token kept
 * in its preferences, keeps the push switch, and lets a caller deliver a message as if a
 * notification was tapped.
 */
public class PushAgent {
	private static PushAgent instance;
	private final Application application;
	private final Handler main = new Handler(Looper.getMainLooper());
	private UmengNotificationClickHandler clickHandler;
	private boolean enabled;
	private int displayNotificationNumber;

	private PushAgent(Application application) {
		this.application = application;
	}

	public static synchronized PushAgent getInstance(Application application) {
		if (instance == null) {
			instance = new PushAgent(application);
		}
		return instance;
	}

	public void register(final IUmengRegisterCallback callback) {
		SharedPreferences sp = application.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String token = sp.getString("device_token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_token", token).apply();
		}
		final String deviceToken = token;
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(deviceToken);
			}
		});
	}

	public void enable(IUmengCallback callback) {
		enabled = true;
		callback.onSuccess();
	}

	public void disable(IUmengCallback callback) {
		enabled = false;
		callback.onSuccess();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setDisplayNotificationNumber(int number) {
		displayNotificationNumber = number;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** A pushed message whose notification the user tapped; nothing happens while push is off. */
	public void deliver(UMessage message) {
		if (enabled && clickHandler != null) {
			clickHandler.dealWithCustomAction(application, message);
		}
	}
}
