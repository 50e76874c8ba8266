/*
 * Shows the answer layout without a title bar and turns the back key into a return to the main tab
 * screen.
 */
package net.ralrivel.dayi.im.phone.student.message.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;

public class MessageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_answer);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back starts the main tab screen and finishes this one instead of just closing it;
			// other keys keep default handling.
			Intent i=new Intent(MessageActivity.this,MainTabActivity.class);
			startActivity(i);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
