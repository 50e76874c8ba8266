/*
 * Sends a teacher-list request for a student's question and reports the outcome to the caller's
 * Handler. startRequest stamps the act value onto the caller's request object and DES-encrypts it
 * into a ResultObject envelope on the calling thread. It then posts that envelope from a new
 * thread. The reply is trimmed, parsed and decrypted, and one of two teacher lists is chosen from
 * it. The result is then sent back as a single Message: arg1 names the request, arg2 is 0 on
 * success or an error code, and obj holds either the payload or the error text.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.DesignateTeacherListDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.DesignateTeacherRequestObject;

/**
 * 获取指定老师列表接口
 * 
 */
public class DesignateTeacherListWebService extends BaseWebService
{

    public DesignateTeacherListWebService(Handler handler, Context context)
    {
        super(handler, context);
    }


    /**
     * 开始请求
     * 
     * @param params
     */
    public void startRequest(DesignateTeacherRequestObject params)
    {
        // This changes the caller's own object, so the act value stays set on it after the call
        // returns.
        params.setAct("teacher_list");

        System.out.println("DesignateTeacherListWebService.params="+params.toJsonStr());
        ResultObject resultObject = new ResultObject();
        resultObject.setMessage("");
        resultObject.setResult(0);
        // The body is encrypted and serialized here, before the thread starts. Later edits to
        // params do not change what is posted, except group, which the worker thread reads again
        // when it picks a list.
        resultObject.setData(params.toJsonDesStr(Configs.desKey));
        final String postJsonStr = resultObject.toJsonStr();
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("data", postJsonStr);
        Thread th = new Thread() {
            public void run()
            {
                super.run();

                Message msg = new Message();
                // The handler tells this reply apart from other requests' replies by arg1.
                msg.arg1 = Vars.DESIGNATE_TEACHER_LIST;
                try {

                    HttpController t = new HttpController(Urls.GetCheckMobileValdNumberUrl(),
                            postJsonStr, context);

                    String hcodeHtmlContent = t.httpSendDataBody().replace("\n", "");

                    // This drops anything before the first {"result" in the reply. If that text is
                    // missing, indexOf returns -1 and substring throws. The outer catch then
                    // reports arg2 = -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));

                    ResultObject RebackObject = new ResultObject();

                    RebackObject = (ResultObject) RebackObject.initWithJsonStr(hcodeHtmlContent);

                    // A result of zero or more counts as success. A negative result is passed
                    // through unchanged as arg2, with the server's message as obj.
                    if (RebackObject.getResult() >= 0) {
                        try {
                            msg.arg2 = 0;
                            String data = RebackObject.getData();
                            // The data is decrypted here only to test for an empty array.
                            // initWithJsonDesStr below decrypts the same encrypted data again.
                            String decryptDES = Des.decryptDES(data,Configs.desKey);
                            // For an empty list, arg2 stays 0 and obj is null, so the handler must
                            // treat a null obj on success as "no teachers".
                            if("[]".equals(decryptDES)){
                                msg.obj = null;
                            }else{
                                DesignateTeacherListDataObject mDesignateTeacherListObj = new DesignateTeacherListDataObject();
                                mDesignateTeacherListObj = (DesignateTeacherListDataObject) mDesignateTeacherListObj.initWithJsonDesStr(data,Configs.desKey);
                                // Group 2 selects the history list, and any other value selects
                                // the recommended list. For example, group 1 gives getRecommend().
                                msg.obj = params.getGroup() == 2 ? mDesignateTeacherListObj.getHistory() : mDesignateTeacherListObj.getRecommend() ;
                            }
                        } catch (Exception ex) {
                            msg.arg2 = -1;
                            msg.obj = ex.getMessage();
                        }
                    } else {
                        msg.arg2 = RebackObject.getResult();
                        msg.obj = RebackObject.getMessage();
                    }
                } catch (Exception ex) {
                    msg.arg2 = -1;
                    msg.obj = ex.getMessage();
                    // The return still runs the finally block, so the error message is delivered.
                    return;
                } finally {
                    // Every path through run reaches this line, so each request produces one
                    // message to the handler.
                    handler.sendMessage(msg);
                }
            }
        };

        th.start();
    }
}
