/*
 * Pays with gold beans for a trade described by the caller and reports success or failure to the
 * caller's Handler. StartRequest stamps the caller's PayTradeRequestDataObject with the action
 * name, encrypts it into a ResultObject envelope and serializes that to JSON. A background thread
 * posts it, trims the reply to the JSON starting at the result key and parses it. A non-negative
 * result produces a fixed success text; a negative one passes on the server's code and message.
 * Exceptions give arg2 = -1 with the exception text.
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

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayTradeRequestDataObject;

public class PayUseGoldBean extends BaseWebService {

    public PayUseGoldBean(Handler handler, Context context){
        super(handler,context);

    }
    public void StartRequest(final PayTradeRequestDataObject payTradeRequestDataObject){
        // The caller's object is changed in place, so its act stays set after the call.
        payTradeRequestDataObject.setAct("scorePay");
        final ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        postResultObject.setData(payTradeRequestDataObject.toJsonDesStr(Configs.desKey));

        final String postJsonStr = postResultObject.toJsonStr();
        Map<String,String> params = new HashMap<String,String>();
        params.put("data", postJsonStr);

        Thread thread = new Thread(){
            @Override
            public void run(){
                super.run();

                Message m = new Message();
                // message type of the gold bean payment response
                m.arg1 = Vars.PAY_USE_GOLD_BEAN;

                try {
                    // The outer instance's context is named explicitly because this runs inside an
                    // anonymous Thread subclass.
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, PayUseGoldBean.this.context);
                    String hcodeHtmlContent = hc.httpSendDataBody();

                    //过滤异常字符串
                    hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
                    // Keeps only the JSON body; if the result key is missing, substring(-1) throws
                    // and the reply becomes arg2 = -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    //ResultObject的result
                    ResultObject ro = new ResultObject();
                    final ResultObject ro1 = ro.initWithJsonStr(hcodeHtmlContent);
                    if(ro1.getResult() >= 0) {
                        try {
                            m.arg2 = 0;
                            // On success obj is a fixed text rather than the server's message, and
                            // nothing from data is read.
                            m.obj = "购买成功";

                        }catch (Exception ex){
                            m.arg2 = -1;
                            m.obj = ex.getMessage();
                        }
                    }
                    else{
                        // A negative code is forwarded unchanged, so the handler can tell refusal
                        // reasons apart by arg2.
                        m.arg2 = ro1.getResult();
                        m.obj = ro1.getMessage();
                    }
                }
                catch(Exception ex){
                    m.arg2 = -1;
                    m.obj = ex.getMessage();
                }
                finally{
                    // Runs on every path, so the caller is always answered once.
                    handler.sendMessage(m);

                }

            }
        };
        thread.start();

    }

}
