/*
 * Registers a user on a background thread. The act "register" is set on the UserInfoObject, and
 * its DES-JSON form is posted in a ResultObject envelope. A successful reply is decrypted into a
 * new UserInfoObject, which is passed back as msg.obj. Failures are split by kind, so the handler
 * gets either the request error text, a fixed format-error text or a fixed generic text, always
 * with arg2 = -1.
 */
package net.ralrivel.dayi.im.httplayer.both.login_register.webservice;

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
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class Register extends BaseWebService {
	public static final int REGISTERREQUEST = 36867;
	/**
	 * Log tag for the stack traces written by the catch-all branch.
	 */
	private final String TAG = "Register";

	public Register(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest(UserInfoObject userInfoObject) {
		userInfoObject.setAct("register");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(userInfoObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = Vars.REGISTERREQUEST;
				try {
					HttpController hc = new HttpController(
							Urls.GetRegisterUrl(), postJsonStr,context);
					String hcodeHtmlContent = hc.httpSendDataBody().replace(
							"\n", "");
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					if (ro1.getResult() >= 0) {
							m.arg2 = 0;
							String data=ro1.getData();
							UserInfoObject userInfoObject=new UserInfoObject();
							// Decrypts and parses the reply data with the same Configs.desKey used
							// for the request. The caller's object is left as it was apart from
							// its act.
							userInfoObject = (UserInfoObject) userInfoObject.initWithJsonDesStr(data, Configs.desKey); 
							m.obj = userInfoObject;
					} else {
						m.arg2 = ro1.getResult();
						m.obj = ro1.getMessage();
					}
				} catch (RequestException re) {
					m.arg2 = -1;
					m.obj = re.getMessage();
				} catch(JsonParseException e){
					m.arg2=-1;
					m.obj="服务器返回数据格式错误";
				}catch (Exception ex) {
					// Only this branch logs the stack trace, at info level, because its obj text
					// does not carry the cause.
					Log.i(TAG, Log.getStackTraceString(ex));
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
