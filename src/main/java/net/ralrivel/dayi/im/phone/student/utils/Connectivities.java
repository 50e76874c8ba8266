/*
 * Reports whether an active network is connected. It also lets a receiver subclass hear
 * connectivity-change broadcasts as onConnected or onDisconnected calls. A receiver added through
 * registerReceiver must be removed with unregisterReceiver on the same context.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态：查询当前是否联网，并在网络断开、恢复时通知接收者
 */
public class Connectivities {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Having no connectivity service and having no active network both count as not connected.
		return info != null && info.isConnected();
	}

	public static void registerReceiver(Context context, ConnectivityChangeReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void unregisterReceiver(Context context, ConnectivityChangeReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	public static abstract class ConnectivityChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's extras are not read; the state is read again from the service. Each
			// broadcast therefore calls whichever callback matches the current state, and the same
			// callback can fire twice in a row.
			if (isConnected(context)) {
				onConnected();
			} else {
				onDisconnected();
			}
		}

		protected abstract void onConnected();

		protected abstract void onDisconnected();
	}
}
