/*
 * Requests messages for a given max id ("round_message") on a background thread and returns them
 * to the handler as a List<MessageDataObject> tagged Vars.ROUNDMESSAGE. The request carries the
 * shared user's uid and the id. The reply is trimmed to its JSON envelope, decrypted with
 * Configs.desKey and parsed with Gson. Each call starts a new thread and sends one message: arg2
 * is 0 on success, the server's negative result, or -1 on any exception.
 */
package net.ralrivel.dayi.im.httplayer.both.message.webservice;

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

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.message.dataobject.MessageDataObject;
import net.ralrivel.dayi.im.httplayer.both.message.dataobject.PushMessageRequestDataObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class LoopMessage extends BaseWebService{
	
	public LoopMessage(Handler handler, Context context) {
		super(handler, context);
	}

	public void StartRequest(int maxId) {
		PushMessageRequestDataObject pushMessageRequestDataObject=new PushMessageRequestDataObject();
		pushMessageRequestDataObject.setAct("round_message");
		// UserInfoObject.getInstance(context) must already hold a user, because its uid is read
		// here on the caller's thread.
		pushMessageRequestDataObject.setUid(UserInfoObject.getInstance(context).getUid());
		// The id is sent as its decimal string, e.g. 150 becomes "150".
		pushMessageRequestDataObject.setMax_id(maxId+"");
		
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(pushMessageRequestDataObject.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", postJsonStr);

		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = Vars.ROUNDMESSAGE;
				try {
					HttpController hc = new HttpController(
							Urls.GetCheckMobileValdNumberUrl(), postJsonStr,context);
					String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
					// Text before "{\"result\"" is discarded. Without that marker, substring(-1)
					// throws and the handler receives arg2 = -1.
					hcodeHtmlContent=hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro.initWithJsonStr(hcodeHtmlContent);
					if (ro1.getResult() >= 0) {
						try {
							m.arg2 = 0;
							String data=ro1.getData();
							String decodeData=Des.decryptDES(data, Configs.desKey);
							Gson sourceGSON = new Gson();
							// The TypeToken captures List<MessageDataObject>, so Gson builds typed
							// items despite erasure.
							List<MessageDataObject> messageList =sourceGSON.fromJson(decodeData, new TypeToken<List<MessageDataObject>>() {}.getType());
							
							m.obj = messageList;
						} catch (Exception ex) {
							m.arg2 = -1;
							m.obj = ex.getMessage();
						}
					} else {
						m.arg2 = ro1.getResult();
						m.obj = ro1.getMessage();
					}
				} catch (Exception ex) {
					m.arg2 = -1;
					m.obj = ex.getMessage();
				} finally {
					// Sending from finally means the handler hears back even when decryption or
					// parsing fails.
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
