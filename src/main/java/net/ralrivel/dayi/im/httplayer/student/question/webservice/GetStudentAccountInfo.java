/*
 * Fetches the logged-in student's account data on a background thread and reports it to the
 * caller's Handler in a Message tagged with Vars.GET_STUDENT_ACCOUNT_INFO. StartRequest builds its
 * own request object from the uid in UserInfoObject and encrypts it into an envelope. The thread
 * posts the envelope, trims the reply to the JSON starting at {"result", and builds a
 * StudentAccountDataObject. Failures are split by exception type into separate error texts.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;
import com.wellevio.lib.network.http.httprequest.RequestException;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountRequestDataObject;

/**
 * 获取学生账户数据
 *
 */
public class GetStudentAccountInfo extends BaseWebService{

	/**
	 * Log tag for the stack traces written by the catch blocks below.
	 */
	private final String TAG = "GetStudentAccountInfo";
	
	public GetStudentAccountInfo(Handler handler, Context context) {
		super(handler, context);
	}
	
	public void StartRequest(){
		final StudentAccountRequestDataObject rd = new StudentAccountRequestDataObject();
		rd.setAct("student_account");
		// The student id comes from the UserInfoObject singleton for this context, so it reflects
		// the stored login at the moment of the call.
		rd.setStuID(UserInfoObject.getInstance(context).getUid());
		
		ResultObject postResultObject = new ResultObject();
		// Only data is set on the envelope; result and message keep whatever defaults ResultObject
		// has.
		postResultObject.setData(rd.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		
		Map<String, String> params = new HashMap<String, String>();
        params.put("data", postJsonStr);
		Thread thread = new Thread(){

			@Override
			public void run() {
				super.run();
				Message m = new Message();
                m.arg1 = Vars.GET_STUDENT_ACCOUNT_INFO;
                try {
                     HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,
                                context);
                        String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
                        // 去掉 {"result" 之前的多余内容
                        hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                        ResultObject responseHolder = new ResultObject();
                        ResultObject response = (ResultObject) responseHolder.initWithJsonStr(hcodeHtmlContent);
                        // Without an inner try, a parse failure here falls through to the outer
                        // catches instead of getting its own message.
                        if(response.getResult()>=0){
                        	m.arg2 = 0;
                        	String data = response.getData();
                        	StudentAccountDataObject accountInfo = new StudentAccountDataObject();
                        	// The data field is parsed with the same Configs.desKey used for the
                        	// request.
                        	StudentAccountDataObject sa = (StudentAccountDataObject) accountInfo.initWithJsonDesStr(data, Configs.desKey);
                        	m.obj = sa;
                        }else{
                        	// A negative server code and its message reach the handler as they
                        	// are.
                        	m.arg2 = response.getResult();
                        	m.obj = response.getMessage();
                        	
                        }
				}catch (RequestException re) {// 客户端抛出的异常
	                // A RequestException keeps its own message, which the UI can show.
	                m.arg2 = -1;
	                m.obj = re.getMessage();
	            } catch (JsonParseException e) {// 服务器返回数据错误
	                // This catch must come before catch (Exception), which would otherwise absorb
	                // it.
	                Log.i(TAG, Log.getStackTraceString(e));
	                m.arg2 = -1;
	                m.obj = "服务器返回数据格式错误";
	            } catch (Exception e) {// 数据解析错误
	                // Anything else, including a reply without {"result", gets the generic text.
	                Log.i(TAG, Log.getStackTraceString(e));
	                m.arg2 = -1;
	                m.obj = "数据出错";
	            }finally {
                    // The handler gets exactly one message per request.
                    handler.sendMessage(m);
                }
			}
		};
		thread.start();
	}

}
