/*
 * Downloads the full province and city list on a worker thread and reports once to the inherited
 * handler with arg1 Vars.CITYLISTREQUEST, which GetProvinceList's resultHandler matches. The
 * request is a BaseObject tagged pro_city, encrypted with Configs.desKey inside a ResultObject
 * envelope with result 0, and posted to Urls.GetLoginUrl(). On a non-negative reply code the data
 * is decrypted and parsed into the list with arg2 0. A negative code is passed through with the
 * server message, and any exception gives arg2 -1 with its text.
 */
package net.ralrivel.dayi.im.httplayer.both.area.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.BaseObject;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class RequestCityListFromNetwork extends BaseWebService {
	public RequestCityListFromNetwork(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * 启动请求
	 */
	public void StartRequest() {
		BaseObject baseObject = new BaseObject();

		baseObject.setAct("pro_city");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(baseObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("data", postJsonStr);

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();

				Message m = new Message();
				m.arg1 = Vars.CITYLISTREQUEST;
				try {
					HttpController hc = new HttpController(Urls.GetLoginUrl(),
							postJsonStr, context);
					String hcodeHtmlContent = hc.httpSendDataBody();

					// Newlines are stripped from the raw reply before it is parsed as the JSON
					// envelope.
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");

					ResultObject ro = new ResultObject();
					ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

					if (ro.getResult() >= 0) {
						try {
							m.arg2 = 0;
							String data = ro.getData();
							String decodeData = Des.decryptDES(data,
									Configs.desKey);
							Gson sourceGSON = new Gson();

							// The anonymous TypeToken subclass keeps the List<Province> element
							// type at runtime, so Gson builds Province objects rather than generic
							// maps.
							List<Province> tmpProvinceList = sourceGSON
									.fromJson(
											decodeData,
											new TypeToken<List<Province>>() {
											}.getType());

							m.obj = tmpProvinceList;
						} catch (Exception ex) {
							m.arg2 = -1;
							m.obj = ex.getMessage();

						}
					} else {

						m.arg2 = ro.getResult();
						m.obj = ro.getMessage();
					}
				} catch (Exception ex) {
					m.arg2 = -1;
					m.obj = ex.getMessage();

				} finally {
					handler.sendMessage(m);

				}
			}
		};
		thread.start();
	}
}
