package com.ralrivel.dayi.tcplayer.conn;

import android.content.Context;

import com.wellevio.lib.appinfo.AppSelfInfo;

/**
 * 应用前后台状态
 */
public class AppStatus {

	public static boolean isApplicationBroughtToBackground(Context context) {
		return !AppSelfInfo.IsAppOnForeground(context);
	}
}
