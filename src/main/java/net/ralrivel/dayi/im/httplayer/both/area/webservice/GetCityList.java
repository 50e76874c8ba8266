/*
 * Delivers the cities of one province to the caller's handler as a message with arg1
 * Vars.CITYLISTREQUEST, arg2 0 and the city list in obj. StartRequest answers from
 * GetProvinceList.globalProvinceList when a download has already filled it, and otherwise from the
 * local database. The resultHandler takes a downloaded province list instead, stores it through
 * InitArea and then re-reads the province's cities. It uses the provinceId and cityTableHelper
 * fields that StartRequest sets.
 */
package net.ralrivel.dayi.im.httplayer.both.area.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.database.CityTableHelper;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.City;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class GetCityList {
	Context context;
	Handler handler;
	CityTableHelper cityTableHelper;
	String provinceId;
	/**
	 * On a negative arg2, obj holds an error text, which is shown as a toast only when it is
	 * non-empty.
	 */
	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			super.handleMessage(msg);
			switch (msg.arg1) {
			case Vars.CITYLISTREQUEST:
				if (msg.arg2 < 0) {
					String errorMessage = (String) msg.obj;
					if (errorMessage != null && errorMessage.length() > 0) {
						Toast.makeText(context, errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					List<Province> tmpProvinceList = (List<Province>) msg.obj;
					if (tmpProvinceList != null) {
						InitArea initArea = new InitArea(context);
						initArea.init(tmpProvinceList);
						List<City> cityList = cityTableHelper
								.GetAllCityByProvinceId(provinceId);
						// An empty lookup sends nothing, so the caller gets no reply in that case.
						if (cityList.size() > 0) {
							Message m = new Message();
							m.obj = cityList;
							m.arg1 = Vars.CITYLISTREQUEST;
							m.arg2 = 0;
							handler.sendMessage(m);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	public GetCityList(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;

	}

	public void StartRequest(String provinceId) {
		this.provinceId = provinceId;
		if (GetProvinceList.globalProvinceList != null) {
			Province province;
			// Every province whose pro equals provinceId sends its own message, and with no match
			// none is sent.
			for(int i=0; i<GetProvinceList.globalProvinceList.size(); i++){
				province = GetProvinceList.globalProvinceList.get(i);
				if(province.getPro().equals(provinceId)){
					List<City> cityList = province.getCity();
					Message m = new Message();
					m.obj = cityList;
					m.arg1 = Vars.CITYLISTREQUEST;
					m.arg2 = 0;
					this.handler.sendMessage(m);
				}
			}
			
		} else {
			// 从本地库中查找对应省份下的城市
			this.cityTableHelper = new CityTableHelper(context,
					Configs.DATABASENAME, Configs.DATABASENAMEVERSION,
					City.class);
			// Unlike the handler path, this sends the list even when it is empty.
			List<City> cityList = this.cityTableHelper
					.GetAllCityByProvinceId(provinceId);
			Message m = new Message();
			m.obj = cityList;
			m.arg1 = Vars.CITYLISTREQUEST;
			m.arg2 = 0;
			this.handler.sendMessage(m);
		}
	}
}
