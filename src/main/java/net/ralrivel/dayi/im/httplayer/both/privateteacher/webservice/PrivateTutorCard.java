/*
 * Sends a private tutor card request for a student and teacher pair on a background thread and
 * reports only the server's result code to the caller's Handler. The parameters are DES-encrypted
 * into the data field of a ResultObject envelope whose message is empty and result is 0, then
 * serialized to JSON and posted. The reply envelope is parsed, but its data is never decoded.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.PrivateTutorCardParams;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class PrivateTutorCard extends BaseWebService {

	/**
	 * Copied into arg1 of every reply Message, whether the call succeeded, was refused or failed.
	 */
	public static final int PRIVATE_TUTOR_CARD = 1002;

	public PrivateTutorCard(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * 私人辅导名片
	 */
	public void startRequest(String studentId, String teacherId) {
		final PrivateTutorCardParams privateTutorCardParam = new PrivateTutorCardParams();
		privateTutorCardParam.setAct("private_tutor_card");
		privateTutorCardParam.setStudentId(studentId);
		privateTutorCardParam.setTeacherId(teacherId);

		final ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(privateTutorCardParam
				.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("data", postJsonStr);

		Thread thread = new Thread() {
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = PRIVATE_TUTOR_CARD;
				try {

					HttpController hc = new HttpController(Urls.getUrl(),
							postJsonStr, context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Skips any text ahead of the first {"result"; if that marker is absent,
					// substring(-1) throws and the catch reports arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
					// A non-negative result goes to arg2 with obj left null; a negative one also
					// passes the server message in obj, and a local exception gives arg2 -1 with
					// the exception text.
					if(ro1.getResult()>=0){
						m.arg2=ro1.getResult();
					}else{
						m.arg2=ro1.getResult();
						m.obj=ro1.getMessage();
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
