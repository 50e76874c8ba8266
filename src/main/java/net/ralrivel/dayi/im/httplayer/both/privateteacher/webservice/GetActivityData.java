/*
 * Fetches activity data for a user off the main thread and reports it to the caller's Handler.
 * startRequest DES-encrypts the parameters into the data field of a ResultObject envelope and
 * serializes that to JSON before starting a thread. The thread posts the string, parses the reply
 * envelope, decrypts its data into a list of ActivityDataEntity, and sends exactly one Message
 * tagged with GET_ACTIVITY_DATA.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.ActivityDataEntity;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.QueryPrivateTutorListParams;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class GetActivityData extends BaseWebService {

	/**
	 * Set as arg1 of the reply Message so the receiving handler can tell which request the reply
	 * belongs to.
	 */
	public static final int GET_ACTIVITY_DATA=1007;

	public GetActivityData(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * 加载活动数据
	 */
	public void startRequest(String uid){
		QueryPrivateTutorListParams queryPrivateTutorListParams=new QueryPrivateTutorListParams();
		queryPrivateTutorListParams.setAct("activity_list_text");
		queryPrivateTutorListParams.setUid(uid);

		final ResultObject postResultObject=new ResultObject();
		// The parameters are encrypted here, on the calling thread, so the worker thread only has
		// to capture the finished JSON string.
		postResultObject.setData(queryPrivateTutorListParams.toJsonDesStr(Configs.desKey));
		final String postJsonStr=postResultObject.toJsonStr();
		Thread thread=new Thread(){
			@Override
			public void run() {
				super.run();
				Message m=new Message();
				m.arg1=GET_ACTIVITY_DATA;
				try{
					HttpController hc=new HttpController(Urls.getUrl(), postJsonStr,context);
					String hcodeHtmlContent=hc.httpSendDataBody();
					hcodeHtmlContent=hcodeHtmlContent.replace("\n", "");
					// Drops anything before the first {"result" so leading text in the body
					// doesn't break parsing; if that marker is missing, indexOf gives -1,
					// substring throws, and the catch reports arg2 -1 with the exception text.
					hcodeHtmlContent=hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro=new ResultObject();
					ResultObject ro1=(ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					// A non-negative server result is reported as arg2 0 with the decoded list in
					// obj; a negative result is passed through as arg2 with the server message in
					// obj.
					if(ro1.getResult()>=0){
						m.arg2=0;
						String data=ro1.getData();
						String decodeData= Des.decryptDES(data, Configs.desKey);
						Gson sourceGSON=new Gson();
						List<ActivityDataEntity> activityDataEntities=sourceGSON.fromJson(decodeData,new TypeToken<List<ActivityDataEntity>>(){}.getType());
						m.obj=activityDataEntities;
					}else{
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
