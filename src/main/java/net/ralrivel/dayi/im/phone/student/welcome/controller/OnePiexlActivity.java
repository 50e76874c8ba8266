/*
 * Shows a window shrunk to one pixel in the top-left corner and closes itself when a broadcast
 * with the action "finish" arrives. The receiver is registered in onCreate and removed in
 * onDestroy, so it lives exactly as long as the activity.
 */
package net.ralrivel.dayi.im.phone.student.welcome.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/** 锁屏时的一像素界面，收到 "finish" 广播（亮屏）即关闭 */
public class OnePiexlActivity extends Activity {
	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Gravity LEFT|TOP makes the x and y offsets of 0 count from the top-left corner, and
		// width and height of 1 give a 1×1 pixel window.
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.width = 1;
		params.height = 1;
		window.setAttributes(params);
		registerReceiver(finishReceiver, new IntentFilter("finish"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
