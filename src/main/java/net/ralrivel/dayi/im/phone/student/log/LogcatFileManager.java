/*
 * Singleton that runs one logcat child process, filtered to this process's pid, writing to a daily
 * file. Start does nothing while a process is held, and stop kills it so a later start can open a
 * new one.
 */
package net.ralrivel.dayi.im.phone.student.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把本进程的logcat输出保存到 外部存储/com_qualatia_dayi/logcat-yyyyMMdd.log（意见反馈时上传的文件）
 */
public class LogcatFileManager {
	private static final LogcatFileManager INSTANCE = new LogcatFileManager();
	private Process process;

	public static LogcatFileManager getInstance() {
		return INSTANCE;
	}

	public synchronized void startLogcatManager(Context context) {
		if (process != null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "com_qualatia_dayi");
		dir.mkdirs();
		// One file name per day, so restarts on the same day reuse that name.
		File file = new File(dir, "logcat-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
		try {
			file.createNewFile();
			process = new ProcessBuilder("logcat", "-f", file.getPath(), "--pid",
					String.valueOf(android.os.Process.myPid())).redirectErrorStream(true).start();
		} catch (Exception e) {
			// On failure process stays null, so the next start tries again.
			Log.w("LogcatFileManager", "logcat不可用: " + e.getMessage());
		}
	}

	public synchronized void stopLogcatManager() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}
}
