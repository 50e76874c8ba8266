package com.wellevio.lib.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：写入 logcat，并追加到 外部存储/包名/log/yyyy_MM_dd.log（投诉时上传的文件）。
 */
public class HQLog {
	private static final String TAG = "HQLog";

	public static synchronized void write(Context context, String msg) {
		Log.i(TAG, msg);
		try {
			Date now = new Date();
			File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + "/log");
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			String day = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(now);
			String time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(now);
			FileOutputStream out = new FileOutputStream(new File(dir, day + ".log"), true);
			out.write((time + " " + msg + "\n").getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.w(TAG, e.getMessage() == null ? "write failed" : e.getMessage());
		}
	}
}
