/*
 * Fetches the event title on a new thread. The request with act "get_first_activity" is encoded
 * with Configs.desKey into the data field of a ResultObject envelope and posted. The reply is
 * decoded into an EventTitleResponse, and exactly one message with arg1 GET_EVENT_TITLE is sent to
 * the caller's handler. arg2 is 0 on success and non-zero on failure, with obj holding the
 * response or an error text.
 */
package net.ralrivel.dayi.im.phone.student.discovery;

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

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

/**
 * 描述：获取发现页面活动标题service
 */
public class GetEventTitleService extends BaseWebService {
	
	private final String TAG = "GetEventTitleService";

	public GetEventTitleService(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest() {
		EventTitleRequest dataObject = new EventTitleRequest();
		dataObject.setAct("get_first_activity");
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(dataObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);
		Thread thread = new Thread() {
			public void run() {
				super.run();
				// The message is created before the try block, so the finally block sends it on
				// every outcome.
				Message m = new Message();
				m.arg1 = Vars.GET_EVENT_TITLE;
				try {
					HttpController hc = new HttpController(
							Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
					// 服务器返回的结果
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Drops any text before the first {"result". If that text is missing, indexOf
					// gives -1 and substring throws; the generic catch then reports "数据出错".
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					// A result of zero or more counts as success. A negative result is passed on
					// as arg2, with the server's message as obj.
					if (ro.getResult() >= 0) {
						m.arg2 = 0;
						String data = ro.getData();
						EventTitleResponse eventTitleResponse = new EventTitleResponse();
						eventTitleResponse = (EventTitleResponse) eventTitleResponse.initWithJsonDesStr(data, Configs.desKey);
						m.obj = eventTitleResponse;
					} else {
						m.arg2 = ro.getResult();
						m.obj = ro.getMessage();
					}
				} catch (RequestException re) {
					m.arg2 = -1;
					m.obj = re.getMessage();
				} catch (JsonParseException e) {
					m.arg2 = -1;
					m.obj = "服务器返回数据格式错误";
				} catch (Exception e) {
					Log.i(TAG, Log.getStackTraceString(e));
					m.arg2 = -1;
					m.obj = "数据出错";
				} finally {
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
