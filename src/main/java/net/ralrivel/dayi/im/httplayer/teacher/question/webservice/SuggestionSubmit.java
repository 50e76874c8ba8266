/*
 * Sends user feedback text with act suggestion on a background thread and reports the outcome
 * through the caller's Handler, with arg1 = Vars.SUGGESTIONREQUEST. The request object takes
 * username and uid from UserInfoObject.getInstance(context) plus the given content. It is encoded
 * with Configs.desKey into a ResultObject envelope and posted as JSON. The reply is trimmed at
 * {"result" and parsed. Both success and error deliver the server's message string rather than a
 * data object.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.suggestion.SuggestionRequestObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

/**
 * Unlike the other services, this one builds its own request object from the stored user instead
 * of taking one from the caller.
 */
public class SuggestionSubmit extends BaseWebService {
	public SuggestionSubmit(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * 提交意见或反馈的请求
	 * @param content　意见反馈的内容
	 */
	public void StartRequest(String content) {
		SuggestionRequestObject suggestionRequestObject = new SuggestionRequestObject();
		// Username and uid are read on the calling thread when the request is built, before the
		// background thread starts.
		suggestionRequestObject.setUsername(UserInfoObject.getInstance(context).getUsername());
		suggestionRequestObject.setUid(UserInfoObject.getInstance(context).getUid());
		suggestionRequestObject.setContent(content);
		suggestionRequestObject.setAct("suggestion");
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(suggestionRequestObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);
		Thread thread = new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				msg.arg1 = Vars.SUGGESTIONREQUEST;
				try {
					HttpController httpController = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
					String hcodeContent = httpController.httpSendDataBody();
					// 去掉换行符
					hcodeContent = hcodeContent.replace("\n", "");
					// Only text from the first {"result" onward is parsed. If the marker is
					// absent, substring throws and the result becomes arg2 = -1.
					hcodeContent = hcodeContent.substring(hcodeContent.indexOf("{\"result\""));
					ResultObject resultObject = new ResultObject();
					resultObject = (ResultObject) resultObject.initWithJsonStr(hcodeContent);
					if (resultObject.getResult() >= 0) {
						try {
							msg.arg2 = 0;
							// On success obj is just the server's message string, so the handler
							// gets no ResultObject here.
							msg.obj = resultObject.getMessage();
						} catch (Exception ex) {
							msg.arg2 = -1;
							msg.obj = ex.getMessage();
						}
					} else {
						// A negative code such as -1 goes into arg2 unchanged, so it matches the
						// value used for local exceptions.
						msg.arg2 = resultObject.getResult();
						msg.obj = resultObject.getMessage();
					}
				} catch (Exception ex) {
					msg.arg2 = -1;
					msg.obj = ex.getMessage();
				} finally {
					// The handler receives a message on every path, including when parsing or the
					// network call fails.
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
}
