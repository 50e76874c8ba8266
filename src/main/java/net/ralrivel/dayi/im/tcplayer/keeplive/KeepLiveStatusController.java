/*
 * Keeps a map from integer status codes to registered status objects and switches between them.
 * ChangeStutas ends the previous status, starts the new one, cancels the previous status's task
 * and runs the new status on a four-thread pool. It then broadcasts "com.keeplive.connect.status"
 * with an isonline flag. The update and changeGroundStatus methods ask AppSelfInfo whether the app
 * is in the foreground and pick the foreground or background variant of a code. A code must be
 * registered before a switch to it has any effect, and currentStatus starts at 0, which matches
 * none of the four constants.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import android.content.Context;
import android.content.Intent;

import com.wellevio.lib.appinfo.AppSelfInfo;
import com.wellevio.lib.log.HQLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class KeepLiveStatusController
{

	public static final int BACKGROUND_CONNECTED = 0X9081;// 后台在线状态
	public static final int BACKGROUND_DISCONNECT = 0X9082;// 后台离线状态

	public static final int FOREGROUND_CONNECTED = 0X9083;// 前台在线状态
	public static final int FOREGROUND_DISCONNECT = 0X9084;// 前台离线状态
	/**
	 * Only read and written through its getter and setter here; the switching logic never touches
	 * it.
	 */
	private int disconnectTryCount;

	// 当前状态
	private int currentStatus;

	// 状态任务
	private FutureTask currentFutureTask = null;

	// 状态栈
	private HashMap<Integer, AbstractKeepLiveStatus> statusStack = new HashMap<Integer, AbstractKeepLiveStatus>();

	// 异步线程池
	private ExecutorService executorService = Executors.newFixedThreadPool(4);

	// 状态栈拥有者
	private AbstractKeepLiveHost host;

	public KeepLiveStatusController(AbstractKeepLiveHost host)
	{
		// 构造函数
		this.host = host;
	}

	public int getDisconnectTryCount()
	{
		return disconnectTryCount;
	}

	public void setDisconnectTryCount(int disconnectTryCount)
	{
		this.disconnectTryCount = disconnectTryCount;
	}

	/**
	 * Registering a code twice replaces the earlier status object without ending it.
	 */
	public void RegisterStatus(int statusCode, AbstractKeepLiveStatus status)
	{
		// 注册状态
		statusStack.put(statusCode, status);
	}

	public void UnRegisterStatus(int statusCode)
	{
		// 注销状态
		statusStack.remove(statusCode);
	}

	/**
	 * Codes that are not registered are ignored entirely, with no switch and no broadcast. For a
	 * registered code equal to currentStatus, nothing restarts, but the isonline broadcast below
	 * is still sent.
	 */
	public synchronized void ChangeStutas(int statusCode)
	{
		// 修改当前状态

		// 检查所要状态是否注册
		if (statusStack.containsKey(statusCode))
		{
			// 状态有变化时才切换
			if (statusCode != currentStatus)
			{
				HQLog.write(host.context, "[状态机控制器]当前状态" + currentStatus + "，更改为:" + statusCode);
				// 获取到不同上下文
				AbstractKeepLiveStatus prevKeepLiveStatus = statusStack.get(currentStatus);
				// Non-null here, because containsKey passed above. The previous status can be
				// null, for example on the first switch from the initial code 0.
				AbstractKeepLiveStatus newKeepLiveStatus = statusStack.get(statusCode);

				// 结束前一个状态上下文
				if (prevKeepLiveStatus != null)
				{
					prevKeepLiveStatus.EndStatus();
				}
				// 开始新的状态上下文
				newKeepLiveStatus.StartStatus();

				// 取消当前执行状态中的任务
				if (currentFutureTask != null && !currentFutureTask.isCancelled())
				{
					// cancel(true) interrupts the old task's thread, but the pool has four
					// threads, so the old status can keep running until it reacts to the
					// interrupt.
					currentFutureTask.cancel(true);
				}
				// 构造新的状态下的执行任务，并执行
				currentFutureTask = new FutureTask(newKeepLiveStatus, null);

				executorService.execute(currentFutureTask);

				// Updated last, so getCurrentStatusCode, which is not synchronized, may still
				// report the old code while the switch is in progress.
				currentStatus = statusCode;
			}

			// 判断更该的是否为在线状态，这里主要用于广播显示。
			if (statusCode != FOREGROUND_CONNECTED && statusCode != BACKGROUND_CONNECTED)
			{
				Intent intent = new Intent();
				intent.setAction("com.keeplive.connect.status");
				intent.putExtra("isonline", false);
				HQLog.write(host.context, "[状态机控制器]客户端改为离线状态");
				host.getContext().sendBroadcast(intent);
			}
			else
			{
				Intent intent = new Intent();
				intent.setAction("com.keeplive.connect.status");
				intent.putExtra("isonline", true);
				HQLog.write(host.context, "[状态机控制器]客户端改为在线状态");
				host.getContext().sendBroadcast(intent);
			}
		}
	}

	// 获取当前的状态号
	public int getCurrentStatusCode()
	{
		return currentStatus;
	}

	// 获取当前的状态上下文
	public AbstractKeepLiveStatus getCurrentStatus()
	{
		// Returns null while currentStatus is unregistered, e.g. the initial 0 before any switch.
		return statusStack.containsKey(currentStatus) ? statusStack.get(currentStatus) : null;
	}

	// 按前后台变为对应的在线状态
	public synchronized void updateToOnlineStatus(Context context)
	{
		// After ChangeStutas sends its own isonline=true broadcast, a second identical broadcast
		// follows. That second one is sent even when the target code is unregistered and
		// ChangeStutas did nothing.
		if (AppSelfInfo.IsAppOnForeground(context))
		{
			if (currentStatus != FOREGROUND_CONNECTED)
			{
				// The nested call is synchronized on the same object; Java monitors are reentrant,
				// so this does not block.
				ChangeStutas(FOREGROUND_CONNECTED);
				HQLog.write(host.context, "[状态机控制器]客户端改为前台在线状态");
				Intent intent = new Intent();
				intent.setAction("com.keeplive.connect.status");
				intent.putExtra("isonline", true);
				host.getContext().sendBroadcast(intent);
			}
		}
		else
		{
			if (currentStatus != BACKGROUND_CONNECTED)
			{
				ChangeStutas(BACKGROUND_CONNECTED);
				HQLog.write(host.context, "[状态机控制器]客户端改为后台在线状态");
				Intent intent = new Intent();
				intent.setAction("com.keeplive.connect.status");
				intent.putExtra("isonline", true);
				host.getContext().sendBroadcast(intent);
			}
		}
	}

	// 按前后台变为对应的掉线状态
	public synchronized void updateToOfflineStatus(Context context)
	{
		// Mirrors updateToOnlineStatus, with isonline=false sent by both ChangeStutas and this
		// method.
		if (AppSelfInfo.IsAppOnForeground(context))
		{
			if (currentStatus != FOREGROUND_DISCONNECT)
			{
				ChangeStutas(FOREGROUND_DISCONNECT);
				HQLog.write(host.context, "[状态机控制器]客户端改为前台离线状态");
				Intent intent = new Intent();
				intent.setAction("com.keeplive.connect.status");
				intent.putExtra("isonline", false);
				host.getContext().sendBroadcast(intent);
			}
		}
		else
		{
			if (currentStatus != BACKGROUND_DISCONNECT)
			{
				ChangeStutas(BACKGROUND_DISCONNECT);
				HQLog.write(host.context, "[状态机控制器]客户端改为后台离线状态");
				Intent intent = new Intent();
				intent.setAction("com.keeplive.connect.status");
				intent.putExtra("isonline", false);
				host.getContext().sendBroadcast(intent);
			}
		}
	}

	// 根据前后台情况切换当前状态
	public synchronized void changeGroundStatus(Context context)
	{
		// Only swaps between the foreground and background variants of the same connectivity. For
		// example, BACKGROUND_DISCONNECT becomes FOREGROUND_DISCONNECT when the app is in front.
		// Any other current code, including the initial 0, is left unchanged.
		if (AppSelfInfo.IsAppOnForeground(context))
		{
			// 当前状态为前台
			switch (currentStatus)
			{
				case BACKGROUND_CONNECTED:
					// 前台，但是当前状态为后台在线状态，则修改当前状态，变为前台在线状态
					ChangeStutas(FOREGROUND_CONNECTED);
					HQLog.write(host.context, "[状态机控制器]后台连接状态改变成前台连接状态");
					break;

				case BACKGROUND_DISCONNECT:
					// 前台，但是当前状态为后台离线状态，则修改当前状态，变为前台离线状态
					ChangeStutas(FOREGROUND_DISCONNECT);
					HQLog.write(host.context, "[状态机控制器]后台断线状态改变成前台断线状态");
					break;
			}
		}
		else
		{
			// 当前状态为后台
			switch (currentStatus)
			{
				case FOREGROUND_CONNECTED:
					// 后台，但是当前状态为前台在线状态，则修改当前状态，变为后台在线状态
					ChangeStutas(BACKGROUND_CONNECTED);
					HQLog.write(host.context, "[状态机控制器]前台连接状态改变成后台连接状态");
					break;

				case FOREGROUND_DISCONNECT:
					// 后台，但是当前状态为前台离线状态，则修改当前状态，变为后台离线状态
					ChangeStutas(BACKGROUND_DISCONNECT);
					HQLog.write(host.context, "[状态机控制器]前台断线状态改变成后台断线状态");
					break;
			}
		}
	}
}
