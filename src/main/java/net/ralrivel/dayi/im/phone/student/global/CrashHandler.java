/*
 * Process-wide singleton: init records a context and the previous default handler, then installs
 * itself. Each uncaught exception writes its stack trace to files/crash/<timestamp>.log and is
 * then handed to the previous handler.
 */
package net.ralrivel.dayi.im.phone.student.global;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入应用私有目录下的crash日志，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		// Saved before replacing it, so the chain to the earlier handler survives.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(context.getFilesDir(), "crash");
			dir.mkdirs();
			// Names have second resolution, so two crashes within one second write the same file,
			// the later one replacing it.
			String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".log";
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			Log.e("CrashHandler", "保存崩溃日志失败", e);
		}
		// If no handler existed before init, nothing runs after the log is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
