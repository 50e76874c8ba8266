/*
 * Uploads a log file as a plain-text multipart "log" part on a background thread, adding the log
 * type and the current user's uid as form fields, and reports back through the constructor's
 * Handler. The response handling matches the image and voice uploads: newline stripping,
 * ResultObject parsing, and decryption of the data with Configs.desKey into a RemoteResDataObject.
 * The Message is tagged with Vars.UPLOADAUDIOREQUEST, the same arg1 the voice upload uses.
 */
package net.ralrivel.dayi.im.httplayer.both.uploadres.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.io.File;
import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.dataobject.RemoteResDataObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class UploadLog extends BaseWebService {

    public UploadLog(Handler handler,
                     Context context) {
        super(handler, context);
    }

    // 开始请求上传日志
    public void StartRequest(final File uplist0File, final String logtype) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();

                Message m = new Message();
                // Because this tag equals the voice upload's, a Handler that receives both cannot
                // tell them apart by arg1 alone.
                m.arg1 = Vars.UPLOADAUDIOREQUEST;
                try {
                    HttpController hctrler = new HttpController(context);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", logtype);
                    // The uid is looked up inside run, on the worker thread, rather than at the
                    // moment StartRequest is called.
                    params.put("uid", UserInfoObject.getInstance(context).getUid());
                    String responseStr = hctrler
                            .httpSendInputStreamMultipart(
                                    "log",
                                    "text/plain",
                                    uplist0File,
                                    params,
                                    Urls.GetUploadLogUrl());
                    responseStr = responseStr.replace("\n", "");
                    ResultObject resultObject = new ResultObject();
                    resultObject = (ResultObject) resultObject
                            .initWithJsonStr(responseStr);

                    // A non-negative result counts as success, so 0 and 1 both lead to decryption;
                    // a negative one is passed through unchanged in arg2 along with the server's
                    // message.
                    if (resultObject.getResult() >= 0) {
                        try {
                            m.arg2 = 0;
                            String resStr = resultObject.getData();
                            RemoteResDataObject remoteResData = new RemoteResDataObject();
                            remoteResData = (RemoteResDataObject) remoteResData
                                    .initWithJsonDesStr(resStr,
                                            Configs.desKey);
                            m.obj = remoteResData;
                        } catch (Exception e) {
                            m.arg2 = -1;
                            m.obj = e.getMessage();
                        }
                    } else {
                        m.arg2 = resultObject.getResult();
                        m.obj = resultObject.getMessage();
                    }

                } catch (Exception e) {
                    m.arg2 = -1;
                    m.obj = e.getMessage();
                } finally {
                    // Sent in finally so the caller hears back once even if the uid lookup or the
                    // upload throws.
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }
}
