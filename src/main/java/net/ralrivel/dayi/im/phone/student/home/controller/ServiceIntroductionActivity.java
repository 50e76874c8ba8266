package net.ralrivel.dayi.im.phone.student.home.controller;

import android.os.Bundle;
import android.widget.TextView;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

/**
 * 服务介绍: what the app offers, reached from the home screens.
 */
public class ServiceIntroductionActivity extends SubFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("服务介绍");
		TextView tv = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText("拍照答疑：拍下题目，选择科目提交，老师图文解答。\n\n即时辅导：选择在线老师，语音连线，白板讲解。");
		setContentView(tv);
	}
}
