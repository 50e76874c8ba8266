/*
 * Starts KeepLiveService for any broadcast this receiver gets, whatever the intent's action, using
 * the receiving context.
 */
package net.ralrivel.dayi.im.phone.student.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startSrvIntent = new Intent(context, KeepLiveService.class);
        context.startService(startSrvIntent);
    }
}
