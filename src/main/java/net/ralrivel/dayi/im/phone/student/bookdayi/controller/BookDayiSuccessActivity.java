/*
 * Shows the confirmation screen after a booking is submitted. Its one button broadcasts a tab
 * switch to index 0, then brings MainTabActivity forward and closes this screen. The back key
 * instead opens a new booking screen and closes this one.
 */
package net.ralrivel.dayi.im.phone.student.bookdayi.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;

/**
 * 大易预约成功activity
 */
public class BookDayiSuccessActivity extends SubFragmentActivity implements
		View.OnClickListener {
	private Button btnIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置右侧按钮不可见
		setControlVisible(View.VISIBLE, View.VISIBLE, View.GONE);
		//titie
		setTitle(R.string.title_activity_book_dayi_success);
		//内容
		setContentView(R.layout.activity_book_dayi_success);

		btnIndex = (Button) this.findViewById(R.id.bookdayi_success_index_btn);
		btnIndex.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.book_dayi_success, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//重新打开一个index的fragment
		case R.id.bookdayi_success_index_btn:
			Intent intent = new Intent();
			// The broadcast asks listeners to select the first tab.
			intent.setAction("com.qualatia.dayi.switchtab");
			intent.putExtra("broadcast_main_switchtab_index", 0);
			sendBroadcast(intent);
			Intent intent3 = new Intent(this, MainTabActivity.class);
			// CLEAR_TOP with SINGLE_TOP removes activities stacked above an existing
			// MainTabActivity and reuses that instance rather than creating another.
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent3);
			finish();
			break;
		}
	}

	// 监听返回按钮事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		//转到大易预约activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, BookDayiActivity.class);
			startActivity(intent);
			finish();
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}
}
