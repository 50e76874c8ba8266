/*
 * Asks the server for an address for the current student, building the request internally with act
 * "replace_url" and the uid of the stored user, so callers pass nothing. The reply is decrypted
 * into a GetOneOnOneUrlDataObject and posted to the caller's Handler from a worker thread with
 * arg1 set to a literal code. Errors are sorted by exception type: RequestException passes its own
 * message on, while JSON parse errors and any other exception each yield a fixed string, and only
 * the last kind is logged.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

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

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetOneOnOneUrlDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountRequestDataObject;

/**
 * 获取一对一地址
 * 
 * 
 */
public class GetOneOnOneUrl extends BaseWebService {
	/**
	 * Log tag used solely for the stack trace written in the generic catch.
	 */
	private final String TAG = "GetOneOnOneUrl";

	public GetOneOnOneUrl(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest() {
		StudentAccountRequestDataObject dataObject = new StudentAccountRequestDataObject();
		dataObject.setAct("replace_url");
		// The uid is read from UserInfoObject.getInstance(context) at call time rather than passed
		// in, so it reflects the user stored when StartRequest runs.
		dataObject.setStuID(UserInfoObject.getInstance(context).getUid());
		ResultObject postResultObject = new ResultObject();

		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(dataObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = 9437296;
				try {
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);

					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Keeps the text from the first {"result" onward; a missing marker makes
					// substring throw and ends in the generic catch.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

					if (ro.getResult() >= 0) {
						m.arg2 = 0;
						String data = ro.getData();
						GetOneOnOneUrlDataObject getOneOnOneUrlDataObject = new GetOneOnOneUrlDataObject();
						// There is no inner try here, so a decryption or parse failure falls
						// through to the catch clauses below and is classified by its exception
						// type.
						getOneOnOneUrlDataObject = (GetOneOnOneUrlDataObject) getOneOnOneUrlDataObject.initWithJsonDesStr(data, Configs.desKey);
						m.obj = getOneOnOneUrlDataObject;
					} else {
						m.arg2 = ro.getResult();
						m.obj = ro.getMessage();
					}
				} catch (RequestException re) {
					m.arg2 = -1;
					m.obj = re.getMessage();
				} catch (JsonParseException e) {
					m.arg2 = -1;
					// A fixed text replaces the parser's message, so obj is the same string for
					// every malformed reply.
					m.obj = "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u9519\u8bef";
				} catch (Exception e) {
					// Only this branch logs the full stack trace; the caller still sees just
					// another fixed text as obj.
					Log.i(TAG, Log.getStackTraceString(e));
					m.arg2 = -1;
					m.obj = "\u6570\u636e\u51fa\u9519";
				} finally {
					// Sent from finally, so every call posts one message regardless of which catch
					// ran.
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

}
