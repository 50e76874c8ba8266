/*
 * Requests a list of PayCard entries with act "dayi_card" and is_new set to true, and delivers the
 * reply to the caller's Handler from a worker thread. The request is encrypted into a ResultObject
 * envelope; the reply's data field is decrypted with Des and read by Gson into a List<PayCard>.
 * The Message carries arg1 Vars.PAYDAYICARDLISTREQUEST, arg2 0 with the list on success, and
 * otherwise -1 or the server's negative result with a message string as obj.
 */
package net.ralrivel.dayi.im.httplayer.student.question.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayCard;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayListRequestDataObject;

/***
 * 获取点券卡
 *
 */
public class GetDayiCardList extends BaseWebService {

	public GetDayiCardList(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * StartRequest:开始执行
	 */
	public void StartRequest(final PayListRequestDataObject payListRequestDataObject) {
		// Both fields are written into the caller's object before the encrypted snapshot is taken
		// below, and they stay set on it after the call.
		payListRequestDataObject.setAct("dayi_card");
		payListRequestDataObject.setIs_new(true);
		ResultObject postResultObject = new ResultObject();

		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(payListRequestDataObject.toJsonDesStr(Configs.desKey));

		final String postJsonStr = postResultObject.toJsonStr();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = Vars.PAYDAYICARDLISTREQUEST;
				try {
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(), postJsonStr, context);

					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Trims everything before the first {"result" marker; a reply without the
					// marker makes substring throw, which the outer catch turns into arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ro = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);

					if (ro.getResult() >= 0) {
						try {
							m.arg2 = 0;
							String data = ro.getData();
							// Decryption is done by hand here so that the plaintext, a JSON array,
							// can be handed to Gson as a typed list rather than filled into a
							// single object.
							String decodeData = Des.decryptDES(data, Configs.desKey);//解密
							Gson sourceGSON = new Gson();
							
							// The anonymous TypeToken subclass keeps the generic type
							// List<PayCard> at runtime, which Gson needs in order to build PayCard
							// elements instead of untyped maps.
							List<PayCard> cardList = sourceGSON.fromJson(decodeData, new TypeToken<List<PayCard>>() {}.getType());
							m.obj = cardList;
						} catch (Exception ex) {
							// A failure in decryption or in Gson lands here and is reported as
							// arg2 -1 with the exception message, even though the server's result
							// was a success.
							m.arg2 = -1;
							m.obj = ex.getMessage();
						}
					} else {
						m.arg2 = ro.getResult();
						m.obj = ro.getMessage();
					}
				} catch (Exception ex) {
					m.arg2 = -1;
					m.obj = ex.getMessage();
				} finally {
					// Posted from finally, so the handler gets one message per call on every path.
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
