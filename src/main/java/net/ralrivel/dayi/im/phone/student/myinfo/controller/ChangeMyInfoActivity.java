/*
 * Profile editing screen that shows the user's city, grade, school and nickname from the cached
 * UserInfoObject. Each row opens a separate screen to change its value. The fields are refreshed
 * in onRestart and onResume, so changes made on those screens show on return. Picking a school
 * requires a city and province to be set first.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.CityActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.view.ChangeMyInfoView;

public class ChangeMyInfoActivity extends SubFragmentActivity {
	ChangeMyInfoActivity instance;
	ChangeMyInfoView view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
		setTitle(R.string.change_userinfo);
	}

	private void InitVars() {
		instance = this;
		view = new ChangeMyInfoView(instance);

		setContentView(view.GetViewInstance());
		setControlVisible(0, 0, 4);
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart is always followed by onResume, so returning to this screen runs initView
		// twice.
		initView();
	}

	private void initView() {

		// The two arrays are parallel: grade number grade_int[i] is shown as grade_str[i].
		// Example: grade 7 matches index 4 and shows "初一"; a grade outside 3..12 leaves the text
		// empty.
		String[] grade_str = new String[] { "三年级", "四年级", "五年级", "六年级", "初一",
				"初二", "初三", "高一", "高二", "高三" };
		Integer[] grade_int = new Integer[] { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

		String grade = "";

		UserInfoObject uifo = UserInfoObject.getInstance(instance);
		String a = uifo.getCity_name();
		String b = uifo.getProvince_name();
		int x = uifo.getGrade();
		for (int i = 0; i < grade_int.length; i++) {
			if (x == grade_int[i]) {
				grade = grade_str[i];
			}
		}
		uifo.getNickname();
		// If the city is null or either name is empty but the province is non-null, the same
		// province-city text is still set. If the province is null, the city text is left as it
		// was.
		if (a != null && b != null && !a.equals("") && !b.equals("")) {
			instance.view.info_city_change.setText(b + "-" + a);
		} else if (b != null) {
			instance.view.info_city_change.setText(b + "-" + a);
		}
		instance.view.info_grade_change.setText(grade);
		// 设置学校
		String sh = uifo.getSchool();
		instance.view.info_school_change.setText(sh);
		// 设置昵称
		String nickName = uifo.getNickname();
		// A null or empty nickname leaves whatever the view already shows.
		if (nickName != null && !nickName.equals("")) {
			instance.view.info_nick_name_change.setText(nickName);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	@Override
	public void onClick(View view) {
		UserInfoObject uifo = UserInfoObject.getInstance(instance);
		switch (view.getId()) {
		case R.id.change_city_relativelayout:
			Intent in2 = new Intent();
			in2.setClass(this, CityActivity.class);
			// Tags the request with from=info_change for the opened screen.
			in2.putExtra("from", "info_change");
			startActivity(in2);
			break;
		case R.id.change_nickname_relativelayout:
			Intent nickNameIntent = new Intent();
			nickNameIntent.setClass(this, NickNameActivity.class);
			startActivity(nickNameIntent);
			break;
		case R.id.change_school_relativelayout:
			String city2 = uifo.getCity();
			String province2 = uifo.getProvince();

			// A city or province that is null, empty or "0" counts as not set.
			if (city2 == null || city2.equals("0") || city2.equals("")
					|| province2 == null || province2.equals("0")
					|| province2.equals("")) {
				Toast.makeText(instance, "请先选择城市", Toast.LENGTH_SHORT).show();
			} else {
				Intent in4 = new Intent();
				in4.putExtra("from", "info_change");
				in4.setClass(this, SchoolListActivity.class);
				startActivity(in4);
			}
			break;

		default:
			break;
		}
		super.onClick(view);
	}

}
