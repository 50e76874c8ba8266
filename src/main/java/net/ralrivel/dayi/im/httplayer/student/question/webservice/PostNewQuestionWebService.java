/*
 * Sends a new question to the server on a background thread and reports the outcome to the
 * caller's Handler. StartRequest stamps the request object with its action, wraps it, encoded with
 * Configs.desKey, in a ResultObject envelope, and serializes that on the calling thread. The
 * worker thread then posts the JSON, cuts the JSON object out of the reply and decodes its data
 * field into a QuestionDataObject. The handler receives one Message: arg2 is 0 with the decoded
 * object in obj, or the server's negative result code with its message, or -1 with an exception
 * message.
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
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PostQuestionDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDataObject;

/**
 * 发帖Webservice
 */
public class PostNewQuestionWebService extends BaseWebService
{
	public PostNewQuestionWebService(Handler handler, Context context)
	{
		super(handler, context);
	}
	
	/**
	 * 发帖请求
	 * @param postQuestionDataObject
	 */
	public void StartRequest(final PostQuestionDataObject postQuestionDataObject)
	{
		// The act value selects the server-side operation; it is written into the caller's own
		// object, so that object is changed by this call.
		postQuestionDataObject.setAct("add_question");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(postQuestionDataObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();
		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("data", postJsonStr);

		Thread thread = new Thread()
		{
			public void run()
			{
				super.run();
				Message msg = new Message();
				msg.arg1 = 589828;

				try
				{
					HttpController httpController = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,context);
					String hcodeHtmlContent = httpController.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Everything before the first {"result" is dropped, e.g. xx{"result":0,...}
					// becomes {"result":0,...}; if the marker is absent, indexOf gives -1,
					// substring throws, and the outer catch reports arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject responseObject = new ResultObject();					
					ResultObject response = (ResultObject)responseObject.initWithJsonStr(hcodeHtmlContent);
					
					if(response.getResult() >= 0){
						try{
							msg.arg2 = 0;
							String data = response.getData();
							QuestionDataObject questionDataObject = new QuestionDataObject();							
							QuestionDataObject  questionDataObject1 = (QuestionDataObject)questionDataObject.initWithJsonDesStr(data, Configs.desKey);
							msg.obj = questionDataObject1;
						}catch(Exception ex){
							msg.arg2 = -1;
							msg.obj = ex.getMessage();
						}
					}
					else{
						msg.arg2 = response.getResult();
						msg.obj = response.getMessage();
					}					
				}
				catch(Exception ex){
					msg.arg2 = -1;
					msg.obj = ex.getMessage();
				}
				finally
				{
					// Because the send sits in finally, the handler hears back even when the
					// request or the parsing throws.
					handler.sendMessage(msg);
				}
			}
		};
		thread.start();
	}
}
