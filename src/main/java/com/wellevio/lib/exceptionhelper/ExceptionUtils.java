/*
 * Writes an exception's stack trace to a log file on external storage and builds a one-line report
 * for a failed web page load. printErrorLog hands each stack frame to printErrorLogToFile, which
 * appends a record of class name, time and frame text to a fixed error directory. The shared
 * static date format stamps every record.
 */
package com.wellevio.lib.exceptionhelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @todo 打印异常错误信息
 */
public class ExceptionUtils {
	/**
	 * Uses a 24-hour clock, so records from morning and afternoon sort apart.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 打印错误日志
	 * 
	 * @param e 异常信息
	 * @param context  上下文
	 * */
	public static void printErrorLog(Exception e, Context context, String className) {
		try {
			StackTraceElement[] messages = e.getStackTrace();
			int length = messages.length;
			StringBuffer sb = new StringBuffer();
			String errorString;
			// Writes one record per frame, so a trace of 12 frames adds 12 records of three lines
			// each, all under the same class name.
			for (int i = 0; i < length; i++) {
				errorString = messages[i].toString();
				printErrorLogToFile(className, context, errorString, "error.txt");
				sb.append(errorString);
			}

			ContentValues cvException = new ContentValues(2);
			cvException.put("exceptionMessage", sb.toString());
			cvException.put("exceptionDatetime", DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date()).toString());
		} catch (Exception exception) {
			// An exception while logging is passed back into this same method under this class's
			// own name.
			printErrorLog(exception, context, ExceptionUtils.class.getName());
		}
	}
	
	/**
	 * 打印错误日志到文件中
	 * */
	public static void printErrorLogToFile(String className, Context context, String errorContent,
			String errorFileName) {
		// When external storage is not mounted, or its root is missing, nothing is written and no
		// error is raised.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File rootPath = Environment.getExternalStorageDirectory();
			if (rootPath.exists()) {
				File filedir = new File(rootPath, "/kuaipai/Error/");
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				try {
					File file = new File(filedir, errorFileName);
					if (!file.exists()) {
						file.createNewFile();
					}
					// 防止错误文件太大
					if ((file.length() / 1024 / 1024) > 2) {
						file.delete();
						file.createNewFile();
					}

					// Opened in append mode, so each call adds to earlier records.
					PrintWriter pw = new PrintWriter(new FileOutputStream(file, true));
					pw.println("Class name: " + className);
					pw.println("Date: " + sdf.format(new Date()));
					pw.println("Error content: " + errorContent);
					pw.close();
				} catch (Exception e) {
					// Write failures are only printed and never reach the caller.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取webError的详细信息
	 */
	public static String getWebErrorContent(Context context, int errorCode, String description, String failingUrl,
			String channleId, String packageName, String iMei) {
		StringBuffer errorSB = new StringBuffer();
		String osver = android.os.Build.VERSION.SDK;
		String mobileModel = "";
		// 软件版本号
		String ver = "";
		// IMEI号码
		String imei = iMei;
		// 渠道号
		String chlId = channleId;
		String mobileOs = android.os.Build.VERSION.RELEASE;
		// If reading MODEL fails, the package lookup is skipped too, and model and version stay
		// empty strings in the report.
		try {
			Field field2 = android.os.Build.class.getField("MODEL");
			mobileModel = (String) field2.get(new Build());
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			ver = info.versionCode + "";
		} catch (Exception exception) {
		}
		// Joins every field with four spaces under fixed labels, in a set order.
		errorSB.append("错误码：" + errorCode);
		errorSB.append("    错误描述：" + description);
		errorSB.append("    链接：" + failingUrl);
		errorSB.append("    操作系统版本号：" + osver);
		errorSB.append("    机型：" + mobileModel);
		errorSB.append("    软件版本号：" + ver);
		errorSB.append("    渠道号：" + chlId);
		errorSB.append("    IMEI：" + imei);
		errorSB.append("    手机操作系统：" + mobileOs);
		return errorSB.toString();
	}
}
