package net.ralrivel.dayi.im.phone.student.log;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 把本进程的logcat输出保存到应用私有目录下的日志文件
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
		File dir = new File(context.getExternalFilesDir(null), "log");
		dir.mkdirs();
		try {
			process = new ProcessBuilder("logcat", "-f", new File(dir, "logcat.txt").getPath(), "--pid",
					String.valueOf(android.os.Process.myPid())).redirectErrorStream(true).start();
		} catch (Exception e) {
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
