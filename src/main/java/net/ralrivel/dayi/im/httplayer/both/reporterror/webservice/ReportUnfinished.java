/*
 * Sends a report tagged with act "unfinished" from a background thread and hands the outcome to
 * the Handler given at construction. StartRequest builds the request body on the caller's thread:
 * the report's toJsonDesStr output under Configs.desKey becomes the data of a ResultObject with
 * result 0 and an empty message. A new thread then posts that JSON and parses the reply. It sends
 * one Message whose arg1 is Vars.REPORT_UNFINISHED_STATUS_REQUEST, so a shared Handler can tell
 * this request from others.
 */
package net.ralrivel.dayi.im.httplayer.both.reporterror.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.reporterror.dataobject.ReportErrorReqObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class ReportUnfinished extends BaseWebService {


	public ReportUnfinished(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest(ReportErrorReqObject reportErrorReqObject){
		// Sets act on the caller's own object, which keeps "unfinished" after the call; it must
		// come before the serialisation below to be included.
		reportErrorReqObject.setAct("unfinished");
		ResultObject postResultObject = new ResultObject();
    	postResultObject.setMessage("");
    	postResultObject.setResult(0);
    	postResultObject.setData(reportErrorReqObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
    	
    	final Map<String, String> params = new HashMap<String, String>();
    	params.put("data", postJsonStr);
    	Thread t = new Thread(){
	        public void run() {
	        	super.run();
	        	Message m = new Message();
	        	m.arg1 = Vars.REPORT_UNFINISHED_STATUS_REQUEST;
	        	try {
	        		HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
	        		String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
	        		ResultObject ro = new ResultObject();
	        		ResultObject ro1 = (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
	        		// Any non-negative server result becomes arg2 0, e.g. a reply with result 2
	        		// gives arg2 0 and the server's message in obj.
	        		if(ro1.getResult()>=0){
	        			try{
		        			m.arg2 = 0;
		        			m.obj = ro1.getMessage();
	        			}catch (Exception ex){
	        				m.arg2 = -1;
	        				m.obj = ex.getMessage();
	        			}
	        		}else{
	        			// Negative results pass through unchanged, e.g. -3 arrives as arg2 -3.
	        			m.arg2 = ro1.getResult();
	        			m.obj = ro1.getMessage();
	        		}
					
				} catch (Exception ex) {
					// Network, parse and cast failures give arg2 -1 and the exception's message,
					// which may be null.
					m.arg2 = -1;
					m.obj = ex.getMessage();
				}
	        	finally {
	        		// Sending in finally means the handler gets one message on every path, on the
	        		// handler's own thread.
	        		handler.sendMessage(m);
	        	}
	        }
		};
        t.start();

	}
}
