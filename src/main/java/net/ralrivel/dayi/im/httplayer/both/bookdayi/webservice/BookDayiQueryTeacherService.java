/*
 * Posts a teacher lookup for a grade and subject from a background thread and reports back to the
 * caller's Handler. queryTeacher sets the act on the params and wraps their toJsonDesStr form in a
 * ResultObject envelope with result 0 and an empty message. It posts that envelope to
 * Urls.getUrl(), decodes the reply's data with Des.decryptDES and Configs.desKey, and parses it
 * into a list of BookDayiTeacher. Each call posts one Message: arg2 0 with the list in obj, or a
 * nonzero arg2 with a text in obj.
 */
package net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookDayiTeacher;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.QueryTeacherParams;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class BookDayiQueryTeacherService extends BaseWebService{

	private QueryTeacherParams queryParamObj;
	public BookDayiQueryTeacherService(Handler handler,Context context, QueryTeacherParams queryParamObj) {
		super(handler,context);
		this.queryParamObj=queryParamObj;
	}

	
	public void queryTeacher(){
		// This changes the caller's params object. The act string is what tells this request apart
		// from the other services, which post to the same Urls.getUrl().
		queryParamObj.setAct("bookdayi_query_teacher");
		final ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(queryParamObj.toJsonDesStr(Configs.desKey));
		// Built on the calling thread before the worker starts, so changing queryParamObj
		// afterwards does not affect this request.
		final String postJsonStr = postResultObject.toJsonStr();
		Thread thread = new Thread() {
			public void run() {
				super.run();
				// The handler is the target, so sendMessage in the finally block delivers it there
				// on success, server error and exception alike.
				Message msg = Message.obtain(handler);
				try {
					HttpController hc = new HttpController(Urls.getUrl(), postJsonStr,
							context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Everything before the first {"result" is dropped. If that marker is absent,
					// indexOf gives -1, substring throws, and the catch reports arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro
							.initWithJsonStr(hcodeHtmlContent);
					// A result of 0 or above counts as success and is reported as arg2 0. A
					// negative result is passed on as arg2, with the server message in obj.
					if (ro1.getResult() >= 0) {
						String data = ro1.getData();
						data = Des.decryptDES(data, Configs.desKey);
						Gson sourceGSON = new Gson();
						// The TypeToken keeps the generic element type, so Gson builds
						// BookDayiTeacher objects rather than maps.
						List<BookDayiTeacher> dataObj = sourceGSON.fromJson(data,
								new TypeToken<List<BookDayiTeacher>>() {
								}.getType());
						msg.obj = dataObj;
						msg.arg2 = 0;
					} else {
						msg.arg2 = ro1.getResult();
						msg.obj = ro1.getMessage();
					}

				} catch (Exception ex) {
					// Network, decode and parse failures all end here. obj gets the exception
					// message, which can be null.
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
