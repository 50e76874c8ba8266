/*
 * A sticky, unbound background service. On creation it configures shared dialog layouts, registers
 * a local receiver for download requests and starts a thread that polls for messages while the
 * user is logged in. Poll results come back through handler, which stores the highest message id
 * per user and broadcasts a refresh. Downloads run on a 20-thread pool and are tracked by task
 * name in a map, which downloadStatusHandler updates and uses to restart a queued task when the
 * previous one stops. When a TCP extrusion-login command arrives, the service logs the user out
 * and opens the login screen.
 */
package net.ralrivel.dayi.im.phone.student.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.controls.controller.BaseService;
import com.wellevio.lib.controls.dialog.ChooseDialog;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.controls.dialog.TakePhotoDialog;
import com.wellevio.lib.network.http.filedownload.DownloadTask;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.message.dataobject.MessageDataObject;
import net.ralrivel.dayi.im.httplayer.both.message.dataobject.MessageParams;
import net.ralrivel.dayi.im.httplayer.both.message.webservice.ChangeMessageStatus;
import net.ralrivel.dayi.im.httplayer.both.message.webservice.LoopMessage;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.global.Configs;
import net.ralrivel.dayi.im.phone.student.home.controller.UserAreshLogInActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.tcpreconnect.TcpReconnectedReceiver;

import org.webrtc.R;

public class KeepLiveService extends BaseService implements
		OnReceiveCmdListener {

	/**
	 * Intent action that the download receiver listens for; requests must be sent through
	 * LocalBroadcastManager with this action.
	 */
	public static final String DOWNLOAD_TASK_FILTER = "com.keeplive.download";
	private static final String TAG = "KeepLiveService";
	/**
	 * Set in onCreate; the polling thread, the handlers and the download code use it as their
	 * Context.
	 */
	public static KeepLiveService instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Must be true before the thread starts, or the loop would exit at once; onDestroy sets it
		// false so the loop ends after its current sleep.
		isloop = true;
		downloadExecutorService = Executors.newFixedThreadPool(20);
		// Paired with the unregister call in onDestroy, so the service stops receiving this
		// command once it is destroyed.
		TcpUtil.registListener(CommandList.EXTRUSION_LOGIN, this);
		String path = Environment.getExternalStorageDirectory() + "/temple";
		LoadingDialog.configrateLoadingDialog(com.qualatia.dayi.R.layout.dialog_loading,
				com.qualatia.dayi.R.style.loadingDialogStyle, com.qualatia.dayi.R.id.loadingRefreshImageView,
				com.qualatia.dayi.R.id.loadingCloseImageView);
		TakePhotoDialog.configrateLoadingDialog(com.qualatia.dayi.R.layout.dialog_takepicture,
				com.qualatia.dayi.R.id.takeFromCamera, com.qualatia.dayi.R.id.takeFromAlbum, com.qualatia.dayi.R.id.canclebtn, path);
		ChooseDialog.configrateLoadingDialog(com.qualatia.dayi.R.layout.menu_diaolg,
				com.qualatia.dayi.R.style.loadingDialogStyle, com.qualatia.dayi.R.id.menu_title, com.qualatia.dayi.R.id.menu_text,
				com.qualatia.dayi.R.id.menu_dialog_yes, com.qualatia.dayi.R.id.menu_dialog_no);
		IntentFilter filter = new IntentFilter(DOWNLOAD_TASK_FILTER);
		DownloadTaskReceiver downloadTaskReceiver = new DownloadTaskReceiver();
		// Because this is a LocalBroadcastManager registration, only broadcasts sent through
		// LocalBroadcastManager in this process reach the receiver; ordinary sendBroadcast calls
		// do not.
		LocalBroadcastManager.getInstance(this).registerReceiver(downloadTaskReceiver, filter);

		// Poll responses are delivered to handler below, which is why the request is given that
		// handler.
		final LoopMessage loopMessage = new LoopMessage(handler, instance);
		Thread th = new Thread("timerNotify") {
			@Override
			public void run() {
				super.run();
				while (isloop) {
					try {
						// 坚持是否注册如果注册则去获取更新信息
						UserInfoObject.getInstance(instance);
						// Each pass polls only when the user is logged in and the ifPushNotify
						// preference is true (it defaults to true); otherwise it just sleeps.
						if (UserInfoObject.isLogin()) {
							SharedPreferences sp = instance
									.getSharedPreferences("sp",
											Context.MODE_PRIVATE);

							boolean ifPushNotify = sp.getBoolean(
									"ifPushNotify", true);
							if (ifPushNotify) {
								// The key is per user, for example uid 42 gives "42_maxMsgId"; -1
								// means nothing has been stored yet, so the request starts from
								// the beginning.
								int maxMsgId = sp.getInt(
										UserInfoObject.getInstance(instance)
												.getUid() + "_maxMsgId", -1);
								loopMessage.StartRequest(maxMsgId);
							}
						}
					} catch (Exception ex) {
						// Any exception in a pass is swallowed, so one failed request does not
						// stop the polling thread.
						String.valueOf(ex.getMessage()).replace("", "");
					} finally {
						// 休眠
						try {
							// Sleeping in finally means even a failing pass waits
							// Configs.loopMsg_sleepTime before retrying instead of spinning.
							Thread.sleep(Configs.loopMsg_sleepTime);
						} catch (Exception e) {
						}
					}
				}
			}
		};
		th.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only stops the polling loop; that thread exits after its current sleep.
		isloop = false;
		TcpUtil.unRegistListener(CommandList.EXTRUSION_LOGIN, this);
	}

	private boolean isloop;
	private boolean tmpOnline = false;
	
	/**
	 * 更多线程下载及异常处理
	 */
	// 线程池和状态的记录，
	// Key记录threadName,value是此线程的保存状态，用于取消和开始线程的状态记录
	private HashMap<String, ThreadStatus> downloadThreadStatusHash = new HashMap<String, ThreadStatus>();
	/**
	 * Created in onCreate with 20 threads, so at most 20 downloads run at once and later tasks
	 * wait in the pool's queue.
	 */
	private ExecutorService downloadExecutorService;// 线程跑池

	
	
	// 轮询要展示到通知栏的消息
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		// Created on the thread that initializes the service, so results from the polling request
		// are handled there and not on the polling thread.
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// Any loading dialog is dismissed for every message, whatever its kind.
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1) {
			case Vars.ROUNDMESSAGE: {
				// Only arg2 values of zero or more are processed; other values leave the stored id
				// and the UI unchanged.
				if (message.arg2 >= 0) {
					List<MessageDataObject> msgList = (List<MessageDataObject>) message.obj;
					// An empty list changes nothing, so the stored max id stays as it was and no
					// refresh broadcast is sent.
					if (msgList.size() > 0) {
						// 记录最大的消息ID
						updateUserMaxMsgId(msgList);
						// 更新用户消息的状态
						if(UserInfoObject.isLogin()){
							Intent intent = new Intent();
							intent.setAction("com.refresh.message");
							// A global broadcast with action com.refresh.message tells listening
							// screens to reload their messages.
							instance.sendBroadcast(intent);
						}
					}
				}
			}
				break;
			default: {
			}
			}
		}

		// Reads the stored max for the current uid, then raises it to the largest id in the list.
		// For example, a stored 10 and ids "12" and "9" give 12. The value never goes down, and an
		// id that is not an integer throws NumberFormatException.
		private void updateUserMaxMsgId(List<MessageDataObject> msgList) {
			SharedPreferences sp = instance.getSharedPreferences("sp",
					Context.MODE_PRIVATE);
			int maxMsgId = sp.getInt(UserInfoObject.getInstance(instance)
					.getUid()+ "_maxMsgId", -1);
			for (int j = 0; j < msgList.size(); j++) {
				MessageDataObject mo = msgList.get(j);
				int tmpId = Integer.parseInt(mo.getId());
				if (tmpId > maxMsgId) {
					maxMsgId = tmpId;
				}
			}

			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(UserInfoObject.getInstance(instance)
					.getUid() + "_maxMsgId", maxMsgId);
			// commit writes synchronously, so the next poll reads the updated max id.
			editor.commit();
		}

		// 发送通知
		@SuppressWarnings("deprecation")
		private void sendNotification(MessageDataObject messageDataObject) {
			// 实例化工具类，并且调用接口
			ChangeMessageStatus mChangeMessageStatus = new ChangeMessageStatus(
					handler, instance);
			// 创建一个通知
			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = messageDataObject.getNote();
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);

			notification.defaults = Notification.DEFAULT_SOUND;

			Intent notificationIntent = null;

			String target_type = messageDataObject.getApp_target_type();
			String target_params = messageDataObject.getApp_target_params();

			// A null target type is treated as empty, which matches neither branch and leaves the
			// intent null.
			if (target_type == null)
				target_type = "";

			if (target_type.equals("activity")) {
				// A message flagged new_message "1" is reported as read before the notification is
				// built.
				if (messageDataObject.getNew_message().equals("1")) {
					// 更改消息状态(未读--->已读)
					mChangeMessageStatus.StartRequest(messageDataObject.getId());
				}

				Gson sourceGSON = new Gson();
				// target_params is expected to be a JSON array of custom key/value pairs.
				List<MessageParams> messageParams = sourceGSON.fromJson(
						target_params,
						new TypeToken<List<MessageParams>>() {
						}.getType());

				// Each key/value pair becomes a string extra in paramsBundle for MainTabActivity;
				// an empty list leaves the intent null.
				if (messageParams.size() > 0) {
					notificationIntent = new Intent(instance,
							MainTabActivity.class);
					notificationIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntent.putExtra("from", "notify");
					Bundle bundle = new Bundle();
					for (int i = 0; i < messageParams.size(); i++) {
						bundle.putString(messageParams.get(i).getCustom_key(),
								messageParams.get(i).getCustom_value());
					}

					notificationIntent.putExtra("paramsBundle", bundle);
				}

			} else if (target_type.equals("webview")) {// 内嵌网页地址，解析customkey，获取网页地址
				if (messageDataObject.getNew_message().equals("1")) {
					// 更改消息状态(未读--->已读)
					mChangeMessageStatus.StartRequest(messageDataObject.getId());
				}

				Gson sourceGSON = new Gson();
				List<MessageParams> messageParams = sourceGSON.fromJson(
						target_params,
						new TypeToken<List<MessageParams>>() {
						}.getType());
				if (messageParams.size() > 0) {
					// For a webview target, only the first pair's value is used, as the page URL
					// opened through ACTION_VIEW.
					String url = messageParams.get(0).getCustom_value();// 获取网页网址
					notificationIntent = new Intent();
					notificationIntent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					notificationIntent.setData(content_url);
				}
			}

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			int Id = 0;
			try {
				// A non-numeric id falls back to 0. The id serves as both the PendingIntent
				// request code and the notification id, so messages with the same id replace one
				// another.
				Id = Integer.parseInt(messageDataObject.getId());
			} catch (Exception ex) {
				Id = 0;
			}
			// No notification is posted when neither branch built an intent.
			if (notificationIntent != null) {
				PendingIntent contentIntent = PendingIntent.getActivity(
						instance, Id, notificationIntent, Id);
				notification.setLatestEventInfo(instance,
						messageDataObject.getNickname(),
						messageDataObject.getNote(), contentIntent);

				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager systemService = (NotificationManager) getSystemService(ns);

				try {
					// Failures from the notification manager are caught and ignored.
					systemService.notify(Id, notification);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
	};

	/**
	 * 下载任务的用于接受上层发出的请求,实现该类的动态注册，为了通过发送广播的方式使下载更加的优化，简洁
	 */
	protected class DownloadTaskReceiver extends BroadcastReceiver {
		/**
		 * Reads url, recordPath, downloadFilter and taskName from the intent. The file name is the
		 * text after the last slash and is appended to recordPath with no separator, so
		 * "/sdcard/x/" and "a/b.mp3" give "/sdcard/x/b.mp3". When url is missing, the name is
		 * empty.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 下载任务的初始化，停止，继续任务
			String url = intent.getStringExtra("url");
			String fileName = "";
			if (url != null) {
				fileName = url.substring(url
						.lastIndexOf("/") + 1);
			}
			String path = intent
					.getStringExtra("recordPath")
					+ fileName;
			String intentFilter = intent
					.getStringExtra("downloadFilter");
			String taskName = intent.getStringExtra("taskName");
			boolean startDownload = true;
			// 首先判断hashmap包不包含此线程任务，不包含则不创建此threadStatus值，在Handler中不进行状态更新
			// 当包含时，如果是暂停状态把他变为等待状态
			if (downloadThreadStatusHash.containsKey(taskName)) {
				ThreadStatus ts = downloadThreadStatusHash.get(taskName);
				if (ts.getCurrentStatus() == 4
						|| ts.getCurrentStatus() == 3) {
					startDownload = false;
				}
				ts.setWillStart(true);
			} else {
				ThreadStatus ts = new ThreadStatus();
				ts.setWillStart(false);
				ts.setUrl(url);
				ts.setPath(path);
				ts.setTaskName(taskName);
				ts.setIntentFilter(intentFilter);
				downloadThreadStatusHash.put(taskName, ts);
			}

			// A download starts only when url, path and taskName are present and startDownload is
			// still true. A known task in status 3 or 4 therefore takes the else branch: it is
			// marked status 1 and an ERROR broadcast is sent, while its willStart stays true.
			if (url != null && url.length() > 0 && path != null
					&& path.length() > 0 && taskName != null && startDownload) {
				// The task reports its progress through downloadStatusHandler, which keeps the map
				// entry current.
				DownloadTask downloadTask = new DownloadTask(context, url,
						1, path,
						intentFilter, taskName, downloadStatusHandler);
				FutureTask futureTask = new FutureTask(downloadTask, null);
				downloadExecutorService.execute(futureTask);
			} else {
				Message m = new Message();
				m.what = 1;
				m.obj = taskName;
				// what 1 sets this task's status to 1 in the map.
				downloadStatusHandler.sendMessage(m);
				// 给任务的管理类发送下载异常的广播信息
				intent = new Intent();
				intent.setAction(intentFilter);
				intent.putExtra(DownloadTask.STATUS, DownloadTask.ERROR);
				intent.putExtra(DownloadTask.THREADNAME, taskName);
				// The error goes out as a global broadcast on the caller's downloadFilter action,
				// tagged with the task name.
				context.sendBroadcast(intent);
			}
		}
	}

	// 用来跟新HashMap状态的handler,
	private Handler downloadStatusHandler = new Handler() {
		// msg.what is the status code and msg.obj the task name; messages for names not in the map
		// are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String threadName = (String) msg.obj;
			ThreadStatus ts = downloadThreadStatusHash.get(threadName);
			// 线程状态更新信息是STOP的时候，
			// 首先查询后面是否有等待进行的任务，如果有就重新启动
			if (ts != null) {
				switch (msg.what) {
				case 1: {
					ts.setCurrentStatus(1);
				}
					break;
				// On status 2, a task marked willStart is run again from its stored url, path and
				// filter; otherwise its entry is removed. willStart is not cleared here, only by
				// what 5.
				case 2: {
					ts.setCurrentStatus(2);
					if (ts.isWillStart()) {
						String url = ts.getUrl();
						String path = ts.getPath();
						String taskName = ts.getTaskName();
						String intentFilter = ts.getIntentFilter();
						if (url != null && path != null && taskName != null) {
							DownloadTask downloadTask = new DownloadTask(
									instance, url,
									1,
									path, intentFilter, taskName,
									downloadStatusHandler);
							FutureTask futureTask = new FutureTask(
									downloadTask, null);
							downloadExecutorService.execute(futureTask);
						}
					} else {
						downloadThreadStatusHash.remove(ts.getTaskName());
					}
				}
					break;
				case 3: {
					ts.setCurrentStatus(3);
				}
					break;
				case 4: {
					ts.setCurrentStatus(4);
				}
					break;
				case 5: {
					ts.setWillStart(false);
				}
					break;
				default: {
				}
				}
			}
		}
	};

	/**
	 * 任务的记录状态的类
	 */
	public class ThreadStatus {
		/**
		 * These constants are not used by the handlers, which write the literal codes 1 to 4
		 * directly.
		 */
		public static final int STOP = 0;
		public static final int START = 1;
		/**
		 * Defaults to 0 for a new entry, so it does not match the 3 or 4 check in the receiver.
		 */
		private int currentStatus;
		private boolean willStart;

		public int getCurrentStatus() {
			return currentStatus;
		}

		public void setCurrentStatus(int currentStatus) {
			this.currentStatus = currentStatus;
		}

		public boolean isWillStart() {
			return willStart;
		}

		public void setWillStart(boolean willStart) {
			this.willStart = willStart;
		}

		private String url;
		private String path;
		private String intentFilter;
		private String taskName;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getIntentFilter() {
			return intentFilter;
		}

		public void setIntentFilter(String intentFilter) {
			this.intentFilter = intentFilter;
		}

		public String getTaskName() {
			return taskName;
		}

		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}
	}

	/**
	 * 收到指令0x66时清除用户信息并弹出登录界面
	 */
	// 指令处理类，类似于javascript的dispatch，将触发在handle中
	private Handler cmdHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
			// Only the extrusion-login command is handled; any other command packet is ignored.
			if (responseDataPacket.getCommandNo() == CommandList.EXTRUSION_LOGIN) {
				// 清除用户信息
				UserInfoObject.Logout(instance);
				// The reconnect listener is unregistered together with the logout.
				TcpReconnectedReceiver.unRegistListener();
				// 弹出登录界面
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),UserAreshLogInActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// service context rather than from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		}
	};

	@Override
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
		// The packet is handed to cmdHandler, so the logout and screen change run on that
		// handler's thread rather than on the thread that delivered the command.
		Message msg = cmdHandler.obtainMessage();
		msg.obj = responseDataPacket;
		msg.sendToTarget();
	}

} // end of Class-KeepLiveService
