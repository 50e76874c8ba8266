/*
 * Checks the homeorlist value for a given uid and reports the answer to the caller's Handler from
 * a background thread. The uid is sent in an IfHavePrivateListRequestObject under act homeorlist,
 * encrypted into a ResultObject envelope and posted to Urls.GetCheckMobileValdNumberUrl(). The
 * decrypted reply is read back into the same data object type, and its listResult goes out as obj.
 * Every Message carries arg1 0x123, and failures are sorted by exception type into distinct obj
 * texts.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;
import com.wellevio.lib.network.http.httprequest.RequestException;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.IfHavePrivateListRequestObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

/**
 * 判断是否有辅导的服务
 */
public class QueryPrivateTutorIfHave extends BaseWebService {
	private final String TAG = "QueryPrivateTutorIfHave";

	public QueryPrivateTutorIfHave(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * 判断是否有主页或者辅导列表的服务
	 */
	public void StartRequest(String uid) {
		final IfHavePrivateListRequestObject ifHavePrivateListRequestObject = new IfHavePrivateListRequestObject();
		ifHavePrivateListRequestObject.setAct("homeorlist");
		ifHavePrivateListRequestObject.setUid(uid);

		final ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject
				.setData(ifHavePrivateListRequestObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("data", postJsonStr);

		Thread thread = new Thread() {
			public void run() {
				super.run();
				Message m = new Message();
				// A handler that also receives other services' messages picks this reply out by
				// arg1 0x123.
				m.arg1 = 0x123;
				try {

					HttpController hc = new HttpController(
							Urls.GetCheckMobileValdNumberUrl(), postJsonStr,
							context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					Log.e("homeorlist（判断跳转）返回全串：",
							hcodeHtmlContent);
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Trims everything before the first {"result"; if that marker is missing, the
					// resulting StringIndexOutOfBoundsException falls to the generic catch below.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro
							.initWithJsonStr(hcodeHtmlContent);
					if (ro1.getResult() >= 0) {
						m.arg2 = 0;
						String data = ro1.getData();
						String decodeData = Des.decryptDES(data,
								Configs.desKey);
						Log.e("homeorlist（判断跳转）返回结果", decodeData);
						IfHavePrivateListRequestObject ifHavePrivateListRequestObject = new IfHavePrivateListRequestObject();
						IfHavePrivateListRequestObject ifHavePrivateListRequestObject1 = (IfHavePrivateListRequestObject) ifHavePrivateListRequestObject
								.initWithJsonDesStr(data, Configs.desKey);
						// obj here is the listResult int boxed as an Integer, not the data object,
						// so the handler must cast it accordingly.
						m.obj = ifHavePrivateListRequestObject1.getListResult();
					} else {
						m.arg2 = ro1.getResult();
						m.obj = ro1.getMessage();
					}
				} catch (RequestException re) {
					m.arg2 = -1;
					m.obj = re.getMessage();
				} catch (JsonParseException e) {
					m.arg2 = -1;
					m.obj = "服务器返回数据格式错误";
				} catch (Exception e) {
					Log.i(TAG, Log.getStackTraceString(e));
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
