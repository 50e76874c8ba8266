/*
 * Queries the server with act "get_practicecard" for the user held in the injected UserInfoObject
 * and posts the outcome to the caller's Handler from a background thread with arg1
 * Vars.GETPRACTICECARDREQUEST. On success obj is the envelope's message string itself, with no
 * decryption, so the receiver parses it. Failures carry arg2 -1 or the server's negative result.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

/**
 * 学生时时提问点券和练习卡数量
 *
 */
public class GetPracticecard extends BaseWebService {

	/**
	 * Held from construction and reused by every StartRequest; each call overwrites its act field.
	 */
	private UserInfoObject userInfoObject;

	public GetPracticecard(UserInfoObject userInfoObject, Handler handler, Context context) {
		super(handler, context);
		this.userInfoObject = userInfoObject;
	}

	/**
	 * StartRequest:开始执行
	 */
	public void StartRequest() {
		// This changes the shared user object, so any later serialization of it elsewhere carries
		// act "get_practicecard" unless that code resets it.
		userInfoObject.setAct("get_practicecard");
		ResultObject postResultObject = new ResultObject();

		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(userInfoObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = Vars.GETPRACTICECARDREQUEST;
				try {
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);

					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Keeps only the envelope from the first {"result" onward; a missing marker
					// makes substring throw and is reported as arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

					if (ro.getResult() >= 0) {
						try {
							m.arg2 = 0;
							// Nothing is decrypted, so obj is a plain String on success and on
							// failure alike, and only arg2 tells the two apart.
							String data = ro.getMessage();// 返回数据在message里面
							m.obj = data;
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
					// Posting in finally means every call sends one message.
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
