/*
 * Submits a complaint request and reports the outcome to a Handler. StartRequest stamps the
 * caller's object with the act tutor_complain, encrypts it with Configs.desKey and wraps it in a
 * ResultObject envelope whose result is 0 and message empty. A new thread posts the envelope,
 * cleans and parses the reply, and sends one Message tagged Vars.COMPLAINREQUEST. On success obj
 * holds the parsed ResultObject; otherwise obj holds a message string.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ComplainRequestDataObject;

public class AddComplain extends BaseWebService {
    public AddComplain(Handler handler, Context context) {
        super(handler, context);
    }

    public void StartRequest(ComplainRequestDataObject complainRequestDataObject) {
        // Overwrites the act on the object the caller passed in; it is not copied first.
        complainRequestDataObject.setAct("tutor_complain");
        ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        postResultObject.setData(complainRequestDataObject.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("data", postJsonStr);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Message m = new Message();
                // The handler matches this constant to route the reply; arg2 and obj carry the
                // outcome.
                m.arg1 = Vars.COMPLAINREQUEST;
                try {
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(),
                            postJsonStr, context);
                    String hcodeHtmlContent = hc.httpSendDataBody();
                    // Newlines are removed before the search below, so a line break inside the
                    // reply cannot split the key being looked for.
                    hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
                    // If the reply lacks {"result", indexOf returns -1 and substring throws. That
                    // is caught below as arg2 -1 with the exception message.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ResultObject ro1 = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
                    // A server result of 0 or more is success. For example, result 3 still yields
                    // arg2 0 with the ResultObject as obj.
                    if (ro1.getResult() >= 0) {
                        try {
                            m.arg2 = 0;
                            m.obj = ro1;
                        } catch (Exception ex) {
                            m.arg2 = -1;
                            m.obj = ex.getMessage();
                        }
                    } else {
                        // A negative server result is passed through unchanged as arg2, with the
                        // server's message as obj.
                        m.arg2 = ro1.getResult();
                        m.obj = ro1.getMessage();
                    }

                } catch (Exception ex) {
                    m.arg2 = -1;
                    m.obj = ex.getMessage();
                } finally {
                    // In finally, so the handler is notified even when the request or parsing
                    // throws.
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }
}
