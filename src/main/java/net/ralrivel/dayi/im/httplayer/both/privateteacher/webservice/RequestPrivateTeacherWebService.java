/*
 * Submits a private tutoring application on a background thread and reports the server's result
 * code to the caller's Handler. The student's uid, name, phone and subject, plus a teacher id when
 * one is given, go under act applyteacher. They are DES-encrypted into the data of a ResultObject
 * envelope, which is posted to Urls.GetCheckMobileValdNumberUrl(). The reply's data is not
 * decoded.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.RequestPrivateTeacherParams;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

/**
 *申请私人辅导
 *
 */
public class RequestPrivateTeacherWebService extends BaseWebService {

	public RequestPrivateTeacherWebService(Handler handler, Context context) {
		super(handler, context);
	}
	/**
	 * 申请私人辅导
	 */
	public void StartRequest(String uid,String stuName,String stuPhone,String subject,String tid){
		final RequestPrivateTeacherParams requestPvtTeaParam=new RequestPrivateTeacherParams();
		requestPvtTeaParam.setAct("applyteacher");
		requestPvtTeaParam.setUid(uid);
		requestPvtTeaParam.setName(stuName);
		requestPvtTeaParam.setPhone(stuPhone);
		requestPvtTeaParam.setSubject(subject);
		// TextUtils.isEmpty is true for both null and "", so in either case setTid is never called
		// and the parameter object keeps whatever tid it started with.
		if(!TextUtils.isEmpty(tid)){
			requestPvtTeaParam.setTid(tid);
		}
		
		final ResultObject postResultObject=new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(requestPvtTeaParam.toJsonDesStr(Configs.desKey));
		final String postJsonStr=postResultObject.toJsonStr();
		Map<String,String> requestMap=new HashMap<String, String>();
		requestMap.put("data", postJsonStr);
		
		Thread thread=new Thread(){
			@Override
			public void run() {
				super.run();
				Message m=new Message();
				// Every reply Message is tagged with arg1 0x333 so the handler can recognise this
				// request.
				m.arg1=0x333;
				try{

					HttpController hc=new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,context);
					String hcodeHtmlContent=hc.httpSendDataBody();
					hcodeHtmlContent=hcodeHtmlContent.replace("\n", "");
					// Cuts the body to begin at the first {"result"; a body without that marker
					// makes substring throw, which the outer catch turns into arg2 -1.
					hcodeHtmlContent=hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro=new ResultObject();
					ResultObject ro1=(ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					// On success arg2 is the non-negative server result and obj stays null; on
					// refusal arg2 is the negative result and obj the server message; a thrown
					// exception gives arg2 -1.
					if(ro1.getResult()>=0){
						try{
							m.arg2=ro1.getResult();
						}catch(Exception ex){
							m.arg2=-1;
							m.obj=ex.getMessage();
						}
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
