/*
 * Builds a DES-encrypted "task_receive_awards" request for the logged-in user and the given task,
 * posts it on a new background thread, and reports the outcome to the caller's Handler as exactly
 * one Message. The Message always has arg1 = Vars.TASK_RECEIVE_AWARDS. On success, arg2 is 0 and
 * obj is the decoded MyTaskDone. When the server's result is nonzero, arg2 is that result and obj
 * is the server's message. When anything throws, arg2 is -1 and obj is the exception message.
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
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyTaskDone;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TaskRequestDataObject;

/**
 * 领取任务奖励，成功时返回 MyTaskDone
 */
public class TaskReceiveAwardsRequest extends BaseWebService{
    public TaskReceiveAwardsRequest(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest(final String taskId)
    {      
        TaskRequestDataObject taskRequest=new TaskRequestDataObject();
        taskRequest.setAct("task_receive_awards");
        taskRequest.setUserId(UserInfoObject.getInstance(context).getUid());
        taskRequest.setTaskId(taskId);
        final ResultObject postResultObject = new ResultObject();
        // The request travels as DES-encrypted JSON inside the data field of an outer plain-JSON
        // ResultObject, using the same Configs.desKey that later decrypts the reply.
        postResultObject.setData(taskRequest.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();

        Map <String, String> params = new HashMap <String, String>();
        params.put("data", postJsonStr);
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // The Message is created before the try so the finally block can send it whichever
                // branch runs.
                Message m = new Message();
                m.arg1 = Vars.TASK_RECEIVE_AWARDS;
                try{
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
                    String hcodeHtmlContent= hc.httpSendDataBody().replace("\n", "");
                    // Drops anything before the first {"result" so leading non-JSON output does
                    // not break parsing. If the marker is absent, indexOf gives -1, substring
                    // throws, and the outer catch reports arg2 = -1.
                    hcodeHtmlContent=hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro=new ResultObject();
                    ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
                    // Only a result of exactly 0 is treated as success. Any other code, positive
                    // or negative, is passed through unchanged in arg2 together with the server's
                    // message.
                    if(ro.getResult()==0){
                    	try {                         
                            m.arg2 = 0;
                            String data = ro.getData();	
                            MyTaskDone dataObj = new MyTaskDone();
                            // The reply's data field is decrypted with the same key and parsed
                            // into MyTaskDone. A failure here is caught locally and reported as
                            // arg2 = -1 with the exception message.
                            dataObj= (MyTaskDone) dataObj.initWithJsonDesStr(data, Configs.desKey);  
                            m.obj = dataObj;
                        } catch (Exception ex) {
                            m.arg2 = -1;
                            m.obj = ex.getMessage();
                        }
                    }else{
                    	m.arg2=ro.getResult();
                    	m.obj=ro.getMessage();
                    } 
                } catch(Exception ex){
                	m.arg2=-1;
                	m.obj=ex.getMessage();
                } finally{
                	// Runs on every path, so the Handler receives one message per call, delivered
                	// on the Handler's own thread rather than this worker thread.
                	handler.sendMessage(m);
                }
            }
        };

        thread.start();
    }
}
