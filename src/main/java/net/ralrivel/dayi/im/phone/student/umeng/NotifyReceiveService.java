/*
 * Reports a pushed-notification click to the server. StartRequest builds an "add_click_num"
 * request carrying the push id, DES-encrypts it into a ResultObject envelope and posts the
 * envelope JSON from a new background thread. That thread fills one Message and sends it to the
 * constructor's handler on every path. On success arg2 is 0 and obj is the decoded
 * NotifyReceiveResponse. On a negative server result arg2 is that code and obj is the server
 * message. On any exception arg2 is -1 and obj is an error text.
 */
package net.ralrivel.dayi.im.phone.student.umeng;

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

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

/**
 * 通知收到服务器接口类
 */
class NotifyReceiveService extends BaseWebService {

	private final String TAG = "NotifyReceiveService";

	/**
	 * 构造器
	 * @param handler      Handler对象
	 * @param context      上下文对象
	 */
	public NotifyReceiveService(Handler handler, Context context) {
		super(handler, context);
	}
	/**
	 * 开始请求操作
	 */
	public void StartRequest(String pushId) {
		//创建待发送的数据JSON串
		NotifyReceiveRequest dataObject = new NotifyReceiveRequest();
		dataObject.setAct("add_click_num");
		dataObject.setPushId(pushId) ;

		final ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		// The request body is encrypted with Configs.desKey, so the server must decrypt with the
		// same key; the reply data is decrypted with it too.
		postResultObject.setData(dataObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();

		//创建待发送的数据HASH表
		Map<String, String> myPostJsonData = new HashMap<String, String>();
		myPostJsonData.put("data", postJsonStr);

		//启动网络请求线程
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();

				Message m = new Message();

				m.arg1 = 9437203;
				try {
					//从Url中获取返回Html数据
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr,	context);

					String hcodeHtmlContent = hc.httpSendDataBody();

					// Newlines are removed before the search so that the extracted JSON is one
					// line.
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Drops any text before the first {"result" so leading output cannot break
					// parsing; if the marker is absent, indexOf gives -1, substring throws, and
					// the generic catch reports "数据出错".
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));

					//转换请求所得的Html代码
					ResultObject ro = new ResultObject();

					ResultObject parsedResult = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

					// A result of zero or above counts as success; only negative codes are
					// forwarded as failures.
					if (parsedResult.getResult() >= 0) {
						m.arg2 = 0;

						//进行DES解密
						String data = parsedResult.getData();
						NotifyReceiveResponse notifyReceiveResponse = new NotifyReceiveResponse();
						notifyReceiveResponse = (NotifyReceiveResponse) notifyReceiveResponse.initWithJsonDesStr(data, Configs.desKey);
						m.obj =notifyReceiveResponse;
					} else {
						m.arg2 = parsedResult.getResult();
						m.obj = parsedResult.getMessage();
					}
				} catch (RequestException re) {
					m.arg2 = -1;
					m.obj = re.getMessage();
					// These returns still run the finally block, so the handler gets exactly one
					// message for each request.
					return;
				} catch (JsonParseException e) {
					m.arg2 = -1;
					m.obj = "服务器返回数据格式错误";
					return;
				} catch (Exception e) {
					Log.i(TAG, Log.getStackTraceString(e));
					m.arg2 = -1;
					m.obj = "数据出错";
					return;
				} finally {
					handler.sendMessage(m);
				}
			}

		};

		thread.start();
	}
}
