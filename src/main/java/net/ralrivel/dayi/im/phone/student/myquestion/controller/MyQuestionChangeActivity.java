/*
 * Shows the activity_whiteboard layout with no further setup and ignores navigation intents passed
 * to ListenerNavReceiver.
 */
package net.ralrivel.dayi.im.phone.student.myquestion.controller;

import android.content.Intent;
import android.os.Bundle;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

public class MyQuestionChangeActivity extends BaseActivity{
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whiteboard);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}
}
