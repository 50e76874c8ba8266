/*
 * Activity that only inflates the call layout on creation; its ListenerNavReceiver override has an
 * empty body, so received intents do nothing here.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.controller;

import android.content.Intent;
import android.os.Bundle;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

public class CallActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);

	}

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

}
