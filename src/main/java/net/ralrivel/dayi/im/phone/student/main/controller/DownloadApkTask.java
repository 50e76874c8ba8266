/*
 * Downloads an update package in the background, shows progress in one notification and starts the
 * system installer only when the file passes a signature check. onPreExecute posts the
 * notification with id 1. doInBackground streams the URL given as the first parameter into a
 * date-named file under the home directory on external storage, and onProgressUpdate refreshes the
 * same notification. onPostExecute then either opens the file for install or reports failure. A
 * null result means failure, and 1 means the file is ready.
 */
package net.ralrivel.dayi.im.phone.student.main.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import net.ralrivel.dayi.im.phone.student.global.Configs;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.webrtc.R;

public class DownloadApkTask extends AsyncTask<String, Integer, Integer> {
	private Context context;
	private NotificationManager manager;
	private NotificationCompat.Builder builder;
	/**
	 * Set in doInBackground and read in onPostExecute to build the install intent.
	 */
	private File apkFile;

	public DownloadApkTask(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onPreExecute() {
		builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle("学问宝更新");
		builder.setProgress(100, 0, false);
		builder.setTicker("学问宝开始更新!!");
		// Id 1 is reused by every later notify call, so each update replaces this notification
		// instead of adding a new one.
		manager.notify(1, builder.build());
	}

	@Override
	protected Integer doInBackground(String... params) {
		File downfileDir = new File(Environment.getExternalStorageDirectory() + "/" + Configs.homeDir);
		// 检测目录是否存在
		if (!downfileDir.exists()) {
			// If the folder cannot be created the task returns null, which onPostExecute reports
			// as a failed download.
			if (!downfileDir.mkdirs()) {
				return null;
			}
		}
		// sdf用来重命名安装包的名称
		Date now = new Date();
		// sdf表示更新时间后面的详细时间，加上这些是的升级包的名称会加上一定的时间
		SimpleDateFormat sdf = new SimpleDateFormat("-yyyy-MM-dd", Locale.CHINA);
		// The name carries only a day-level date, so a second download on the same day targets the
		// same path and can hit the already-downloaded check below.
		String timetemp = sdf.format(now);
		// 重命名apk的安装包
		String localFile = downfileDir + "/ralrivelDayi" + timetemp + ".apk";
		apkFile = new File(localFile);
		String apkDownloadUrl = params[0];
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(apkDownloadUrl);
		boolean inputFlag = false;
		boolean outputFlag = false;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					long total = entity.getContentLength();
					// A file already on disk is kept and installed without downloading again when
					// three things hold. Its length must equal the server's Content-Length, and it
					// must carry this app's package name and signatures.
					if (apkFile.exists() && apkFile.length() == total && hasSameSignature(apkFile)) {
						return 1; // 已经下载过了
					}
					if (apkFile.exists()) {
						apkFile.delete();
					}
					apkFile.createNewFile();
					is = entity.getContent();
					inputFlag = true;
					fos = new FileOutputStream(apkFile);
					outputFlag = true;
					byte[] buf = new byte[10 * 1024];
					int read;
					long count = 0;
					int lastProgress = 0;
					int currentProgress = 0;
					// Progress is a whole percent of Content-Length. For example, 20,480 bytes of
					// 200,000 gives 0.1024, which is 10. A value is only published when it rises
					// above the last one, and the loop ends at end of stream or once 100 has been
					// published.
					while ((read = is.read(buf, 0, buf.length)) != -1 && lastProgress != 100) {
						count += read;
						fos.write(buf, 0, read);
						float temp = (float) count / total;
						currentProgress = (int) (temp * 100);
						if (currentProgress > lastProgress) {
							lastProgress = currentProgress;
							publishProgress(lastProgress);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The flags record which streams were opened, so close is only called on streams that
			// were actually created.
			try {
				if (inputFlag)
					is.close();
				if (outputFlag) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Every path that reaches here ends with this check, including exceptions and non-200
		// responses. A file that does not parse as this app's package with matching signatures is
		// deleted and null is returned.
		if (!hasSameSignature(apkFile)) {
			apkFile.delete();
			return null;
		}
		return 1;
	}

	/**
	 * Returns true only when the archive parses, carries at least one signature, names this app's
	 * package and has signatures equal to the installed app's. The signatures are compared element
	 * by element and in order.
	 */
	private boolean hasSameSignature(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 异步更新
	@Override
	protected void onProgressUpdate(Integer... values) {
		builder.setContentText("下载进度：" + values[0] + "%");
		builder.setProgress(100, values[0], false);
		Notification n = builder.build();
		// FLAG_NO_CLEAR keeps the progress notification from being cleared by the user while the
		// download runs.
		n.flags = Notification.FLAG_NO_CLEAR;
		manager.notify(1, n);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (result != null) {
			// The finished notification plays the default sound and is removed when tapped.
			// NEW_TASK is set on the intent because the stored context may not be an activity.
			builder.setProgress(0, 0, true);
			builder.setContentText("下载完成");
			Notification n = builder.build();
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.defaults = Notification.DEFAULT_SOUND;
			manager.notify(1, n);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The file is passed as a file URI with the package-archive MIME type so the system
			// installer opens it.
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			builder.setProgress(0, 0, true);
			builder.setContentText("下载失败..");
			manager.notify(1, builder.build());
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}

}
