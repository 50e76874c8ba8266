/*
 * Shows the text passed in the "text" extra after a payment; btn1 closes this screen, btn2 opens
 * MainTabActivity in a fresh task, and the back key bypasses the normal key handling.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;

public class PayFinishedActivity extends BaseActivity{
	PayFinishedActivity instance;
	ImageView btn1;
	ImageView btn2;
	TextView text;

	@Override
	public void ListenerNavReceiver(Intent data) {
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_payfinished);
		
		String str = this.getIntent().getStringExtra("text");
		
		text = (TextView) instance.findViewById(R.id.text);
		text.setText(str);
		
		btn1 = (ImageView) instance.findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				instance.finish();
			}
		});
		
		btn2 = (ImageView) instance.findViewById(R.id.btn2);
		btn2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(instance, MainTabActivity.class);
				// NEW_TASK combined with CLEAR_TASK removes every activity in the task, so the pay
				// screens behind this one are gone and the main tabs start fresh.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super.onKeyDown skips the base back handling. Other keys
		// still reach super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}
}
