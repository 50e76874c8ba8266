package com.umeng.analytics;

/** Stand-in for the Umeng analytics SDK's configuration (no served version has these setters). */
public class AnalyticsConfig {
	private static String appkey;
	private static String channel;

	public static void setAppkey(String key) {
		appkey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}

	public static String getAppkey() {
		return appkey;
	}

	public static String getChannel() {
		return channel;
	}
}
