/*
 * Fetches bookable time slots from a background thread and posts them to the caller's Handler. The
 * request carries only the act name, in a fresh BaseObject wrapped in the same ResultObject
 * envelope the other services post to Urls.getUrl(). A successful reply's data is decoded with
 * Configs.desKey and parsed into a LinkedHashMap from string keys to lists of BookdayiTime. The
 * handler gets that map in obj with arg2 0, or an error text with a nonzero arg2.
 */
package net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice;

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

import java.util.LinkedHashMap;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookdayiTime;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class BookDayiQueryTimeService extends BaseWebService{
	
	public BookDayiQueryTimeService(Handler handler, Context context) {
		super(handler, context);
	}

	public void queryDayiTime(){
		// No query fields are sent. A new object per call means nothing is shared between calls.
		BaseObject queryParamObj=new BaseObject();
		queryParamObj.setAct("bookdayi_query_time");
		final ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(queryParamObj.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		Thread thread = new Thread() {
			public void run() {
				super.run();
				// The handler is the target, so the finally block delivers exactly this message
				// whatever happens in the try.
				Message msg = Message.obtain(handler);
				try {
					HttpController hc = new HttpController(Urls.getUrl(), postJsonStr,
							context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Newlines are removed and any text before the first {"result" is skipped. A
					// reply without that marker makes substring throw and lands in the catch.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro
							.initWithJsonStr(hcodeHtmlContent);
					// Any result of 0 or above is reported as arg2 0. A negative result is passed
					// through with the server's message.
					if (ro1.getResult() >= 0) {
						String data = ro1.getData();
						data = Des.decryptDES(data, Configs.desKey);
						Gson sourceGSON = new Gson();
						@SuppressWarnings("unchecked")
						LinkedHashMap<String,List<BookdayiTime>> dataObj = sourceGSON.fromJson(data,
								new TypeToken<LinkedHashMap<String,List<BookdayiTime>>>() {
								}.getType());
						msg.obj = dataObj;
						msg.arg2 = 0;
					} else {
						msg.arg2 = ro1.getResult();
						msg.obj = ro1.getMessage();
					}

				} catch (Exception ex) {
					// -1 marks local failures such as network errors or malformed replies.
					msg.arg2 = -1;
					msg.obj = ex.getMessage();
				} finally {
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
}
