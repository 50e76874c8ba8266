/*
 * Reacts to any broadcast it is registered for by checking whether the device has an active
 * network. It shows a short Toast with the result and rebroadcasts it as
 * "com.keeplive.networkchange", with a boolean "status" extra.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class MonitorNetworkStatus extends BroadcastReceiver
{


	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 检测手机网络状态，并广播网络是否可用
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		Intent sendIntent = new Intent();
		sendIntent.setAction("com.keeplive.networkchange");
		// Any non-null active network counts as connected; its actual connection state is not
		// checked.
		if (activeNetInfo != null)
		{
			Toast.makeText(context, "网络已连接", Toast.LENGTH_SHORT).show();
			sendIntent.putExtra("status", true);
		}
		else
		{
			// 提示用户网络已断开
			Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
			sendIntent.putExtra("status", false);
		}
		// Sent on every received broadcast, so repeated identical states produce repeated
		// broadcasts.
		context.sendBroadcast(sendIntent);
	}

}
