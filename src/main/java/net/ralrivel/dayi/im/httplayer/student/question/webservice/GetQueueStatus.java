/*
 * Asks the server for a queue status and reports the answer to the caller's handler. The request
 * carries act "front_count", a tid and, in the overload, a uid. It is encrypted with
 * Configs.desKey and placed in the data field of a ResultObject envelope. The envelope is posted
 * on a new thread. The result comes back as a Message with arg1 set to Vars.GETQUEUESTATUSREQUEST.
 * On success arg2 is 0 and obj holds the decoded QueueStatusDataObject. When the server returns a
 * negative result, arg2 is that code and obj is its message. On any exception, arg2 is -1 and obj
 * is the exception text.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QueueStatusDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QueueStatusRequestDataObject;

public class GetQueueStatus extends BaseWebService {
	public GetQueueStatus(Handler handler,Context context)
	{
		super(handler,context);
	}
	
	/**
	 * Returns at once, and the outcome arrives later on the handler.
	 */
	public void StartRequest(final String tid)
	{
		QueueStatusRequestDataObject queueStatusRequestDataObject =new QueueStatusRequestDataObject();
		queueStatusRequestDataObject.setAct("front_count");
		queueStatusRequestDataObject.setTid(tid);
		
		ResultObject postResultObject=new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		// The request is serialised to JSON and encrypted before it goes into the envelope, while
		// message and result are sent as empty and 0.
		postResultObject.setData(queueStatusRequestDataObject.toJsonDesStr( Configs.desKey));
		final String postJsonStr=postResultObject.toJsonStr();
		
		Map<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("data", postJsonStr);
		
		// The HTTP call blocks, so it runs on its own thread, and only the Message is handed back
		// to the handler.
		Thread t = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m=new Message();
				m.arg1=Vars.GETQUEUESTATUSREQUEST;
				try
				{
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,context);
					
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
                    // Text before the first {"result" is dropped. For example,
                    // "ok\n{"result":0,...}" first loses its newline and then becomes
                    // "{"result":0,...}". If the marker is absent, indexOf gives -1, substring
                    // throws, and the outer catch reports arg2 -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					
					ResultObject ro=new ResultObject();
					ResultObject ro1= (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
					
					// Any result of 0 or more counts as success, so positive codes also go on to
					// decrypt data.
					if(ro1.getResult()>=0)
					{
						try
						{
							m.arg2=0;
							
							String data=ro1.getData();
							QueueStatusDataObject queueStatusDataObject=new QueueStatusDataObject();
							// The data field is decrypted with the same DES key, and a decrypt or
							// parse failure is reported as arg2 -1 with the exception text.
							QueueStatusDataObject queueStatusDataObject1=(QueueStatusDataObject)queueStatusDataObject.initWithJsonDesStr(data, Configs.desKey);
							m.obj=queueStatusDataObject1;
						}
						catch(Exception ex)
						{
							m.arg2=-1;
							m.obj=ex.getMessage();
						}
					}
					else
					{
						// A negative result passes through unchanged; for example, result -2 gives
						// arg2 -2 with the server's message in obj.
						m.arg2=ro1.getResult();
						m.obj=ro1.getMessage();
					}
				}
				catch(Exception ex)
				{
					m.arg2=-1;
					m.obj=ex.getMessage();
				}
				finally
				{
					// Sending from finally gives the handler one message per call, whichever
					// branch ran.
					handler.sendMessage(m);
				}
				
			}
		};
		t.start();
		
		
	}
	
	
	/**
	 * Builds the same envelope and reply handling as StartRequest(tid), except the request also
	 * carries a uid field.
	 */
	public void StartRequest(final String tid,final String uid)
	{
		QueueStatusRequestDataObject queueStatusRequestDataObject =new QueueStatusRequestDataObject();
		queueStatusRequestDataObject.setAct("front_count");
		queueStatusRequestDataObject.setTid(tid);
		queueStatusRequestDataObject.setUid(uid);
		queueStatusRequestDataObject.setUid(UserInfoObject.getInstance(context).getUid());
		
		ResultObject postResultObject=new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(queueStatusRequestDataObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr=postResultObject.toJsonStr();
		
		Map<String, String> nameValuePairs = new HashMap<String, String>();
		nameValuePairs.put("data", postJsonStr);
		
		Thread t = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m=new Message();
				m.arg1=Vars.GETQUEUESTATUSREQUEST;
				try
				{
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,context);
					
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					
					ResultObject ro=new ResultObject();
					ResultObject ro1= (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
					
					if(ro1.getResult()>=0)
					{
						try
						{
							m.arg2=0;
							
							String data=ro1.getData();
							QueueStatusDataObject queueStatusDataObject=new QueueStatusDataObject();
							QueueStatusDataObject queueStatusDataObject1=(QueueStatusDataObject)queueStatusDataObject.initWithJsonDesStr(data, Configs.desKey);
							m.obj=queueStatusDataObject1;
						}
						catch(Exception ex)
						{
							m.arg2=-1;
							m.obj=ex.getMessage();
						}
					}
					else
					{
						m.arg2=ro1.getResult();
						m.obj=ro1.getMessage();
					}
				}
				catch(Exception ex)
				{
					m.arg2=-1;
					m.obj=ex.getMessage();
				}
				finally
				{
					handler.sendMessage(m);
				}
				
			}
		};
		t.start();
		
		
	}
	
	
	
	
}
