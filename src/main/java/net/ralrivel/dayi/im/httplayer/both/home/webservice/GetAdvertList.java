/*
 * Fetches the carousel advert list. StartRequest builds a request with act "carousel_pic",
 * encrypts it with Configs.desKey into a ResultObject envelope, and a worker thread posts it and
 * parses the reply. The reply's data field is DES-decrypted and read by Gson as a JSON array of
 * AdvertDataObject. Exactly one Message goes to the Handler, with Vars.GET_ADVERT_LIST in arg1. On
 * success arg2 is 0 and obj is the list. When result is below zero, arg2 and obj carry the
 * server's code and message. Any failure gives -1 and the exception text.
 */
package net.ralrivel.dayi.im.httplayer.both.home.webservice;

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

import net.ralrivel.dayi.im.httplayer.both.home.dataobject.AdvertDataObject;
import net.ralrivel.dayi.im.httplayer.both.home.dataobject.AdvertRequestDataObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class GetAdvertList extends BaseWebService {

	public GetAdvertList(Handler handler, Context context) {
		super(handler, context);
	}
	
	public void StartRequest() {
		AdvertRequestDataObject advertRequestDataObject = new AdvertRequestDataObject();
		advertRequestDataObject.setAct("carousel_pic");
		
		ResultObject postResultObject = new ResultObject();
		postResultObject.setResult(0);
		postResultObject.setData(advertRequestDataObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();

		final HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("data", postJsonStr);

		Thread thread = new Thread() {

			@Override
			public void run() {

				super.run();

				Message m = new Message();
				m.arg1 = Vars.GET_ADVERT_LIST;
				try {
					HttpController hc = new HttpController(Urls.GetCheckMobileValdNumberUrl(),postJsonStr,context);
					String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
					// Skips anything before the first {"result" marker; a reply without it makes
					// substring throw, which ends in arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ro = (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
					if (ro.getResult() >= 0) {
						try {
		
							m.arg2 = 0;
							String data = ro.getData();
							String decodeData = Des.decryptDES(data, Configs.desKey);
							
							Gson sourceGSON = new Gson();
							// The anonymous TypeToken subclass keeps the generic
							// List<AdvertDataObject> type at runtime, so Gson builds
							// AdvertDataObject elements rather than untyped maps.
							List<AdvertDataObject> advertList = sourceGSON.fromJson(decodeData, new TypeToken<List<AdvertDataObject>>(){}.getType());
							
							m.obj = advertList;

						} catch (Exception ex) {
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
					handler.sendMessage(m);
				}

			}

		};

		thread.start();
	}
}
