/*
 * Fetches the recharge activity picture URL. queryRechargeActivityPicUrl encrypts a request with
 * act "someVariableImages" using Configs.desKey, and a worker thread posts it, DES-decrypts the
 * reply's data and reads it with Gson into a RechargeActivityPic. Unlike the other services here,
 * the status goes in arg1 rather than arg2 and no request tag is set. The receiving Handler
 * therefore sees one of three outcomes: arg1 0 with the RechargeActivityPic in obj, the server's
 * nonzero result with its message, or -1 with the exception text.
 */
package net.ralrivel.dayi.im.httplayer.both.home.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.BaseObject;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import net.ralrivel.dayi.im.httplayer.both.home.dataobject.RechargeActivityPic;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class RechargeActivityPicService extends BaseWebService{

    public RechargeActivityPicService(Handler handler, Context context) {
        super(handler, context);
    }

    public void queryRechargeActivityPicUrl(){

        BaseObject paramObj=new BaseObject();
        paramObj.setAct("someVariableImages");

        ResultObject postResultObject=new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        postResultObject.setData(paramObj.toJsonDesStr(Configs.desKey));
        final String postJsonStr=postResultObject.toJsonStr();

        Thread thread=new Thread(){
            @Override
            public void run() {
                super.run();

                // Message.obtain(handler) takes a pooled Message already targeted at handler; it
                // is still delivered once per call through handler.sendMessage in the finally
                // block.
                Message msg = Message.obtain(handler);

                try{

                    HttpController hc = new HttpController(Urls.getUrl(), postJsonStr, context);
                    String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
                    hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ro = (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
                    // Only a result of exactly 0 counts as success here, so positive codes are
                    // reported as errors in arg1 along with the server message.
                    if (ro.getResult() == 0) {

                        String data = ro.getData();
                        String decodeData = Des.decryptDES(data, Configs.desKey);

                        Gson sourceGSON = new Gson();
                        RechargeActivityPic dataObj = sourceGSON.fromJson(decodeData,RechargeActivityPic.class);

                        msg.arg1=0;
                        msg.obj=dataObj;

                    } else {

                        msg.arg1=ro.getResult();
                        msg.obj=ro.getMessage();
                    }

                }catch (Exception ex){
                    msg.arg1=-1;
                    msg.obj=ex.getMessage();
                }finally {
                    handler.sendMessage(msg);
                }
            }
        };
        thread.start();
    }
}
