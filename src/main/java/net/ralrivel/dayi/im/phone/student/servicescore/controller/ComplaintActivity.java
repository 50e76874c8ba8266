/*
 * Shows the complaint layout when created; ListenerNavReceiver is overridden with an empty body,
 * so intents passed to it have no effect here.
 */
package net.ralrivel.dayi.im.phone.student.servicescore.controller;

import android.content.Intent;
import android.os.Bundle;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

public class ComplaintActivity extends BaseActivity {

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
	}

}
