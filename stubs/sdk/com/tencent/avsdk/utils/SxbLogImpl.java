package com.tencent.avsdk.utils;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Tencent voice-room SDK's remote log: logs to the device log. */
public class SxbLogImpl {
	private static boolean inited;

	public static void init(Context context) {
		inited = true;
		Log.i("SxbLog", "init " + context.getPackageName());
	}

	public static boolean isInited() {
		return inited;
	}
}
