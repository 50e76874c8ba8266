/*
 * Fetches the logged-in student's info on a background thread and reports it to the caller's
 * Handler in a Message tagged with Vars.GETSTUDENTINFO. StartRequest fills a
 * TeacherInfoRequestDataObject with the uid stored in UserInfoObject and the "student_info"
 * action, then encrypts it into an envelope. The thread posts the envelope, keeps only the JSON
 * starting at {"result", and builds a StudentQueueObject from the data field. arg2 is 0 on
 * success, the server's negative code on a reported error, and -1 on a local failure, with obj
 * holding the object or the error text.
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
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentQueueObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherInfoRequestDataObject;

public class GetStudentInfo extends BaseWebService {
    public GetStudentInfo(Handler handler, Context context) {
        super(handler, context);
    }

    public void StartRequest(String uid) {
        TeacherInfoRequestDataObject teacherInfoRequestDataObject = new TeacherInfoRequestDataObject();
        // The uid sent is the one held by UserInfoObject for this context, which is read at the
        // moment of the call.
        teacherInfoRequestDataObject.setUid(UserInfoObject.getInstance(context).getUid());
        teacherInfoRequestDataObject.setAct("student_info");
        ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0); // default value
        // The request body is encrypted with Configs.desKey, while the outer result and message
        // fields stay readable.
        postResultObject.setData(teacherInfoRequestDataObject.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();

        Map<String, String> params = new HashMap<String, String>();
        params.put("data", postJsonStr);

        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                Message m = new Message();
                // Set before the request, so the tag accompanies failures too.
                m.arg1 = Vars.GETSTUDENTINFO;
                try {
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,
                            context);
                    // With newlines removed, anything before {"result" is then cut; if the marker
                    // is missing, substring throws and the outer catch reports -1.
                    String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
                    // 去掉 {"result" 之前的多余内容
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject responseHolder = new ResultObject();
                    ResultObject response = (ResultObject) responseHolder.initWithJsonStr(hcodeHtmlContent);
                    if (response.getResult() >= 0) {// 没有错误
                        try {
                            m.arg2 = 0;
                            String data = response.getData();
                            StudentQueueObject studentQueueObject = new StudentQueueObject();
                            // The data field is parsed with the same Configs.desKey.
                            StudentQueueObject s = (StudentQueueObject) studentQueueObject.initWithJsonDesStr(data, Configs.desKey);
                            m.obj = s;
                        } catch (Exception ex) { // 对返回数据处理出错
                            // A parse failure after a successful exchange is still reported as -1
                            // with the exception text.
                            m.arg2 = -1; // 这里表示和服务器交互“OK“，但解析数据出错
                            m.obj = ex.getMessage();
                        }
                    } else {// 有错误码，错误信息
                        // For example, a result of -2 with message "m" arrives as arg2 = -2 and
                        // obj = "m".
                        m.arg2 = response.getResult();
                        m.obj = response.getMessage();
                    }
                } catch (Exception ex) {
                    m.arg2 = -1;
                    m.obj = ex.getMessage();
                } finally {
                    // Sent from finally, so each call produces exactly one message.
                    handler.sendMessage(m);
                }
            }

        };
        thread.start();
    }

}
