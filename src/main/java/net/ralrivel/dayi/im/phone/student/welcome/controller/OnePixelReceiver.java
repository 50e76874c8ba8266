/*
 * Reacts to screen broadcasts. Screen-off starts OnePiexlActivity in a new task. Screen-on sends a
 * global "finish" broadcast and brings the home screen forward. Any other action is ignored.
 */
package net.ralrivel.dayi.im.phone.student.welcome.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnePixelReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			Intent it = new Intent(context, OnePiexlActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			context.sendBroadcast(new Intent("finish"));
			Intent main = new Intent(Intent.ACTION_MAIN);
			main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			main.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(main);
		}
	}
}
