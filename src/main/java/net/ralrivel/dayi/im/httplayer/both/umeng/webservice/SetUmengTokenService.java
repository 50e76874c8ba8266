/*
 * Sends a token registration request on a background thread and reports the reply to the caller's
 * Handler. StartRequest stamps the caller's object with the "set_token" action, encrypts it into a
 * ResultObject envelope and posts it. On a non-negative reply, the raw data string is handed to
 * UserInfoObject. Its login check then decides whether the message carries the user instance or a
 * failure text. The Message's arg1 starts as Vars.SET_UMENG_TOKEN.
 */
package net.ralrivel.dayi.im.httplayer.both.umeng.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.umeng.dataobject.SetUmengObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class SetUmengTokenService extends BaseWebService{

	public SetUmengTokenService(Handler handler, Context context) {
		super(handler, context);
	}
	public void StartRequest(SetUmengObject umengObject) {		
		// This changes the caller's own object, so its act stays "set_token" after the call.
		umengObject.setAct("set_token");
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(umengObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("data", postJsonStr);
		Thread webServiceThread = new Thread() {
			public void run() {
				super.run();				
				Message childMsg = new Message();
				childMsg.arg1 = Vars.SET_UMENG_TOKEN;
				try {					
					
					HttpController hController = new HttpController(Urls.GetLoginUrl(), postJsonStr, context);
					String hcodeHtmlContent = hController.httpSendDataBody();
					// A null body skips parsing, and obj carries a fixed error text.
					if(hcodeHtmlContent == null){
						childMsg.arg1 = -1;
						childMsg.obj = "服务异常";
					}else{
						hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
						
						ResultObject retResultObject = new ResultObject();
						Object templateObject = (ResultObject) retResultObject
								.initWithJsonStr(hcodeHtmlContent);
						retResultObject = ((ResultObject) templateObject);
						int operResult = retResultObject.getResult();
						if (operResult >= 0) {
							childMsg.arg2 = 0;
							String sourceDesJson = retResultObject.getData();
							// The data string is stored, without decrypting, in a static field of
							// UserInfoObject before isLogin is checked, so this reply changes
							// state shared by every user of that class.
							UserInfoObject.jsonStr = sourceDesJson;
							boolean islogin = UserInfoObject.isLogin();
							if(islogin){
								childMsg.obj = UserInfoObject.getInstance(context);
							}else{
								// A success code without a confirmed login is still reported as
								// failure: arg2 becomes -1 and obj a fixed text.
								childMsg.arg2 = -1;
								childMsg.obj = "login failed";
							}							
						} else {
							childMsg.arg2 = operResult;
							childMsg.obj = retResultObject.getMessage();
						}
					}
				} catch (Exception ex) {
					childMsg.arg2 = -1;
					childMsg.obj = ex.getMessage();
				} finally {
					// Sending from finally ensures the handler gets a Message even when parsing or
					// the login check throws.
					handler.sendMessage(childMsg);
				}
			}
		};
		webServiceThread.start();
	}
}
