/*
 * Static tip screen: it sets the title and bar controls, then shows one padded TextView holding
 * the detail string.
 */
package net.ralrivel.dayi.im.phone.student.fudao.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

/**
 * 名师列表说明页
 */
public class TeacherListTipActivity extends SubFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.teacher_list_tip_title);
		setControlVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		TextView tip = new TextView(this);
		// 16dp converted to pixels; at density 2.0 this gives 32 px on every side.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		tip.setPadding(pad, pad, pad, pad);
		tip.setText(R.string.teacher_list_tip_detail);
		setContentView(tip);
	}
}
