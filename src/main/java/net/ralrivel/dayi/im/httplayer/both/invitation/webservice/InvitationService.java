/*
 * Sends two encrypted queries to the server on background threads and reports each outcome to the
 * Handler given to the constructor. Each public method wraps its request object, encrypted with
 * Configs.desKey, in a ResultObject envelope and posts that JSON to Urls.getUrl() through
 * HttpController. It then trims the reply to the JSON that starts at {"result", decrypts its data
 * field and parses it with Gson. The caller gets one Message per call: arg2 is 0 on success, the
 * server's negative result code, or -1 on an exception, and obj holds either the parsed data or an
 * error text.
 */
package net.ralrivel.dayi.im.httplayer.both.invitation.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.BaseObject;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInviteCommentDataObject;
import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInviteRegUserDataObject;
import net.ralrivel.dayi.im.httplayer.both.invitation.dataobject.QueryInvitedRegUsersParams;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class InvitationService extends BaseWebService {

	public InvitationService(Handler handler, Context context) {
		super(handler, context);
	}

	public void queryInviteComment() {
		BaseObject queryParamObj = new BaseObject();
		queryParamObj.setAct("invite_explain");

		// The envelope carries result 0 and an empty message, so only its data field, the
		// encrypted request, carries the query.
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(queryParamObj.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();

		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();
				// The Message is obtained before the try so that the finally block delivers it in
				// every case: success, a server error or a thrown exception.
				Message msg = Message.obtain(handler);
				try {

					HttpController hc = new HttpController(
							Urls.getUrl(), postJsonStr, context);

					String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
					// Drops any text before the JSON body, so a reply such as abc{"result":0,...}
					// becomes {"result":0,...}. If the marker is absent, indexOf gives -1,
					// substring throws, and the catch reports arg2 -1.
					hcodeHtmlContent =  hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));

					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro
							.initWithJsonStr(hcodeHtmlContent);

					// Any result of 0 or more counts as success. A result of -3, for example, is
					// passed on as arg2 -3 with the server's message in obj.
					if (ro1.getResult() >= 0) {
						String data = ro1.getData();
						String decodeData = Des.decryptDES(data, Configs.desKey);
						Gson sourceGSON = new Gson();
						QueryInviteCommentDataObject dataObj = sourceGSON.fromJson(decodeData, QueryInviteCommentDataObject.class);
						msg.obj = dataObj;
						msg.arg2 = 0;
					} else {
						msg.arg2 = ro1.getResult();
						msg.obj = ro1.getMessage();
					}

				} catch (Exception ex) {
					msg.arg2 = -1;
					msg.obj = ex.getMessage();
				} finally {
					handler.sendMessage(msg);
				}
			}

		};
		thread.start();
	}
	/**
	 * Follows the same flow as queryInviteComment, but the request carries the uid, and an empty
	 * reply is checked before any trimming.
	 */
	public void queryInvitedRegUser(String uid) {
		QueryInvitedRegUsersParams queryParamObj = new QueryInvitedRegUsersParams();
		queryParamObj.setAct("invite_reg_users");
		queryParamObj.setUid(uid);
		
		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(queryParamObj.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg = Message.obtain(handler);
				try {
					
					HttpController hc = new HttpController(Urls.getUrl(), postJsonStr, context);
					
					String hcodeHtmlContent = hc.httpSendDataBody();
					
					// A null or empty reply is reported as -1 with a fixed error text. The return
					// still runs the finally block, so the Message is sent.
					if (hcodeHtmlContent == null || hcodeHtmlContent.equals("")) {
						msg.arg2 = -1;
						msg.obj = "返回数据为空";
						return;
					}
					
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					hcodeHtmlContent =  hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro
							.initWithJsonStr(hcodeHtmlContent);
					
					if (ro1.getResult() >= 0) {
						String data = ro1.getData();
						String decodeData = Des.decryptDES(data, Configs.desKey);
						System.out.println(decodeData);
						Gson sourceGSON = new Gson();
						// The TypeToken keeps the element type, so Gson builds a List of
						// QueryInviteRegUserDataObject rather than a list of untyped maps.
						List<QueryInviteRegUserDataObject> dataObj = sourceGSON.fromJson(decodeData, new TypeToken<List<QueryInviteRegUserDataObject>>(){}.getType());
						msg.obj = dataObj;
						msg.arg2 = 0;
					} else {
						msg.arg2 = ro1.getResult();
						msg.obj = ro1.getMessage();
					}
					
				} catch (Exception ex) {
					msg.arg2 = -1;
					msg.obj = ex.getMessage();
				} finally {
					handler.sendMessage(msg);
				}
			}
			
		};
		thread.start();
	}
}
