/*
 * Shows a short toast when the server connection drops, but only while the app is in the
 * foreground. A lazily created single instance lets registration and unregistration use the same
 * receiver object.
 */
package net.ralrivel.dayi.im.phone.student.tcpreconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.wellevio.lib.appinfo.AppSelfInfo;

/**
 * 网络连接断开时被调用  */


public class TcpClosedReceiver extends BroadcastReceiver {

    private static TcpClosedReceiver tcpClosedReceiver;

    /**
     * Creates the receiver on the first call. Each later call returns that same object.
     */
    public static TcpClosedReceiver getInstance() {
        if (tcpClosedReceiver == null) {
            tcpClosedReceiver = new TcpClosedReceiver();
        }

        return tcpClosedReceiver;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (AppSelfInfo.IsAppOnForeground(context)) {
            Toast.makeText(context, "服务器连接断开！", Toast.LENGTH_SHORT).show();
        }
    }
    

}
