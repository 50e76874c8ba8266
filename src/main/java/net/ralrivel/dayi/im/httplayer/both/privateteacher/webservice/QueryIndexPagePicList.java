/*
 * Loads the list of home page pictures on a background thread and hands the result to the caller's
 * Handler. The request carries only the act value movepicture, DES-encrypted inside a ResultObject
 * envelope. Both the reply's raw body and its decrypted data are logged. On a non-negative result,
 * the data is turned into a PrivateTeacherIndexPicsDo placed in obj, and arg1 is always
 * QUERY_INDEX_PAGE_PIC_LIST.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.BaseObject;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.PrivateTeacherIndexPicsDo;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

/**
 * 首页图片列表
 *
 */
public class QueryIndexPagePicList extends BaseWebService {

	public static final int QUERY_INDEX_PAGE_PIC_LIST = 1001;

	public QueryIndexPagePicList(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * 查询首页图片列表
	 */
	public void startRequest() {
		final QueryIndexPagePicParams queryIndexPagePicParams = new QueryIndexPagePicParams();
		queryIndexPagePicParams.setAct("movepicture");

		final ResultObject postResultObject = new ResultObject();
		postResultObject.setData(queryIndexPagePicParams
				.toJsonDesStr(Configs.desKey));
		final String postJsonStr = postResultObject.toJsonStr();
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("data", postJsonStr);

		Thread thread = new Thread() {
			public void run() {
				super.run();
				Message m = new Message();
				m.arg1 = QUERY_INDEX_PAGE_PIC_LIST;
				try {

					HttpController hc = new HttpController(Urls.getUrl(),
							postJsonStr, context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					Log.e("movepicture（图片列表）返回全串：",
							hcodeHtmlContent);
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Cuts the body down to start at the first {"result" so text before the JSON
					// is ignored; without that marker substring(-1) throws and arg2 becomes -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject)ro.initWithJsonStr(hcodeHtmlContent);
					if(ro1.getResult()>=0){
						m.arg2=0;
						String data = ro1.getData();
						String decodeData = Des.decryptDES(data,
								Configs.desKey);
						Log.e("movepicture（图片列表）返回结果：", decodeData);
						PrivateTeacherIndexPicsDo indexPicsDo = new PrivateTeacherIndexPicsDo();
						// decodeData only feeds the log above; the object is built from the
						// still-encrypted data together with the key, the same pairing
						// toJsonDesStr uses when sending.
						PrivateTeacherIndexPicsDo indexPicsDo1 = (PrivateTeacherIndexPicsDo) indexPicsDo.initWithJsonDesStr(data, Configs.desKey);
						m.obj=indexPicsDo1;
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

	/**
	 * Request parameters with no fields of their own, so only what BaseObject holds, such as the
	 * act set in startRequest, is encrypted and sent.
	 */
	class QueryIndexPagePicParams extends BaseObject {
	}
}
