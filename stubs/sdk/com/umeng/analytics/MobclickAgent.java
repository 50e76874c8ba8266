// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (SDK not served by a registry): events go to logcat.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		Log.d("MobclickAgent", eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.d("MobclickAgent", eventId + " " + map);
	}
}
