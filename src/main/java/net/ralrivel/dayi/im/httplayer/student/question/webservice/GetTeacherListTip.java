/*
 * Asks the server whether a display flag is set for the logged-in user and returns that flag to
 * the caller's Handler. StartRequest fills a request with the user's uid, an action name and a
 * display value, encrypts it into a ResultObject envelope and serializes the envelope. A
 * background thread posts it, trims and parses the reply, and on a non-negative result decodes a
 * TextDisplayDataObject. Only that object's display value is put in obj. arg1 tags the reply and
 * arg2 carries 0, the server's negative code, or -1.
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
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SimpleQuestionInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TextDisplayDataObject;

public class GetTeacherListTip extends BaseWebService {

    /**
     * Set from the constructor argument; StartRequest reads it to find the logged-in user and the
     * thread uses it to build the HttpController.
     */
    private Context context;

    public GetTeacherListTip(Handler handler, Context context) {
        super(handler, context);
        this.context = context;
    }

    public void StartRequest() {
        final SimpleQuestionInfo baseObject = new SimpleQuestionInfo();
        // The uid is taken from the shared UserInfoObject at call time, so this must run after
        // login data is stored.
        baseObject.setUid(UserInfoObject.getInstance(context).getUid());
        baseObject.setAct("isdisplay");
        // The request always sends display "1"; the value returned by the server is what the
        // handler gets.
        baseObject.setDisplay("1");

        final ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        postResultObject.setData(baseObject.toJsonDesStr(Configs.desKey));

        final String postJsonStr = postResultObject.toJsonStr();
        Map<String, String> params = new HashMap<String, String>();
        params.put("data", postJsonStr);

        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                Message m = new Message();
                // message type of the teacher list tip response
                m.arg1 = Vars.GET_TEACHERLIST_TIP_REQUEST;

                try {
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
                    String hcodeHtmlContent = hc.httpSendDataBody();

                    //过滤异常字符串
                    hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
                    // Drops text before the JSON body; a reply without the result key makes
                    // substring throw and ends in arg2 = -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    //ResultObject的result
                    ResultObject ro = new ResultObject();
                    final ResultObject ro1 = ro.initWithJsonStr(hcodeHtmlContent);
                    if (ro1.getResult() >= 0) {
                        try {
                            m.arg2 = 0;
                            String data = ro1.getData();
                            TextDisplayDataObject textDisplayDataObject = new TextDisplayDataObject();
                            textDisplayDataObject = textDisplayDataObject.initWithJsonDesStr(data, Configs.desKey);
                            // The handler receives only the display value, not the whole
                            // TextDisplayDataObject.
                            m.obj = textDisplayDataObject.getDisplay();
                        } catch (Exception ex) {
                            m.arg2 = -1;
                            m.obj = ex.getMessage();
                        }
                    } else {
                        m.arg2 = ro1.getResult();
                        m.obj = ro1.getMessage();
                    }
                } catch (Exception ex) {
                    m.arg2 = -1;
                    m.obj = ex.getMessage();
                } finally {
                    // Sent in finally so the caller is notified once whatever happened above.
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }
}
