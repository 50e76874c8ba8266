/*
 * Lists the cities of the province passed in by CityActivity, writes the chosen city into the
 * shared UserInfoObject and saves it. For some "from" values it also sends the change to the
 * server with ModifyPersonalInfo, whose reply comes back on the same handler. The old* fields hold
 * a snapshot of city, province and school taken before each change. The failure reply and the
 * on-screen back button write that snapshot back and save again. If the province has no cities,
 * the province alone is stored with a blank city and sent at once.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.City;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.GetCityList;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.personinfo.webservice.ModifyPersonalInfo;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.login_register.model.CitysunAdapter;

public class CitysunActivity extends SubFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView gradeListview;
	private CitysunActivity instance;
	private List<City> list;
	private String from;
	private String oldCity;
	private String oldProvince;
	private String oldProvince_Name;
	private String oldCity_Name;
	private String oldSchool;
	
	/**
	 * Read from the "pro_list" extra in onCreate. onResume and both write paths dereference it, so
	 * this screen needs that extra.
	 */
	Province mProvince;
	
	String cityname="";
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();

			switch (msg.arg1) {
			// 获取城市
			case Vars.CITYLISTREQUEST:
				if (msg.arg2 < 0) {
					String str = (String) msg.obj;
					if (str != null && str.length() > 0) {
						Toast.makeText(context, str, 1000).show();
					} else {
						Toast.makeText(context, str, 1000).show();
					}

				} else {
					list = (List<City>) msg.obj;
					if (list.size() > 0 && !list.isEmpty()) {
						gradeListview.setAdapter(new CitysunAdapter(instance,
								list));
					}else{
						UserInfoObject uinfo = UserInfoObject.getInstance(CitysunActivity.this);
						// 记录上一次的城市数据
						oldCity = uinfo.getCity();
						oldCity_Name = uinfo.getCity_name();
						oldProvince = uinfo.getProvince();
						oldProvince_Name = uinfo.getProvince_name();
						oldSchool = uinfo.getSchool();
						uinfo.setProvince(mProvince.getPro());
						uinfo.setProvince_name(mProvince.getName());
						uinfo.setCity("");
						uinfo.setCity_name("");
						UserInfoObject
					.saveLoginInfo(instance);
					ModifyPersonalInfo mModifyPersonalInfo = new ModifyPersonalInfo(
							handler, instance);
					mModifyPersonalInfo.StartRequest();
					}
				}
				break;
			case 589828:

				// On failure the snapshot is written back and saved, so local data again matches
				// what was stored before the change.
				if (msg.arg2 < 0) {
					// 恢复上一次的城市数据
					UserInfoObject.getInstance(instance).setCity(oldCity);
					UserInfoObject.getInstance(instance).setCity_name(
							oldCity_Name);
					UserInfoObject.getInstance(instance).setProvince(
							oldProvince);
					UserInfoObject.getInstance(instance).setProvince_name(
							oldProvince_Name);
					// School is only restored when non-empty, because onItemClick cleared it to
					// null. An empty old school leaves the null in place.
					if(!TextUtils.isEmpty(oldSchool)){
						UserInfoObject.getInstance(instance).setSchool(oldSchool);
					}
					UserInfoObject.getInstance(instance);
					UserInfoObject
							.saveLoginInfo(instance);
				} else {
					// Success closes the screen. msg.obj must be non-null here, or toString
					// throws.
					Toast.makeText(context, msg.obj.toString(), 0).show();
					instance.finish();
				}

				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
		setContentView(R.layout.activity_grade_listview);
		instance = this;
		list = new ArrayList<City>();
		mProvince = (Province) getIntent().getSerializableExtra("pro_list");
		gradeListview = (ListView) findViewById(R.id.grade_listview);
		from = getIntent().getStringExtra("from");
		// Takes the first snapshot so the back button can restore even when no city has been
		// picked yet.
		UserInfoObject startInfo = UserInfoObject.getInstance(this);
		oldCity = startInfo.getCity();
		oldCity_Name = startInfo.getCity_name();
		oldProvince = startInfo.getProvince();
		oldProvince_Name = startInfo.getProvince_name();
		oldSchool = startInfo.getSchool();
		setTitle(R.string.check_city);
		setControlVisible(0, 0, View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same caching as CityActivity: the city request is keyed by the province id and only sent
		// while the list is empty.
		if (list.size() <= 0) {
			try {
				LoadingDialog.showLoadingDialog(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			GetCityList mGetCityList = new GetCityList(handler, instance);
			mGetCityList.StartRequest(mProvince.getPro());
		} else {
			gradeListview.setAdapter(new CitysunAdapter(instance, list));
		}
		// The click listener is attached on each resume, after the adapter is set.
		gradeListview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// 记录上一次的城市数据
		UserInfoObject uinfo = UserInfoObject.getInstance(this);
		// The snapshot is retaken on every click, so a restore returns to the state just before
		// this pick, not to the state when the screen opened.
		oldCity = uinfo.getCity();
		oldCity_Name = uinfo.getCity_name();
		oldProvince = uinfo.getProvince();
		oldProvince_Name = uinfo.getProvince_name();
		oldSchool = uinfo.getSchool();

		uinfo.setCity(list.get(position).getAid());
		cityname = list.get(position).getCname();
		uinfo.setCity_name(cityname);
		uinfo.setProvince(mProvince.getPro());
		uinfo.setProvince_name(mProvince.getName());
		// School is cleared because it belonged to the previous city.
		uinfo.setSchool(null);
		UserInfoObject.saveLoginInfo(instance);
		Log.e("", uinfo.getProvince_name()+"--"+uinfo.getCity_name());
		// The change is already saved locally above. Only "info_change" and "from" also send it to
		// the server. Any other value, including null, keeps the local change, makes no request
		// and leaves the screen open.
		if ("info_change".equals(from)) {
			// 存储
			UserInfoObject.saveLoginInfo(instance);
			ModifyPersonalInfo mModifyPersonalInfo = new ModifyPersonalInfo(
					handler, instance);
			mModifyPersonalInfo.StartRequest();
		}  else if ("from".equals(from)) {
			// 存储
			UserInfoObject.saveLoginInfo(instance);
			ModifyPersonalInfo mModifyPersonalInfo = new ModifyPersonalInfo(
					handler, instance);
			mModifyPersonalInfo.StartRequest();
		}

	}

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a zero repeat count stops a held back key from starting several
		// CityActivity screens. The key path does not restore the snapshot; only the on-screen
		// back button does.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Starts a new CityActivity, since that screen finished itself when it opened this one, and
	 * passes "from" again so the flow keeps its context.
	 */
	private void back() {
		Intent intent = new Intent(instance, CityActivity.class);
		intent.putExtra("from", from);
		startActivity(intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Restores the latest snapshot, from onCreate or the last click, saves it, then goes back
		// to the province list.
		case R.id.subfragment_back_btn:
			// 恢复上一次的城市数据
			UserInfoObject.getInstance(instance).setCity(oldCity);
			UserInfoObject.getInstance(instance).setCity_name(
					oldCity_Name);
			UserInfoObject.getInstance(instance).setProvince(
					oldProvince);
			UserInfoObject.getInstance(instance).setProvince_name(
					oldProvince_Name);
			if(!TextUtils.isEmpty(oldSchool)){
				UserInfoObject.getInstance(instance).setSchool(oldSchool);
			}
						UserInfoObject.getInstance(instance);
			UserInfoObject
					.saveLoginInfo(instance);
			back();
			break;
		}
	}

}
