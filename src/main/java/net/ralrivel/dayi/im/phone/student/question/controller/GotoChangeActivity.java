/*
 * Shows a fixed result screen by reusing a layout and overwriting its title, message and button
 * labels in code. One button jumps to the question list and the other just closes this screen.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

/** 评价成功后的结果页：回到我的问题，或返回 */
public class GotoChangeActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_fudaochange);
		((TextView) findViewById(R.id.title)).setText("评价成功");
		((TextView) findViewById(R.id.textView3)).setText("感谢您的评价");
		// FLAG_ACTIVITY_CLEAR_TOP means that if a QuestionListActivity is already in the task, the
		// activities above it are closed and it is reused, instead of a second copy being stacked
		// on top.
		Button list = (Button) findViewById(R.id.btn_goto_fudao);
		list.setText("我的问题");
		list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(GotoChangeActivity.this, QuestionListActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				// finish also closes this result screen, so pressing back from the list does not
				// land here again.
				finish();
			}
		});
		Button back = (Button) findViewById(R.id.btn_goto_fudaolist);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Navigation broadcasts that BaseActivity routes here are ignored on this screen.
	 */
	@Override
	public void ListenerNavReceiver(Intent intent) {
	}
}
