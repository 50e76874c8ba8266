package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for the Umeng analytics SDK (not served by any registry): keeps the events in memory. */
public class MobclickAgent {
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private static Context resumed;

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		events.add(eventId + map);
	}

	public static void onResume(Context context) {
		resumed = context;
	}

	public static void onPause(Context context) {
		if (resumed == context) {
			resumed = null;
		}
	}

	public static List<String> getEvents() {
		return events;
	}
}
