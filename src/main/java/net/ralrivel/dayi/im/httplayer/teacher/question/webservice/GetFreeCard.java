/*
 * Asks the server whether a free card can be obtained and hands the decoded answer, as an Integer,
 * to the caller's Handler. The request is encrypted on the calling thread and posted from a worker
 * thread. The worker parses the envelope, decrypts its data and always sends one Message: arg1 is
 * the request code, arg2 is 0 or an error code, and obj is the Integer or an error text.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.webservice;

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
import net.ralrivel.dayi.im.httplayer.teacher.question.dataobject.GetFreeCardRequestData;

public class GetFreeCard extends BaseWebService {
    public GetFreeCard(Handler handler, Context context) {
        super(handler, context);
    }

    public void StartRequest(GetFreeCardRequestData getFreeCardRequestData) {
        // Sets act on the caller's own object, so that instance keeps "can_get_freecard" after the
        // call returns.
        getFreeCardRequestData.setAct("can_get_freecard");

        ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        postResultObject.setData(getFreeCardRequestData.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();

        HashMap<String,String> postDataDictionary = new HashMap<String, String>();;
        postDataDictionary.put("data", postJsonStr);

        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Message m = new Message();
                // request code identifying this response
                m.arg1 = Vars.CAN_GET_FREECARD;
                try{
                    HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
                    String hcodeHtmlContent= hc.httpSendDataBody();
                    hcodeHtmlContent = hcodeHtmlContent.replace("\n","");
                    // Keeps only the text from the first {"result" onward. A reply without that
                    // marker makes substring throw, which the outer catch reports as arg2 = -1.
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
                    // Results of 0 or more become arg2 = 0. A negative result, such as -2, is
                    // passed through unchanged with the server's message in obj.
                    if(ro.getResult()>=0){
                        try {
                            m.arg2 = 0;
                            String deData = Des.decryptDES(ro.getData(), Configs.desKey);
                            // The decrypted text must be a plain integer. For example, "2" puts
                            // Integer 2 in obj. Text such as "2.0" or "yes" throws
                            // NumberFormatException, which the inner catch turns into arg2 = -1.
                            m.obj = Integer.parseInt(deData);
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
                    // Placed in finally so exactly one reply message reaches the Handler whatever
                    // happened above.
                    handler.sendMessage(m);
                }
            }
        };
        thread.start();
    }


}
