/*
 * Sends the current user's feedback text to the server on a background thread and reports back to
 * a Handler. StartRequest fills a SuggestionRequestObject with the user name and id from the
 * UserInfoObject singleton, plus the given content. It wraps the request, encoded with
 * Configs.desKey, in a ResultObject envelope and starts a worker that posts it. No payload from
 * the reply is used; success returns the server's message text.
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

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.suggestion.SuggestionRequestObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

/**
 * Holds no state beyond what BaseWebService keeps. Each StartRequest call starts its own thread,
 * so calls are not serialized against each other.
 */
public class SuggestionSubmit extends BaseWebService
{

	public SuggestionSubmit(Handler handler, Context context)
	{
		super(handler, context);
	}
	
	/**
	 * 以当前用户身份提交意见反馈
	 */
	public void StartRequest(String content)
	{
		SuggestionRequestObject suggestionRequestObject = new SuggestionRequestObject();
		// The singleton is looked up separately for the name and the id; both are read at call
		// time, before the thread starts.
		suggestionRequestObject.setUsername(UserInfoObject.getInstance(context).getUsername());
		suggestionRequestObject.setUid(UserInfoObject.getInstance(context).getUid());
		suggestionRequestObject.setContent(content);
		suggestionRequestObject.setAct("suggestion");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(suggestionRequestObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();
		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("data", postJsonStr);

		Thread thread = new Thread()
		{
			public void run()
			{
				super.run();
				Message msg = new Message();
				msg.arg1 = Vars.SUGGESTIONREQUEST;

				try
				{
					HttpController httpController = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,
							context);
					String hcodeHtmlContent = httpController.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject responseObject = new ResultObject();
					ResultObject response = (ResultObject)responseObject.initWithJsonStr(hcodeHtmlContent);

					if (response.getResult() >= 0)
					{
						try
						{
							msg.arg2 = 0;
							// On success obj is the server's message string, not decoded data,
							// with arg2 0.
							msg.obj = response.getMessage();
						}
						catch (Exception ex)
						{
							msg.arg2 = -1;
							msg.obj = ex.getMessage();
						}
					}
					else
					{
						msg.arg2 = response.getResult();
						msg.obj = response.getMessage();
					}
				}
				catch (Exception ex)
				{
					msg.arg2 = -1;
					msg.obj = ex.getMessage();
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
