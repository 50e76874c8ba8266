/*
 * Loads the current user's teacher list in the background and returns it to a Handler.
 * queryMyTeacherList sets the list action on the caller's params, wraps their DES-encrypted JSON
 * in a ResultObject and posts it to the common server URL from a new thread. The reply is cut to
 * its result JSON, the data decrypted and parsed into a List of MyTeacher. A single message
 * reports arg2 0 with the list, the server's negative code and message, or -1 and an exception
 * message.
 */
package net.ralrivel.dayi.im.httplayer.both.myteacher.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacher;
import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacherListParams;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class MyTeacherListService extends BaseWebService {
    private MyTeacherListParams myTeacherListParams;

    public MyTeacherListService(Handler handler, Context context, MyTeacherListParams myTeacherListParams) {
        super(handler, context);
        this.myTeacherListParams = myTeacherListParams;
    }

    /**
     * queryMyTeacherList, 我的老师列表
     */
    public void queryMyTeacherList() {
        // Overwrites act on the shared params instance, which stays changed for the caller.
        myTeacherListParams.setAct("my_teacher");
        ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        postResultObject.setData(myTeacherListParams.toJsonDesStr(Configs.desKey));

        // The request body is fixed before the thread starts, so the thread only sends this string
        // and never reads the params.
        final String postJsonStr = postResultObject.toJsonStr();
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = Message.obtain(handler);
                try {
                    HttpController hc = new HttpController(Urls.getUrl(), postJsonStr, context);
                    String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");

                    // Keeps text from the first {"result" onward; with no such marker the
                    // substring call throws and the outcome becomes arg2 -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ResultObject ro1 = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

                    // Any result of zero or more counts as success; only then is data decrypted
                    // and parsed.
                    if (ro1.getResult() >= 0) {
                        String data = ro1.getData();

                        String decodeData = Des.decryptDES(data, Configs.desKey);
                        Gson sourceGSON = new Gson();
                        List<MyTeacher> dataObj = sourceGSON.fromJson(decodeData,
                                new TypeToken<List<MyTeacher>>() {
                                }.getType());

                        msg.obj = dataObj;
                        msg.arg2 = 0;
                    } else {
                        msg.arg2 = ro1.getResult();
                        msg.obj = ro1.getMessage();
                    }
                } catch (Exception ex) {
                    msg.arg2 = -1;
                    msg.obj = ex.getMessage();
                } finally {
                    // Sent whether the request succeeded, was refused or threw, so the handler
                    // always gets one reply.
                    handler.sendMessage(msg);
                }
            }
        };

        thread.start();
    }
}
