/*
 * Asks the server for the web URLs on a background thread and reports the result to the caller's
 * Handler. startRequest wraps a WebUrlRequest whose act is "course_article_url" in a ResultObject
 * envelope. The envelope's data is the request serialized with toJsonDesStr and Configs.desKey.
 * The reply is cut down to its JSON, unwrapped, and its data is decoded into a WebUrlResponse with
 * the same key. The handler gets one Message with arg1 set to Vars.GET_WEB_URL and arg2 of 0 on
 * success.
 */
package net.ralrivel.dayi.im.phone.student.welcome.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;
import com.wellevio.lib.network.http.httprequest.RequestException;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

class GetWebUrlService extends BaseWebService {
	private final String	TAG	= GetWebUrlService.class.getSimpleName();

	public GetWebUrlService(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * Returns at once; the result arrives later through the handler passed to the constructor,
	 * never as a return value.
	 */
	public void startRequest() {
		WebUrlRequest dataObject = new WebUrlRequest();
		dataObject.setAct("course_article_url");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(dataObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();

		Map<String, String> params = new HashMap<String, String>();
		params.put("data", postJsonStr);

		Thread thread = new Thread() {
			public void run() {
				super.run();
				// The message is created before the try so the finally block can send it whatever
				// path is taken.
				Message m = new Message();
				m.arg1 = Vars.GET_WEB_URL;
				try {
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(),
							postJsonStr, context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Newlines are removed and any text before the first {"result" is dropped. If
					// that marker is missing, indexOf gives -1, substring throws, and the generic
					// catch reports the fixed data-error text.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject parsedResult = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					// A result of 0 or more counts as success, with arg2 0 and obj a
					// WebUrlResponse. A negative result is passed on as arg2, with the server's
					// message as obj.
					if (parsedResult.getResult() >= 0) {
						m.arg2 = 0;
						String data = parsedResult.getData();
						WebUrlResponse webUrlResponse = new WebUrlResponse();
						WebUrlResponse parsedResponse = (WebUrlResponse) webUrlResponse
								.initWithJsonDesStr(data, Configs.desKey);
						m.obj = parsedResponse;
					} else {
						m.arg2 = parsedResult.getResult();
						m.obj = parsedResult.getMessage();
					}
				} catch (RequestException re) {
					m.arg2 = -1;
					m.obj = re.getMessage();
					return;
				} catch (JsonParseException e) {
					m.arg2 = -1;
					m.obj = "服务器返回数据格式错误";
					return;
				} catch (Exception e) {
					Log.i(TAG, Log.getStackTraceString(e));
					m.arg2 = -1;
					m.obj = "数据出错";
					return;
				} finally {
					// The finally block still runs after the returns in the catch blocks, so the
					// handler receives exactly one message per request, on failure with arg2 -1
					// and a String in obj.
					handler.sendMessage(m);
				}

			}
		};
		thread.start();
	}
}
