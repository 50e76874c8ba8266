/*
 * Requests the list of recommended teachers on a background thread and delivers it to a Handler.
 * StartRequest sets the action on the given TeacherListRequestDataObject, wraps it, encoded with
 * Configs.desKey, in a ResultObject envelope, and starts a worker thread that posts it. The worker
 * decodes the reply's data and treats an empty JSON array as no recommendations. Otherwise it
 * parses the data into a RecommendTeacherDataObject, whose recommendation list becomes the message
 * payload. Errors come back as arg2 -1 with the exception message, or as the server's own negative
 * code and message.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RecommendTeacherDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherListRequestDataObject;

/**
 * 获取推荐老师Webservice
 */
public class RecommendTeacher extends BaseWebService
{

	public RecommendTeacher(Handler handler, Context context)
	{
		super(handler, context);
	}

	/**
	 * 获取推荐老师
	 * @param teacherListRequestDataObject
	 */
	public void StartRequest(final TeacherListRequestDataObject teacherListRequestDataObject)
	{
		teacherListRequestDataObject.setAct("teacher_list");

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(teacherListRequestDataObject.toJsonDesStr(Configs.desKey));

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
					HttpController httpController = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);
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
							String data = response.getData();
							// The data is decoded here only to test for the empty-array case; the
							// parse below receives the still-encoded data and the key again.
							String decodeData = Des.decryptDES(data, Configs.desKey);
							// An empty list yields arg2 0 with a null obj, so the handler must
							// accept null as a successful, empty answer.
							if("[]".equals(decodeData)){
								msg.obj = null;
							}else{
								RecommendTeacherDataObject recommendTeacherDataObject = new RecommendTeacherDataObject();
								recommendTeacherDataObject = (RecommendTeacherDataObject)recommendTeacherDataObject.initWithJsonDesStr(data, Configs.desKey);
								// Only the list from getRecommend() is posted, not the wrapper
								// object.
								msg.obj = recommendTeacherDataObject.getRecommend();
							}
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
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
					ex.printStackTrace();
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
