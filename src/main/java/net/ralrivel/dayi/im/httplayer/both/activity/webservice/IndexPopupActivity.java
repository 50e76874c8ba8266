/*
 * Fetches the popup activity list for a user on a background thread and reports the outcome to the
 * caller's Handler as a single Message. The request params are DES-encrypted with Configs.desKey
 * into a ResultObject that is posted as JSON. The reply's data is decrypted with the same key and
 * parsed into IndexActivityDo. arg1 is always INDEX_POPUP_ACTIVITY, and arg2 is 0 on success, the
 * server's negative result code, or -1 on an exception.
 */
package net.ralrivel.dayi.im.httplayer.both.activity.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.activity.dataobject.IndexActivityDo;
import net.ralrivel.dayi.im.httplayer.both.activity.dataobject.IndexPopupActivityParam;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class IndexPopupActivity extends BaseWebService {
	public IndexPopupActivity(Handler handler,Context context){
		super(handler,context);
	}	
	//首页推出活动id
	public final static int INDEX_POPUP_ACTIVITY=1001;
	
	public void startRequest(String uid){
		IndexPopupActivityParam indexPopupActivityParam=new IndexPopupActivityParam();
		indexPopupActivityParam.setAct("activity_list_popup");
		indexPopupActivityParam.setUid(uid);
		ResultObject postResultObject=new ResultObject();
		postResultObject.setData(indexPopupActivityParam.toJsonDesStr(Configs.desKey));
		final String postJsonStr=postResultObject.toJsonStr();
		Map<String,String> postdata=new HashMap<String,String>();
		postdata.put("data",postJsonStr);		
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = INDEX_POPUP_ACTIVITY;	
				try
				{
					HttpController hc=new HttpController(Urls.getUrl(),postJsonStr,context);
					String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
					// Any text before the first {"result" is dropped; if that marker is absent,
					// indexOf returns -1, substring throws, and the catch reports -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject jso = new ResultObject();
					ResultObject resultobject=(ResultObject) jso.initWithJsonStr(hcodeHtmlContent);
					if (resultobject.getResult() >= 0) {
						m.arg2 = 0;
						String data =resultobject.getData();
						//对data解密
						String dataJsonstr= Des.decryptDES(data,Configs.desKey);
						// An empty JSON array means there is no activity to show, so obj is null
						// while arg2 stays 0.
						if (dataJsonstr.equals("[]")) {
							m.obj = null;
						} else {
							/**
							 * 获取json中数据实体对象，便于操作使用
							 */
							Gson sourceGSON = new Gson();
							IndexActivityDo bean = sourceGSON.fromJson(dataJsonstr, IndexActivityDo.class);
							m.obj = bean;
						}
					} else {
						m.arg2 = resultobject.getResult();
						m.obj = resultobject.getMessage();
					}

				}
				catch(Exception ex){
					m.arg2 = -1;
					m.obj = ex.getMessage();
				}
				finally						
				{
					// Sending from finally gives the handler exactly one message per request on
					// every path.
					handler.sendMessage(m);
				}
			}
			
		};
	    thread.start();
	}
}
