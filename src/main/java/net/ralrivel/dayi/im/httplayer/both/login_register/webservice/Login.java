/*
 * Logs in on a background thread. The act "login" is set on the LoginObject, and its DES-JSON form
 * is posted inside a ResultObject envelope. On success the returned data is decrypted into a
 * UserInfoObject that becomes the shared logged-in user. The handler receives one Message tagged
 * Vars.LOGINREQUEST: arg2 is 0 and obj is the stored user on success, or a nonzero code with a
 * text otherwise.
 */
package net.ralrivel.dayi.im.httplayer.both.login_register.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.LoginObject;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class Login extends BaseWebService {

	public Login(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest(LoginObject loginObject) {
		loginObject.setAct("login");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(loginObject.toJsonDesStr(Configs.desKey));
		// The anonymous Thread below reads this value, so it must stay final.
		final String postJsonStr = postResultObject.toJsonStr();
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = Vars.LOGINREQUEST;
				try {
					HttpController hc = new HttpController(
							Urls.GetLoginUrl(), postJsonStr,context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					// A null body is reported as arg2 = -1 with a fixed service-error text,
					// instead of letting replace throw.
					if(hcodeHtmlContent==null){
						m.arg2=-1;
						m.obj="服务异常";
					}else{
						hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
						ResultObject ro = new ResultObject();
						ResultObject ro1 = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
						if (ro1.getResult() >= 0) {
							m.arg2 = 0;
							String data=ro1.getData();
							// The still-encrypted data string is kept in the static
							// UserInfoObject.jsonStr before it is decrypted.
							UserInfoObject.jsonStr=data;
							UserInfoObject user = (UserInfoObject) new UserInfoObject().initWithJsonDesStr(data, Configs.desKey);
							// The user is marked logged in before being stored with
							// setUserInfoObject, so the isLogin check that follows reads the
							// shared state just set.
							user.setLogin(true);
							UserInfoObject.setUserInfoObject(user);
							boolean r=UserInfoObject.isLogin();
							if(r){
								// Success hands back getInstance(context), the shared user, rather
								// than the local object.
								m.obj = UserInfoObject.getInstance(context);
							}else{
								m.arg2  = -1;
								m.obj = "login failed";
							}
						} else {
							m.arg2 = ro1.getResult();
							m.obj = ro1.getMessage();
						}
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
