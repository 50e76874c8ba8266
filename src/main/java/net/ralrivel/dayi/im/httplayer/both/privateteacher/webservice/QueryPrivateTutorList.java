/*
 * Fetches the private tutoring list for a uid on a background thread and delivers it to the
 * caller's Handler. The act fudaostream and the uid are DES-encrypted into a ResultObject
 * envelope, serialized and posted. The reply is trimmed to its JSON and parsed. On a non-negative
 * result, its data is decrypted, logged and mapped by Gson into a list of PrivateTutorDo, which is
 * set as obj with arg2 0.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.PrivateTutorDo;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.QueryPrivateTutorListParams;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class QueryPrivateTutorList extends BaseWebService {

	/**
	 * Copied into arg1 of every reply Message this service sends, on success or failure.
	 */
	public static final int QUERY_PRIVATE_TUTOR_LIST=1001;
	
	public QueryPrivateTutorList(Handler handler, Context context) {
		super(handler, context);
	}
	/**
	 * 私人辅导列表
	 */
	public void startRequest(String uid){
		QueryPrivateTutorListParams queryPrivateTutorListParams=new QueryPrivateTutorListParams();
		queryPrivateTutorListParams.setAct("fudaostream");
		queryPrivateTutorListParams.setUid(uid);
		
		final ResultObject postResultObject=new ResultObject();
		postResultObject.setData(queryPrivateTutorListParams.toJsonDesStr(Configs.desKey));
		final String postJsonStr=postResultObject.toJsonStr();
		Map<String,String> requestMap=new HashMap<String, String>();
		requestMap.put("data", postJsonStr);

		Thread thread=new Thread(){
			@Override
			public void run() {
				super.run();
				Message m=new Message();
				m.arg1=QUERY_PRIVATE_TUTOR_LIST;
				try{
					
					HttpController hc=new HttpController(Urls.getUrl(), postJsonStr,context);
					String hcodeHtmlContent=hc.httpSendDataBody();
					Log.e("fudaostream（辅导列表） 返回全串：", hcodeHtmlContent);
					hcodeHtmlContent=hcodeHtmlContent.replace("\n", "");
					// Skips any text ahead of the first {"result"; if it is absent, substring(-1)
					// throws and the catch reports arg2 -1 with the exception text.
					hcodeHtmlContent=hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro=new ResultObject();
					ResultObject ro1=(ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					if(ro1.getResult()>=0){
						m.arg2=0;
						String data=ro1.getData();
						String decodeData=Des.decryptDES(data, Configs.desKey);
						Log.e("fudaostream（辅导列表） 返回结果：", decodeData);
						Gson sourceGSON=new Gson();
						// The anonymous TypeToken subclass keeps the element type
						// List<PrivateTutorDo> available at runtime, which Gson needs to build
						// typed elements instead of generic maps.
						List<PrivateTutorDo> tutorDos = sourceGSON.fromJson(decodeData,new TypeToken<List<PrivateTutorDo>>(){}.getType());
						m.obj=tutorDos;
					}else{
						// A negative server result is passed through unchanged as arg2, with the
						// server's message in obj for display.
						m.arg2=ro1.getResult();
						m.obj=ro1.getMessage();
					}
				}catch(Exception ex){
					m.arg2=-1;
					m.obj=ex.getMessage();
				}finally{
					handler.sendMessage(m);
				}
			}

		};
		thread.start();
	}
}
