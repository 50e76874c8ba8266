/*
 * Delivers the province list to the caller's handler as a message with arg1 589827, arg2 0 and the
 * list in obj. StartRequest uses the local database only when the shared preference
 * isCityInsertFinised/finished is true. Otherwise it starts a network download whose reply returns
 * to resultHandler. On a successful reply the list is published at once in the static
 * globalProvinceList and forwarded, while a separate thread writes it to the database and only
 * then sets the flag.
 */
package net.ralrivel.dayi.im.httplayer.both.area.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.database.ProvinceTableHelper;
import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class GetProvinceList {
	/**
	 * Shared with GetCityList, which serves cities from memory once this is set; it stays null
	 * until a download in this process succeeds.
	 */
	public static List<Province> globalProvinceList = null;
	Context context;
	Handler handler;
	ProvinceTableHelper provinceTableHelper;
	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			super.handleMessage(msg);
			switch (msg.arg1) {
			// Matches the arg1 that RequestCityListFromNetwork puts on its reply.
			case Vars.CITYLISTREQUEST:
				if (msg.arg2 < 0) {
					String errorMessage = (String) msg.obj;
					if (errorMessage != null && errorMessage.length() > 0) {
						Toast.makeText(context, errorMessage,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					final List<Province> tmpProvinceList = (List<Province>) msg.obj;
					if (tmpProvinceList != null) {
						Thread thread = new Thread() {
							@Override
							public void run() {
								super.run();
								InitArea initArea = new InitArea(context);
								initArea.init(tmpProvinceList);
								SharedPreferences sp = context
										.getSharedPreferences(
												"isCityInsertFinised",
												Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								// Set only after init returns, so a process that dies mid-insert
								// leaves the flag false and the next StartRequest downloads again.
								editor.putBoolean("finished", true);
								editor.commit();
							}
						};
						thread.start();
						globalProvinceList = tmpProvinceList;
						List<Province> provinceList = tmpProvinceList;
						Message m = new Message();
						m.obj = provinceList;
						m.arg1 = 589827;
						m.arg2 = 0;
						handler.sendMessage(m);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	public GetProvinceList(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;

	}

	public void StartRequest() {
		// 从本地库中查找省份列表，城市数据未插入完成的话，就从服务器中取
		this.provinceTableHelper = new ProvinceTableHelper(context,
				Configs.DATABASENAME, Configs.DATABASENAMEVERSION,
				Province.class);
		List<Province> provinceList = this.provinceTableHelper
				.GetAllProvince();
		SharedPreferences sp = context.getSharedPreferences(
				"isCityInsertFinised", Context.MODE_PRIVATE);
		Boolean isCityInsertFinised = sp.getBoolean("finished", false);
		if(isCityInsertFinised){
			Message m = new Message();
			m.obj = provinceList;
			m.arg1 = 589827;
			m.arg2 = 0;
			this.handler.sendMessage(m);
		}else {
			// 从网络下载省份列表
			RequestCityListFromNetwork requestCityListFromNetwork = new RequestCityListFromNetwork(
					resultHandler, context);
			requestCityListFromNetwork.StartRequest();
		}
	}
}
