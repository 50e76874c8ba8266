/*
 * Sends a request for one user and one teacher and returns the teacher's status object to the
 * caller's Handler. StartRequest builds a new request object from uid and tid, marks it with the
 * "to_tutor" act, and DES-encrypts it into a ResultObject envelope. A background thread then posts
 * the envelope and parses the reply. A single Message reports the result: arg2 is 0 with a
 * TeacherStatusDataObject on success, or an error code or -1 with a text on failure.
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
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherInfoRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherStatusDataObject;

/**
 * 拨打老师电话
 * 
 * @category DialTeacher
 * 
 */
public class DialTeacher extends BaseWebService
{

    public DialTeacher(Handler handler, Context context)
    {
        super(handler, context);
    }

    /**
     * 执行请求
     * 
     * @param uid
     * @param tid
     */
    public void StartRequest(String uid, String tid)
    {
        // A new request object is built on every call, so repeated calls share no request state.
        TeacherInfoRequestDataObject params = new TeacherInfoRequestDataObject();
        params.setUid(uid);
        params.setTid(tid);
        params.setAct("to_tutor");

        ResultObject resultObject = new ResultObject();
        resultObject.setMessage("");
        resultObject.setResult(0);
        // The encryption and serialization run on the calling thread. Only the finished string is
        // handed to the worker.
        resultObject.setData(params.toJsonDesStr(Configs.desKey));
        final String postJsonStr = resultObject.toJsonStr();
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("data", postJsonStr);
        Thread th = new Thread() {
            public void run()
            {
                super.run();

                Message msg = new Message();
                // arg1 tags the message so the handler can route it to the dial-teacher code.
                msg.arg1 = Vars.DIALTEACHERREQUEST;
                try {

                    HttpController t = new HttpController(Urls.GetCheckMobileValdNumberUrl(),
                            postJsonStr, context);

                    String hcodeHtmlContent = t.httpSendDataBody().replace("\n", "");

                    // If the reply has no {"result" text, indexOf gives -1 and substring throws.
                    // The outer catch turns that into arg2 = -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));

                    ResultObject RebackObject = new ResultObject();

                    RebackObject = (ResultObject) RebackObject.initWithJsonStr(hcodeHtmlContent);

                    if (RebackObject.getResult() >= 0) {
                        try {
                            msg.arg2 = 0;
                            String data = RebackObject.getData();
                            TeacherStatusDataObject Obj = new TeacherStatusDataObject();
                            // This decrypts the data field with the shared key and parses it into
                            // the status object. If either step fails, the inner catch sets arg2 =
                            // -1 with the exception text, and the message is still sent.
                            Obj = (TeacherStatusDataObject) Obj.initWithJsonDesStr(data,Configs.desKey);
                            msg.obj = Obj;
                        } catch (Exception ex) {
                            msg.arg2 = -1;
                            msg.obj = ex.getMessage();
                        }
                    } else {
                        // A negative server result is forwarded unchanged as arg2, with the
                        // server's message text.
                        msg.arg2 = RebackObject.getResult();
                        msg.obj = RebackObject.getMessage();
                    }
                } catch (Exception ex) {
                    msg.arg2 = -1;
                    msg.obj = ex.getMessage();
                    // Because finally still runs, this return does not stop the failure from being
                    // reported.
                    return;
                } finally {
                    handler.sendMessage(msg);
                }
            }
        };

        th.start();
    }
}
