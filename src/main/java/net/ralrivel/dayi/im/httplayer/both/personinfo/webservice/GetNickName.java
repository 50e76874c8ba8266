/*
 * Asks the server for a user's nickname by uid and delivers the decoded user info to a Handler.
 * StartRequest builds a PagedRequestDataObject holding only uid and act, DES-encrypts it into a
 * ResultObject and posts it from a new thread to the URL returned by
 * Urls.GetCheckMobileValdNumberUrl. The reply is trimmed to its envelope and, on a non-negative
 * result, its data is decrypted straight into a UserSimpleInfoDataObject. Each message is tagged
 * in arg1 with Vars.GETNICKNAMEREQUEST; arg2 is 0 with the info object, the server's negative code
 * and message, or -1 with an exception's text.
 */
package net.ralrivel.dayi.im.httplayer.both.personinfo.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.personinfo.dataobject.UserSimpleInfoDataObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PagedRequestDataObject;

public class GetNickName extends BaseWebService {

    public GetNickName(Handler handler, Context context) {
        super(handler, context);
    }

    public void StartRequest(String uid) {
        // The paged request type is used only to carry uid and act; no paging fields are set.
        PagedRequestDataObject questionListRequestDataObject = new PagedRequestDataObject();
        questionListRequestDataObject.setUid(uid);
        questionListRequestDataObject.setAct("get_nickname");
        ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        postResultObject.setData(questionListRequestDataObject.toJsonDesStr(Configs.desKey));

        final String postJsonStr = postResultObject.toJsonStr();
        HashMap<String, String> httpRequestDic = new HashMap<String, String>();
        httpRequestDic.put("data", postJsonStr);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Message m = new Message();
                // arg1 marks which request this reply belongs to, so a handler shared by several
                // services can route it.
                m.arg1 = Vars.GETNICKNAMEREQUEST;
                try {
                    HttpController hc = new HttpController(
                            Urls.GetCheckMobileValdNumberUrl(), postJsonStr,
                            context);
                    String hcodeHtmlContent = hc.httpSendDataBody().replace(
                            "\n", "");

                    // Everything before the first {"result" is discarded; if it is absent the
                    // substring throws and the outer catch sets arg2 -1.
                    hcodeHtmlContent = hcodeHtmlContent
                            .substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ResultObject ro1 = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

                    if (ro1.getResult() >= 0) {
                        // The inner try keeps a decode failure apart from a transport failure,
                        // though both end as arg2 -1 with the exception message.
                        try {

                            // Set before decoding; a failure below overwrites it with -1.
                            m.arg2 = 0;
                            String data = ro1.getData();
                            UserSimpleInfoDataObject userSimpleInfoDataObject = new UserSimpleInfoDataObject();
                            userSimpleInfoDataObject = (UserSimpleInfoDataObject) userSimpleInfoDataObject.initWithJsonDesStr(data, Configs.desKey);
                            m.obj = userSimpleInfoDataObject;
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
                    // Each call ends with exactly one message, whatever happened above.
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }
}
