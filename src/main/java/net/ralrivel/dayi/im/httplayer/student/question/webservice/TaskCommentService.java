/*
 * Fetches the task comment parameters on a background thread and delivers them to a Handler.
 * queryTaskComment sends a bare BaseObject carrying only the task_defined_parameter action to
 * Urls.getUrl(), wrapped, encoded with Configs.desKey, in a ResultObject envelope. The worker
 * decodes the reply's data with Des.decryptDES and parses the plain JSON with Gson into a
 * TaskComment.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.BaseObject;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TaskComment;

/**
 * 任务评价
 */
public class TaskCommentService extends BaseWebService
{

	public TaskCommentService(Handler handler, Context context)
	{
		super(handler, context);
	}
	
	
	/**
	 * 查询评价列表.
	 */
	public void queryTaskComment()
	{
		BaseObject param = new BaseObject();
		param.setAct("task_defined_parameter");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(param.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();
		
		Thread thread = new Thread()
		{
			public void run()
			{
				super.run();
				// Message.obtain(handler) takes a cleared pooled message aimed at this handler.
				// arg1 is never set, so it reaches the handler as 0, and callers must rely on obj
				// and arg2 to recognise this reply.
				Message msg = Message.obtain(handler);

				try
				{
					HttpController httpController = new HttpController(Urls.getUrl(),postJsonStr,
							context);
					String hcodeHtmlContent = httpController.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject responseObject = new ResultObject();
					ResultObject response = (ResultObject)responseObject.initWithJsonStr(hcodeHtmlContent);

					if (response.getResult() >= 0)
					{
						
						String data = response.getData();
						String decodeData = Des.decryptDES(data, Configs.desKey);
						Gson sourceGSON = new Gson();
						// Gson throws on malformed JSON. With no inner try here, that exception is
						// caught below and reported as arg2 -1 with its message.
						TaskComment dataObj = sourceGSON.fromJson(decodeData, TaskComment.class);
						msg.obj = dataObj;
						msg.arg2 = 0;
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
