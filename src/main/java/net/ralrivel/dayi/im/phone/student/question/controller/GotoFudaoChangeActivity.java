/*
 * Confirms a completed submission and offers two ways on: the teacher list, or the student's own
 * list screen. When the "isTousu" extra is true, the title and body are replaced with
 * complaint-submitted wording. The back key returns to the main tab screen in a fresh task.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;

public class GotoFudaoChangeActivity extends BaseActivity {
	private Button btn1, btn2;
	private TextView title, textview3;

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_fudaochange);

		btn1 = (Button) findViewById(R.id.btn_goto_fudao);
		btn2 = (Button) findViewById(R.id.btn_goto_fudaolist);
		title = (TextView) findViewById(R.id.title);
		textview3 = (TextView) findViewById(R.id.textView3);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(GotoFudaoChangeActivity.this,
						TeacherListActivity.class);
				// Unlike the second button, this one also asks for the task to be cleared before
				// opening the teacher list.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
				GotoFudaoChangeActivity.this.finish();
			}
		});

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(GotoFudaoChangeActivity.this,
						MyFudaoListActivity.class);
				startActivity(in);
				GotoFudaoChangeActivity.this.finish();
			}
		});

		// The extra defaults to false, so launches without it keep the layout's own title and body
		// text.
		boolean isTousu = getIntent().getBooleanExtra("isTousu", false);
		if (isTousu) {
			title.setText("投诉成功");
			textview3.setText("投诉结果我们会在3个工作日内回复");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(GotoFudaoChangeActivity.this,
					MainTabActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the current task, leaving the main tab
			// screen alone so back from there cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
