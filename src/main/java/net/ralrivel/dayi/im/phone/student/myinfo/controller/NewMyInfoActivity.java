/*
 * Shows the new my-info layout and paints its upper background area white; the navigation callback
 * inherited from the base activity does nothing here.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

public class NewMyInfoActivity extends BaseActivity {

	private RelativeLayout myInfoUpBackground;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_myinfo_layout);
		// Must run after setContentView, since findViewById only finds views in the inflated
		// layout and would otherwise return null.
		initView();
	}
	private void initView(){
		myInfoUpBackground = (RelativeLayout) findViewById(R.id.activity_myinfo_up_bg);
		myInfoUpBackground.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	@Override
	public void ListenerNavReceiver(Intent data) {
	}

}
