/*
 * Queries the courses a user has bought for a card number by posting an encrypted request on a
 * background thread and reporting back through the Handler given to the constructor. StartRequest
 * puts the uid and card number into a param object and encrypts it with Configs.desKey into the
 * data field of a ResultObject envelope. The worker thread then posts that JSON, parses the reply
 * and sends exactly one Message. That Message carries QUERY_HAVE_BUY_LESSION in arg1 and a status
 * in arg2: 0 on success, the server's negative code, or -1 on an exception. Its obj holds either
 * the decoded result or an error string.
 */
package net.ralrivel.dayi.im.httplayer.both.direct.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.direct.dataobject.HaveBuyLessionDo;
import net.ralrivel.dayi.im.httplayer.both.direct.dataobject.QueryHaveBuyLessionParam;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class QueryHaveBuyLession extends BaseWebService {

	/**
	 * Tag put in arg1 so the receiving Handler can tell this reply apart from others.
	 */
	public static final int QUERY_HAVE_BUY_LESSION = 291;// 0x123
	
	public QueryHaveBuyLession(Handler handler, Context context) {
		super(handler, context);
	}
	
	public void StartRequest(String uid, String cardNo) {
		QueryHaveBuyLessionParam queryHaveBuyLessionParam = new QueryHaveBuyLessionParam();
		queryHaveBuyLessionParam.setAct("query_course");
		queryHaveBuyLessionParam.setUid(uid);
		queryHaveBuyLessionParam.setCardNo(cardNo);

		ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(queryHaveBuyLessionParam.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();

		final HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("data", postJsonStr);

		Thread thread = new Thread() {

			@Override
			public void run() {

				super.run();

				Message m = new Message();
				m.arg1 = QueryHaveBuyLession.QUERY_HAVE_BUY_LESSION;
				try {
					HttpController hc = new HttpController(Urls.getUrl(), postJsonStr, context);
					// Newlines are removed and everything before the first {"result" is dropped,
					// so any prefix in the body is skipped. If the marker is missing,
					// substring(-1) throws and the outer catch reports arg2 -1.
					String hcodeHtmlContent = hc.httpSendDataBody().replace("\n", "");
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ro = (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
					if (ro.getResult() >= 0) {
						try {

							m.arg2 = 0;

							String data = ro.getData();


							HaveBuyLessionDo haveBuyLessionDo = new HaveBuyLessionDo();
							haveBuyLessionDo = (HaveBuyLessionDo)haveBuyLessionDo.initWithJsonDesStr(data, Configs.desKey);
							m.obj = haveBuyLessionDo.getResult();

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
