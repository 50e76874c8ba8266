/*
 * Receives connectivity change broadcasts, shows a short toast about the result and re-broadcasts
 * a "com.keeplive.networkchange" intent whose boolean "status" extra says whether an active
 * network exists.
 */
package net.ralrivel.dayi.im.tcplayer.v2.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/*
 * desc: broadcasts a network change with the current connection status
*/
public class MonitorNetworkStatus extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork=manager.getActiveNetworkInfo();

        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        Intent i = new Intent();
        i.setAction("com.keeplive.networkchange");

        // Any non-null active network counts as connected, whatever its type.
        if(activeNetwork!=null)
        {
            Toast.makeText(context, "网络已连接", Toast.LENGTH_SHORT).show();
            i.putExtra("status", true);
        }
        else
        {
            Toast.makeText(context, "网络已断开", Toast.LENGTH_SHORT).show();
            i.putExtra("status", false);
        }
        
        // Listeners of the custom action get the status here; the toast is only shown to the user.
        context.sendBroadcast(i);
	}

}
