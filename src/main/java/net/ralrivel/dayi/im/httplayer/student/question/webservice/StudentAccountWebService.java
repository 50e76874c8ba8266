/*
 * Loads the logged-in student's account information on a background thread and posts it to a
 * Handler. StartRequest reads the user id from the UserInfoObject singleton and builds the request
 * with the StudentUrls.ASK_STUDENT_ACCOUNT action. It encodes the request with Configs.desKey
 * inside a ResultObject envelope and starts a worker that posts it and decodes the reply into a
 * StudentAccountDataObject. Failures are split by exception type into the request error's message
 * or fixed user-facing texts. The message is tagged with Vars.ACCOUNTINFOREQUEST.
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
import net.ralrivel.dayi.im.httplayer.student.StudentUrls;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountRequestDataObject;

/**
 * 获取学生账户信息webservice
 */

public class StudentAccountWebService extends BaseWebService{

	
	public StudentAccountWebService(Handler handler, Context context) {
		super(handler, context);
	}
	
	/**
	 * Log tag, used only by the generic-failure branch.
	 */
	private final String TAG = "StudentAccountWebService";
	public void StartRequest() {
		
		StudentAccountRequestDataObject dataObject = new StudentAccountRequestDataObject();
		dataObject.setAct(StudentUrls.ASK_STUDENT_ACCOUNT);
		// The id is read on the calling thread when StartRequest runs, so the user must already be
		// known to UserInfoObject at that point.
		dataObject.setStuID(UserInfoObject.getInstance(context).getUid());
		
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(dataObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();
		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("data", postJsonStr);

		Thread thread = new Thread()
		{
			@Override
			public void run() {
				super.run();
				Message msg = new Message();
				msg.arg1 = Vars.ACCOUNTINFOREQUEST;				
				try
				{
					HttpController httpController = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,context);
					String hcodeHtmlContent = httpController.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject responseObject = new ResultObject();					
					ResultObject response = (ResultObject)responseObject.initWithJsonStr(hcodeHtmlContent);
					
					// There is no inner try here, so a decoding failure falls through to the typed
					// catches below instead of being reported with its raw message.
					if(response.getResult() >= 0){
							msg.arg2 = 0;
							String data = response.getData();
							StudentAccountDataObject studentAccountDataObject = new StudentAccountDataObject();
							StudentAccountDataObject  studentAccountDataObject1 = (StudentAccountDataObject)studentAccountDataObject.initWithJsonDesStr(data, Configs.desKey);
							msg.obj = studentAccountDataObject1;
					}
					else{
						msg.arg2 = response.getResult();
						msg.obj = response.getMessage();
					}					
				}catch(RequestException re){
					msg.arg2 = -1;
					msg.obj = re.getMessage();
				}catch(JsonParseException jpe){
					msg.arg2 = -1;
					msg.obj = "服务器返回数据格式错误";
				}catch(Exception ex){
					// Only this branch logs, at info level with the full stack trace; obj receives
					// a fixed generic text rather than the exception message.
					Log.i(TAG, Log.getStackTraceString(ex));
					msg.arg2 = -1;
					msg.obj = "数据出错";
				}
				finally
				{
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
}
