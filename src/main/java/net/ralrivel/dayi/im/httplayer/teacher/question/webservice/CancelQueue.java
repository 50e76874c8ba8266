/*
 * Asks the server to cancel a queue entry for a given user, acting as the current account, and
 * reports the outcome to the caller's Handler. StartRequest builds and encrypts the request
 * envelope on the calling thread. A background thread then posts it over HTTP, parses the reply
 * and sends exactly one Message: arg1 names the request, arg2 gives the status, and obj holds the
 * payload or an error text. StartRequest returns before the reply arrives, so all result handling
 * belongs in the Handler.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.teacher.question.dataobject.SimpleQuestionInfo;

public class CancelQueue extends BaseWebService {
    public CancelQueue(Handler handler, Context context) {
        super(handler, context);
    }

    public void StartRequest(final String uid) {
        SimpleQuestionInfo simpleQuestionInfo = new SimpleQuestionInfo();
        simpleQuestionInfo.setAct("cancel_queue");
        simpleQuestionInfo.setUid(uid);
        // The acting account's uid is read from whatever UserInfoObject.getInstance returns for
        // this context when the call is made.
        simpleQuestionInfo.setTid(UserInfoObject.getInstance(this.context).getUid());

        ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        // The request fields are serialized and encrypted with Configs.desKey into the envelope's
        // data string. A fixed result of 0 and an empty message fill the other fields.
        postResultObject.setData(simpleQuestionInfo.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();
        HashMap<String,String> postDataDictionary = new HashMap<String, String>();;
        postDataDictionary.put("data", postJsonStr);

        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Message m = new Message();
                // request code identifying this response
                m.arg1 = Vars.CANCEL_QUEUE;
                try{
                    // The blocking HTTP call runs on this worker thread because Android rejects
                    // network access on the main thread.
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
                    String hcodeHtmlContent= hc.httpSendDataBody();
                    hcodeHtmlContent = hcodeHtmlContent.replace("\n","");
                    // Drops any text before the first {"result" so only the JSON object is parsed.
                    // If that marker is absent, indexOf returns -1, substring throws, and the
                    // outer catch reports arg2 = -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
                    // Any result of 0 or more counts as success and arg2 is normalized to 0; for
                    // example, a result of 5 still gives arg2 = 0. A result of -3 is passed
                    // through as arg2 = -3, with the server's message in obj.
                    if(ro.getResult()>=0){
                        try {
                            m.arg2 = 0;
                            // On success obj is the whole parsed ResultObject, not decoded data,
                            // so the Handler must read it from there.
                            m.obj = ro;
                        }catch (Exception ex){
                            m.arg2 = -1;
                            m.obj = ex.getMessage();
                        }
                    }else{
                        m.arg2 = ro.getResult();
                        m.obj = ro.getMessage();
                    }
                }catch (Exception ex){
                    m.arg2 = -1;
                    m.obj = ex.getMessage();
                }finally {
                    // Sending from finally means the Handler gets one message on every path,
                    // including network and parse failures.
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }


}
