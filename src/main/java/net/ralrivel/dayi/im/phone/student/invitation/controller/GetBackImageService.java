/*
 * Requests the background image on a worker thread and reports the outcome through the handler.
 * StartRequest encrypts a request object into an outer ResultObject, posts its JSON, cuts the
 * reply down to the part starting at the result key, and on a non-negative result decrypts the
 * data into a BackImageResponse. One Message is sent per call, from the finally block. On success
 * arg2 is 0 and obj holds the response; otherwise arg2 is the server code or -1 and obj holds a
 * text.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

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
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class GetBackImageService extends BaseWebService{
	
	private final String TAG="GetBackImageService";

	
	public GetBackImageService(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest() {
		BackImageRequest dataObject = new BackImageRequest();
		
		// 设置请求对象.
		dataObject.setAct("invite_users_bg");
		
		// 设置外层参数请求对象.
		final ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		// The inner object is encrypted with Configs.desKey and becomes the outer data field, with
		// result 0 and an empty message alongside it.
		postResultObject.setData(dataObject.toJsonDesStr(Configs.desKey));
		
		final String postJsonStr = postResultObject.toJsonStr();		
		Map<String, String> BackImageMap = new HashMap<String, String>();
		BackImageMap.put("data", postJsonStr);
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				
				try {
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Drops any prefix, so a reply like x{"result":0,...} becomes
					// {"result":0,...}. If the marker is missing, indexOf gives -1, substring
					// throws, and the general catch sets arg2 to -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					
					ResultObject ro = new ResultObject();
					ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					
					// Zero counts as success; a negative server code goes to arg2 with the
					// server's message in obj.
					if(ro.getResult() >= 0){
						// 请求成功
						m.arg2 = 0;
						String data = ro.getData();
						
						//解密数据
						BackImageResponse bir = null;
						bir = new BackImageResponse();
						// The payload is decrypted with the same key used to encrypt the request.
						bir = (BackImageResponse) bir.initWithJsonDesStr(data, Configs.desKey);
						m.obj = bir;
					}else{
						// 请求失败
						m.arg2 = ro.getResult();
						m.obj = ro.getMessage();
					}
					
					
				} catch(RequestException re) {
					m.arg2 = -1;
					m.obj = re.getMessage();
				} catch(JsonParseException ex) {
					m.arg2 = -1;
					m.obj = "服务器返回数据格式错误";
				} catch(Exception e) {
					Log.i(TAG, Log.getStackTraceString(e));
					m.arg2 = -1;
					m.obj = "数据出错";
				} finally {
					// Runs after every branch, so the handler hears about caught failures too.
					handler.sendMessage(m);
				}
			}
		};
		
		thread.start();
	


	}
	
}
