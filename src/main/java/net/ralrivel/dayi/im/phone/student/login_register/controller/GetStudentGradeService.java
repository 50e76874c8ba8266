/*
 * Builds a request carrying a fixed act string and the user's stored grade and encrypts it with
 * Configs.desKey inside a ResultObject envelope. It posts the request on a new background thread.
 * Each run ends with one Message to the caller's handler, with arg1 fixed. On success arg2 is 0
 * and obj is a decrypted StudentGradeResponse. On failure arg2 is negative and obj is a message
 * string.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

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

public class GetStudentGradeService extends BaseWebService
{
	private final String TAG = "GetStudentGradeService";
	public GetStudentGradeService(Handler handler, Context context)
	{
		super(handler, context);
	}

	public void StartRequest()
	{
		StudentGradeRequest dataObject = new StudentGradeRequest();
		dataObject.setAct("login_show_page");
		dataObject.setGradeId(UserInfoObject.getInstance(context).getGrade());
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(dataObject.toJsonDesStr(Configs.desKey));
		// Final so the anonymous thread can read it.
		final String postJsonStr = postResultObject.toJsonStr();
		Map<String,String> entity = new HashMap<String,String>();
		entity.put("data",postJsonStr);
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				Message m = new Message();
				m.arg1 = 9437203;
				try
				{
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl()
															,postJsonStr
															,context);

					String hcodeHtmlContent = hc.httpSendDataBody();
					// Newlines are removed and everything before the first {"result" is cut away,
					// so any text ahead of the JSON is ignored. If that marker is missing, indexOf
					// gives -1, substring throws, and the generic catch reports "数据出错".
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
                    ResultObject ro = new ResultObject();
                    ro = (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);

					// Zero or above counts as success. A negative server code is passed through
					// unchanged in arg2, with the server message in obj.
					if(ro.getResult() >= 0)
					{
						m.arg2 = 0;
						String data = ro.getData();
						StudentGradeResponse studentGradeResponse = new StudentGradeResponse();
						studentGradeResponse = (StudentGradeResponse)studentGradeResponse .initWithJsonDesStr(data, Configs.desKey);
						m.obj = studentGradeResponse;
					}
					else
					{
						m.arg2 = ro.getResult();
						m.obj = ro.getMessage();
					}
				}
				catch(RequestException re)
				{
					m.arg2 = -1;
					m.obj = re.getMessage();
				}
				catch(JsonParseException e)
				{
					m.arg2 = -1;
					m.obj = "服务器返回数据格式错误";
				}
				catch(Exception e)
				{
					Log.i(TAG,Log.getStackTraceString(e));
					m.arg2 = -1;
					m.obj = "数据出错";
				}
				finally
				{
					// Sending from finally means each request produces exactly one message, so the
					// caller's loading state always gets a reply.
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

}
