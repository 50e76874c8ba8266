/*
 * Reports whether the app's own main process is in the foreground, by scanning the processes the
 * activity manager lists as running; a null list counts as not in the foreground.
 */
package com.wellevio.lib.appinfo;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class AppSelfInfo {
	
	/**
	 * 是否在前台运行
	 */
	public static boolean IsAppOnForeground(Context pContext) {
		ActivityManager activityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);  
		String packageName = pContext.getPackageName();  
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses(); 
		 if (appProcesses == null) {
			 return false;
		 }
		 for (RunningAppProcessInfo appProcess : appProcesses) {
			 // Only a process whose name equals the package name counts, so a process named with a
			 // ":" suffix never matches.
			 if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND 
					 && appProcess.processName.equals(packageName)) { 
				 return true; 
			 } 
		 }
		return false;
	}
	
}
