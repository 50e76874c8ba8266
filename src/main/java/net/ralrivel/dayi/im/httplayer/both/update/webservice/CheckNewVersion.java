/*
 * Asks the server whether a newer app version exists, using the caller's VersionObject as the
 * request body, and delivers the result to the caller's Handler. The request is tagged with the
 * "update" action, encrypted into a ResultObject envelope and posted from a background thread. A
 * non-negative reply has its data turned into a VersionCheckResult. Every outcome arrives in one
 * Message with arg1 Vars.CHECKVERSION. arg2 is 0 on success, the server's negative code on
 * rejection, or -1 when decoding or the request throws.
 */
package net.ralrivel.dayi.im.httplayer.both.update.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.update.dataobject.VersionCheckResult;
import net.ralrivel.dayi.im.httplayer.both.update.dataobject.VersionObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class CheckNewVersion extends BaseWebService{

	public CheckNewVersion(Handler handler, Context context) {
		super(handler, context);
	}
	public void StartRequest(VersionObject versionObject){
		
		// The action is set on the caller's object itself, so that object is modified by this
		// call.
		versionObject.setAct("update");
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(versionObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("data", postJsonStr);
		Thread webServiceThread = new Thread() {
			public void run() {
				super.run();				
				Message childMsg = new Message();
				childMsg.arg1 = Vars.CHECKVERSION;
				try {					
					
					HttpController hController = new HttpController(Urls.GetLoginUrl(), postJsonStr, context);
					String hcodeHtmlContent = hController.httpSendDataBody();
					// A null reply throws here, and the outer catch reports it as arg2 -1 with the
					// exception message.
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
						
					ResultObject retResultObject = new ResultObject();
					Object templateObject = (ResultObject) retResultObject
							.initWithJsonStr(hcodeHtmlContent);
					retResultObject = ((ResultObject) templateObject);
					int operResult = retResultObject.getResult();
					if (operResult >= 0) {
						try{
							childMsg.arg2 = 0;
							String sourceDesJson = retResultObject.getData();
							VersionCheckResult versionCheckResult = new VersionCheckResult();
							// The cast replaces the fresh instance with whatever
							// initWithJsonDesStr returns from the encrypted data and
							// Configs.desKey; any failure there is caught below and reported as
							// arg2 -1.
							versionCheckResult = (VersionCheckResult)versionCheckResult.initWithJsonDesStr(sourceDesJson, Configs.desKey);
							childMsg.obj = versionCheckResult;
						}catch(Exception e){
							childMsg.arg2 = -1;
							childMsg.obj = e.getMessage();
						}
					} else {
						childMsg.arg2 = operResult;
						childMsg.obj = retResultObject.getMessage();
					}
				} catch (Exception ex) {
					childMsg.arg2 = -1;
					childMsg.obj = ex.getMessage();
				} finally {
					// The send sits in finally, so the handler gets a Message on every path,
					// including exceptions.
					handler.sendMessage(childMsg);
				}
			}
		};
		webServiceThread.start();
	}
}
