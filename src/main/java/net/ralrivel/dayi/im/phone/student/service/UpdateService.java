/*
 * Runs a version check when the service starts and, from the reply, shows an update dialog over
 * the current foreground activity, then downloads the new package and opens it in the system
 * installer. onStart sends the installed version code through CheckNewVersion, whose reply comes
 * back as a message to the handler field; the isCheck flag blocks a second request until that
 * reply has been handled. A forced update leaves the user only the choice to update or to exit the
 * process. An optional update can be skipped, and it is shown only if a stored preference or the
 * mustShow extra allows it. The download runs in an AsyncTask that reports percentages through a
 * notification with id 1.
 */
package net.ralrivel.dayi.im.phone.student.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.network.http.filedownload.DownloadTask;
import com.wellevio.lib.network.http.filedownload.DownloadTaskHandlerObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralrivel.dayi.im.httplayer.both.update.dataobject.VersionCheckResult;
import net.ralrivel.dayi.im.httplayer.both.update.dataobject.VersionObject;
import net.ralrivel.dayi.im.httplayer.both.update.webservice.CheckNewVersion;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.global.Configs;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.webrtc.R;

/**
 * 检查跟新的service
 * 
 * 
 */
public class UpdateService extends Service {

	/**
	 * When true, a reply that reports no newer version shows a single toast, and the flag is then
	 * cleared; otherwise such a reply is silent.
	 */
	public static boolean isTips = false;
	/**
	 * Set when a version request is sent and cleared after its reply is handled, so repeated
	 * starts during a check send no duplicate request.
	 */
	boolean isCheck = false;
	String fileNa;
	String fileEx;
	private String threadName = "";

	/**
	 * Read from the mustShow extra on each start; it lets the optional-update dialog appear even
	 * when the stored preference turns it off.
	 */
	boolean mustShow = false;

	private ProgressDialog mProgress;

	public static final String KonkaApplication = "konkaUpdateApplication";
	/**
	 * Assigned only when the user taps update, because the download task's callbacks post their
	 * notifications through it.
	 */
	private NotificationManager manager = null;
	private NotificationCompat.Builder builder;

	private NotificationManager nm = null;
	/**
	 * -1 before any reply, 1 after a forced-update reply, 0 after an optional one shown over an
	 * active activity; SureButtonListener exits the process when it is 1.
	 */
	public static int is_need_update = -1;

	/**
	 * Receives the CheckNewVersion reply on the thread that created the service; arg1 selects the
	 * request type, and a non-negative arg2 means obj holds a VersionCheckResult.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case Vars.CHECKVERSION:
				if (msg.arg2 >= 0) {
					final VersionCheckResult versionCheckResult = (VersionCheckResult) msg.obj;
					// Turns literal backslash-r backslash-n sequences in the server text into real
					// line breaks, so the dialog message splits into lines.
					versionCheckResult.setInfo(versionCheckResult.getInfo()
							.replace("\\r\\n", "\r\n"));
					// A value of "1" marks a mandatory update; any other value falls through to
					// the skippable dialog below.
					if (versionCheckResult.getNeedupdate().equals("1")) {
						is_need_update = 1;
						// A dialog needs an activity window, not the service context, so nothing
						// is shown when no activity is active, even though is_need_update is
						// already 1.
						final Activity activity = BaseActivity
								.getCurrentActiveActivity();
						if (activity != null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("更新提示");
							builder.setMessage(versionCheckResult.getInfo());
							builder.setPositiveButton("更新",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												final DialogInterface dialog,
												int which) {
											AlertDialog updateDialog = (AlertDialog) dialog;
											// This must happen before execute, since the task's
											// onPreExecute immediately posts a notification
											// through manager.
											manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
											new DownloadImageTask()
													.execute(versionCheckResult
															.getUrl());
											Button updateBtn = updateDialog
													.getButton(DialogInterface.BUTTON_POSITIVE);
											// The button is relabelled and disabled so a second
											// tap cannot start another download.
											updateBtn.setText("正在下载");
											updateBtn.setEnabled(false);
											updateBtn.setClickable(false);
											// 阻止对话框在点击后关闭
											try {
												// Finds mShowing on the superclass of the dialog's
												// class and sets it to false, so the framework's
												// automatic dismiss after the click finds the dialog
												// not showing and leaves it on screen; if the field
												// is missing, the exception is only printed and the
												// dialog closes as usual.
												Field field = updateDialog
														.getClass()
														.getSuperclass()
														.getDeclaredField(
																"mShowing");
												field.setAccessible(true);
												field.set(updateDialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							builder.setNegativeButton("退出",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											stopSelf();
											// Ends the whole process, so declining a mandatory
											// update leaves nothing of the app running.
											System.exit(0);
										}
									});
							// With cancel disabled, the back key and outside touches cannot bypass
							// the choice.
							builder.setCancelable(false);
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					} else {
						// 不需要强制升级，只做小跟新
						Activity activity = BaseActivity
								.getCurrentActiveActivity();
						if (activity != null) {
							// Set only when a dialog can be built, unlike the forced branch, which
							// sets its value first.
							is_need_update = 0;
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							builder.setTitle("更新提示");
							builder.setMessage(versionCheckResult.getInfo());
							builder.setPositiveButton("更新",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
											new DownloadImageTask()
													.execute(versionCheckResult
															.getUrl());
											// The optional dialog closes at once, and progress
											// then appears only in the notification.
											dialog.dismiss();
										}
									});
							builder.setNeutralButton("跳过此版本",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											dialog.dismiss();
											stopSelf();
										}
									});
							builder.setCancelable(false);
							AlertDialog dialog = builder.create();
							// The "ifCheckNewVersion" preference in the "sp" file defaults to
							// true, so the dialog shows unless it has been set to false; mustShow
							// overrides a false value.
							boolean ifCheckNewVersion = getSharedPreferences(
									"sp", Context.MODE_PRIVATE).getBoolean(
									"ifCheckNewVersion", true);
							if (ifCheckNewVersion || mustShow) {
								dialog.show();
							}
						}
					}
				} else {
					// A negative arg2 is handled as no newer version.
					if (isTips) {
						Toast.makeText(UpdateService.this, "当前为最新版本", 0).show();
						isTips = false;
					}
				}
				// Cleared after every CHECKVERSION reply, whatever the outcome, so the next
				// onStart can query again.
				isCheck = false;
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("Update Service : ", "Update Service is onStart");
		super.onStart(intent, startId);
		// A restarted service can receive a null intent, so the extra is read only when an intent
		// is present.
		if (intent != null) {
			mustShow = intent.getBooleanExtra("mustShow", false);
		}
		if (!isCheck) {
			Log.v("update", "check update app");
			CheckNewVersion checkNewVersion = new CheckNewVersion(handler,
					this);
			// Falls back to 1 if the app's own package info cannot be read.
			int versionCode = 1;
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			VersionObject versionObject = new VersionObject();
			// The version code is sent as a string together with a fixed app name; the reply
			// arrives at handler.
			versionObject.setVercode(versionCode + "");
			versionObject.setAppname("student-android");
			checkNewVersion.StartRequest(versionObject);
			isCheck = true;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("Update Service : ", "Update Service is onStartCommand");
		// The base implementation calls onStart, which is where the check actually begins.
		return super.onStartCommand(intent, Service.START_NOT_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		Log.i("Update Service : ", "Update Service is onDestroy");
		super.onDestroy();
	}

	public static File updateDir = null;
	int fileSize;
	String filename;

	/**
	 * Saves surl into directory spath under the last URL path segment, e.g. ".../dl/app.apk"
	 * becomes spath + "app.apk"; because spath is joined by plain concatenation, it needs a
	 * trailing separator. Progress goes to downloadhandler as what 0 at the start, 1 after each
	 * chunk of up to 1024 bytes, and 2 at the end.
	 */
	public void down_file(String surl, String spath) throws IOException {
		// 截取文件名，URL为文件名。
		filename = surl.substring(surl.lastIndexOf("/") + 1);
		URL myURL = new URL(surl);
		URLConnection conn = myURL.openConnection();
		conn.connect();

		InputStream is = conn.getInputStream();
		this.fileSize = conn.getContentLength();

		// A missing or zero Content-Length is rejected, because downloadhandler uses fileSize as
		// the progress maximum.
		if (this.fileSize <= 0) {
			throw new RuntimeException("无法获知文件大小 ");
		}

		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		File file = new File(spath);
		if (!file.exists()) {
			// mkdir creates only the last directory level, so the parent directories must already
			// exist.
			file.mkdir();
		}

		FileOutputStream fos = new FileOutputStream(spath + filename);
		this.fullName = spath + filename;
		byte buf[] = new byte[1024];
		// 写入到文件中
		int numread;
		this.downLoadFileSize = 0;
		sendMsg(0);
		while ((numread = is.read(buf)) != -1) {
			fos.write(buf, 0, numread);
			this.downLoadFileSize += numread;
			// 更新进度条
			sendMsg(1);
		}
		sendMsg(2);
		try {
			is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	int current_len;
	/**
	 * Created without an explicit looper, so it is bound to the creating thread's looper and
	 * applies down_file's progress on that thread even when down_file runs on another thread.
	 */
	private Handler downloadhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					mProgress.setMax(fileSize);
					mProgress.setProgress(downLoadFileSize);
					break;
				case 1:
					mProgress.setProgress(downLoadFileSize);
					break;
				case 2:
					mProgress.dismiss();
					Toast.makeText(UpdateService.this, "文件下载完成", 0).show();
					// 安装文件
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					// The package-archive MIME type makes this intent open the system installer;
					// NEW_TASK is required because the call comes from a service rather than an
					// activity.
					intent.setDataAndType(Uri.fromFile(new File(fullName)),
							"application/vnd.android.package-archive");
					startActivity(intent);
					break;
				case -1:
					mProgress.dismiss();
					// Case -1 expects the message text under "error" in the message's data bundle.
					String error = msg.getData().getString("error");
					Toast.makeText(UpdateService.this, error, 0).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	String fullName = "";

	private void sendMsg(int flag) {
		// Each call posts a fresh Message whose what field carries the stage code that
		// downloadhandler switches on.
		Message msg = new Message();
		msg.what = flag;
		downloadhandler.sendMessage(msg);
	}

	int downLoadFileSize = 0;

	/**
	 * Downloads the URL given to execute into external storage, updates the notification with
	 * whole percentages, and opens the installer on success; a null result means failure.
	 */
	private class DownloadImageTask extends
			AsyncTask<String, Integer, Integer> {

		private File apkFile;

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				// Reuses notification id 1, so the result replaces the progress entry instead of
				// adding a second one.
				builder.setProgress(0, 0, true);
				builder.setContentText("下载完成");
				Notification n = builder.build();
				n.flags = Notification.FLAG_AUTO_CANCEL;
				n.defaults = Notification.DEFAULT_SOUND;
				manager.notify(1, n);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				startActivity(i);
			} else {
				builder.setProgress(0, 0, true);
				builder.setContentText("下载失败..");
				manager.notify(1, builder.build());
				Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			File downfileDir = new File(Environment
					.getExternalStorageDirectory() + "/" + Configs.homeDir);
			if (downfileDir.exists() || downfileDir.mkdirs()) {
				Date now = new Date();
				// The file name carries the current date, so a download repeated on the same day
				// targets the same file, which the length check below can reuse.
				SimpleDateFormat sdf = new SimpleDateFormat("-yyyy-MM-dd");
				String str = sdf.format(now);
				String localFileString = downfileDir + "/" + "ralrivelDayi"
						+ str + ".apk";
				apkFile = new File(localFileString);

				String apkDownloadUrl = params[0];
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(apkDownloadUrl);
				InputStream is = null;
				FileOutputStream fos = null;
				Integer result = 1;
				try {
					HttpResponse resp = client.execute(get);
					if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						return null;
					}
					HttpEntity entity = resp.getEntity();
					if (entity == null) {
						return null;
					}

					final long total_length = entity.getContentLength();
					// An existing file whose length equals the server's content length counts as
					// complete and is installed without downloading again; a file of any other
					// length is deleted and fetched afresh.
					if (apkFile.exists() && apkFile.length() == total_length) {
						return 1;
					}
					if (apkFile.exists() && apkFile.length() != total_length) {
						apkFile.delete();
					}
					apkFile.createNewFile();

					is = entity.getContent();
					fos = new FileOutputStream(apkFile);
					int len = 0;
					byte[] buf = new byte[1024 * 10];
					int current_len = 0;
					int progress = 0;
					// Example: after 5,120 of 20,480 bytes, tmp is 25. Progress is published only
					// when it grows, so the notification gets at most 100 updates. The loop stops
					// at the first read after 100 is reached.
					while ((len = is.read(buf, 0, buf.length)) != -1) {
						if (progress == 100) {
							break;
						}
						current_len += len;
						fos.write(buf, 0, len);
						int tmp = (int) (current_len / (float) total_length * 100);
						if (tmp > progress) {
							progress = tmp;
							publishProgress(progress);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in the request or the copy yields null, which onPostExecute
					// reports as a failed download.
					result = null;
				}

				// Streams are closed on success and on failure; the flush pushes buffered bytes to
				// the file before it closes.
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			builder.setContentText("下载进度：" + values[0] + "%");
			builder.setProgress(100, values[0], false);
			Notification n = builder.build();
			// FLAG_NO_CLEAR stops the user from clearing the notification while the download runs.
			n.flags = Notification.FLAG_NO_CLEAR;
			manager.notify(1, n);

		}

		@Override
		protected void onPreExecute() {
			// The builder is kept on the service so that onProgressUpdate and onPostExecute update
			// this same notification.
			builder = new NotificationCompat.Builder(UpdateService.this);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle("学问宝更新");
			builder.setProgress(100, 0, false);
			builder.setTicker("学问宝开始更新!!");
			manager.notify(1, builder.build());
		}
	}

	/**
	 * Handles status broadcasts from the library's DownloadTask: FINISHED opens the installer on
	 * the path carried as the thread name, UNFINISHED moves the progress dialog to the computed
	 * percentage, and ERROR shows a toast.
	 */
	protected class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String status = intent.getStringExtra(DownloadTask.STATUS);
			if (status.equals(DownloadTask.FINISHED)) {
				DownloadTaskHandlerObject object = (DownloadTaskHandlerObject) intent
						.getSerializableExtra(DownloadTask.PROGRESSOBJECT);
				if (object != null) {
					// Here the thread name doubles as the local file path of the finished
					// download.
					String url = object.getThreadName();
					UpdateService.this.mProgress.setProgress(100);
					UpdateService.this.mProgress.dismiss();
					Intent intent1 = new Intent(Intent.ACTION_VIEW);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.setAction(Intent.ACTION_VIEW);
					intent1.setDataAndType(Uri.fromFile(new File(url)),
							"application/vnd.android.package-archive");
					context.startActivity(intent1);

				}
			} else if (status.equals(DownloadTask.UNFINISHED)) {
				DownloadTaskHandlerObject object = (DownloadTaskHandlerObject) intent
						.getSerializableExtra(DownloadTask.PROGRESSOBJECT);
				if (object != null) {
					int iProgress = DownloadTask.GetProgressByTwoSize(object
							.getTwoSize());
					UpdateService.this.mProgress.setProgress(iProgress);
				}

			} else if (status.equals(DownloadTask.ERROR)) {
				Toast.makeText(context, "网络连接不稳，下载安装包出错",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Confirm action for a running library download: it broadcasts a pause for the stored thread
	 * name, closes the dialog, and exits the process when a forced update is pending.
	 */
	private class SureButtonListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (!UpdateService.this.threadName.equals("")) {
				Intent intent1 = new Intent("com.wellevio.global.network.filedownload.control");
				intent1.putExtra(DownloadTask.THREADNAME,
						UpdateService.this.threadName);
				intent1.putExtra(DownloadTask.THREADACTION, "pause");
				UpdateService.this.sendBroadcast(intent1);
			}
			dialog.cancel();
			if (is_need_update == 1) {
				System.exit(0);
			}
		}

	}

}
