/*
 * Runs the school query against the server on a worker thread and reports once to the inherited
 * handler. The query object, tagged get_school, is encrypted with Configs.desKey and wrapped in a
 * ResultObject envelope with result 0 and an empty message, then posted to Urls.GetLoginUrl().
 * Every reply carries arg1 589827. On success arg2 is 0 with a TotalShcool in obj; a negative
 * server result gives that code and the server message, and any failure gives -1 with the
 * exception text.
 */
package net.ralrivel.dayi.im.httplayer.both.area.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.SchoolRequestDataObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class GetSchool extends BaseWebService {

	public GetSchool(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * 启动请求
	 * 
	 * @param schoolRequestDataObject 学校查询请求对象
	 */
	public void StartRequest(SchoolRequestDataObject schoolRequestDataObject) {
		// Sets act on the caller's own object, so that object stays changed after the call.
		schoolRequestDataObject.setAct("get_school");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(schoolRequestDataObject
				.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("data", postJsonStr);

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();

				Message m = new Message();
				m.arg1 = 589827;
				try {
					HttpController hc = new HttpController(Urls.GetLoginUrl(),
							postJsonStr, context);
					String hcodeHtmlContent = hc.httpSendDataBody();

					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");

					ResultObject ro = new ResultObject();
					ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

					// A result of 0 counts as success; only negative codes are passed on as
					// errors.
					if (ro.getResult() >= 0) {
						try {
							m.arg2 = 0;
							String data = ro.getData();
							TotalShcool totalShcool = new TotalShcool();
							totalShcool = (TotalShcool) totalShcool
									.initWithJsonDesStr(data, Configs.desKey);
							m.obj = totalShcool;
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
					// Sent from finally so each call yields one message, even when the request or
					// parsing throws.
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
