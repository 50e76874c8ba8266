/*
 * Shows ten fixed grade labels through GradeView. A tap turns the chosen label into its number and
 * stores it on the shared UserInfoObject, then closes the screen. The grade is only set in memory
 * here; this screen does not call saveLoginInfo.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qualatia.dayi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.login_register.view.GradeView;

public class GradeActivity extends SubFragmentActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Parallel to grade_int: the same index gives the label and its number, so "初一" at index 4
	 * maps to 7.
	 */
	private static final String[] grade_str = { "三年级", "四年级", "五年级", "六年级",
			"初一", "初二", "初三", "高一", "高二", "高三" };
	GradeView view;
	private ArrayList<Map<String, String>> list;
	private Intent intent;
	private static Integer[] grade_int = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	private String tag;
	GradeActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
		setTitle(R.string.check_grade);
		setControlVisible(View.GONE,0,View.GONE);
	}

	private void InitVars() {
		intent = getIntent();
		tag = intent.getStringExtra("from");
		list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < grade_str.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// GradeView reads each row's label under the "grade" key.
			map.put("grade", grade_str[i]);
			list.add(map);
		}
		instance = this;
		view = new GradeView(instance, list);
		setContentView(view.GetViewInstance());
		setTitle(R.string.check_grade);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		String gradestr = list.get(position).get("grade");
		// Indexes grade_str by a counter bounded by list.size(), which relies on list being built
		// from grade_str in the same order and length. Tapping position 7 ("高一") matches at i = 7
		// and stores 10.
		for (int i = 0; i < list.size(); i++) {
			if (gradestr.equals(grade_str[i])) {
				UserInfoObject.getInstance(instance).setGrade(grade_int[i]);
			}
		}
		instance.finish();
	}
}
