/*
 * Requests a token for a student id with an encrypted "get_token" call on a background thread,
 * then posts one Message with arg1 = Vars.GET_TOKEN to the caller's Handler. A non-negative result
 * yields arg2 = 0 and only the token string in obj. A negative result passes the server's code and
 * message through. Exceptions give arg2 = -1, with text chosen by exception type.
 */
package net.ralrivel.dayi.im.httplayer.student.token.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;
import com.wellevio.lib.network.http.httprequest.RequestException;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.token.dataobject.GetTokenParams;
import net.ralrivel.dayi.im.httplayer.student.token.dataobject.TokenObject;

public class GetToken extends BaseWebService {
    public GetToken(Handler handler, Context context) {
        super(handler, context);
    }

    public void startRequest(String studentId)
    {

        final GetTokenParams getTokenParams = new GetTokenParams();
        getTokenParams.setAct("get_token");
        getTokenParams.setUid(studentId);
        final ResultObject postResultObject = new ResultObject();
        postResultObject.setMessage("");
        postResultObject.setResult(0);
        // The uid and act are encrypted into the envelope's data field, while result and message
        // stay plain in the outer JSON.
        postResultObject.setData(getTokenParams.toJsonDesStr(Configs.desKey));
        final String postJsonStr = postResultObject.toJsonStr();

        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();               
                Message m = new Message();
                m.arg1 = Vars.GET_TOKEN;

                try {
                	HttpController hc = new HttpController(Urls.getUrl(), postJsonStr, context);
                	String hCodeHtmlContent= hc.httpSendDataBody().replace("\n", "");
                	// Strips output before {"result". A missing marker throws and falls to the
                	// generic catch, producing the generic error text.
                	hCodeHtmlContent=hCodeHtmlContent.substring(hCodeHtmlContent.indexOf("{\"result\""));
                	ResultObject ro=new ResultObject();
                	ro = (ResultObject) ro.initWithJsonStr(hCodeHtmlContent);
                	if (ro.getResult() >= 0) {
                		m.arg2 = 0;
                		String data = ro.getData();
                		TokenObject tokenObject = new TokenObject();
                		tokenObject = (TokenObject) tokenObject.initWithJsonDesStr(data, Configs.desKey);
                		// Only the token string is handed to the Handler; the rest of the
                		// TokenObject is dropped.
                		m.obj = tokenObject.getToken();
                	} else {
                		m.arg2 = ro.getResult();
                		m.obj = ro.getMessage();
                	}
                } catch (RequestException re) {
                	m.arg2 = -1;
                    m.obj = re.getMessage();
                } catch (JsonParseException e) {
					m.arg2 = -1;
			        m.obj = "服务器返回数据格式错误";
				} catch (Exception e) {
					Log.i("GetToken",Log.getStackTraceString(e));
                    m.arg2 = -1;
                    m.obj = "数据出错";
                } finally {
                	handler.sendMessage(m);
                }
            }
        };

        thread.start();
    }   
}
