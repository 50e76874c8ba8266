/*
 * Uploads a recorded voice file to the server on a fresh background thread and reports the outcome
 * to the Handler passed to the constructor as a single Message. The reply is parsed as a
 * ResultObject; when its result is non-negative, its data string is decrypted with Configs.desKey
 * into a RemoteResDataObject. arg1 carries Vars.UPLOADAUDIOREQUEST, arg2 a status code and obj
 * either the data object or an error text.
 */
package net.ralrivel.dayi.im.httplayer.both.uploadres.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.io.File;
import java.util.HashMap;

import net.ralrivel.dayi.im.httplayer.both.uploadres.dataobject.RemoteResDataObject;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;

public class UploadAudio extends BaseWebService {

	public UploadAudio(Handler handler,
            Context context) {
        super(handler, context);
        
    }

	// 开始请求上传语音
	public void StartRequest(final File uplist0File,
							 final int alength,
							 final String type,
							 final String qid) {
		// Each call starts its own thread, so overlapping calls run in parallel and their Messages
		// can arrive in any order.
		Thread thread = new Thread() {

			@Override
			public void run() {
				super.run();

				Message m = new Message();
				m.arg1 = Vars.UPLOADAUDIOREQUEST;
				try {
					HttpController hctrler = new HttpController(context);
					HashMap<String, String> params = new HashMap<String, String>();
					// The length is sent as a decimal string, e.g. 15 becomes "15".
					params.put("time", alength + "");
					params.put("type", type);
					params.put("qid", qid);

					String responseStr = hctrler
							.httpSendInputStreamMultipart(
									"voice",
									"audio/basic",
									uplist0File,
									params,
									Urls.GetUploadAudioUrl());
					responseStr = responseStr.replace("\n", "");
					ResultObject resultObject = new ResultObject();
					resultObject = (ResultObject) resultObject
							.initWithJsonStr(responseStr);

					if (resultObject.getResult() >= 0) {
						try {
							m.arg2 = 0;
							String resStr = resultObject.getData();
							RemoteResDataObject remoteResData = new RemoteResDataObject();
							remoteResData = (RemoteResDataObject) remoteResData
									.initWithJsonDesStr(resStr,
											Configs.desKey);
							m.obj = remoteResData;
						} catch (Exception e) {
							m.arg2 = -1;
							m.obj = e.getMessage();
						}
					} else {
						m.arg2 = resultObject.getResult();
						m.obj = resultObject.getMessage();
					}

				} catch (Exception e) {
					m.arg2 = -1;
					m.obj = e.getMessage();
				} finally {
					// Sending in finally means the Handler gets one Message per call, even when
					// the upload, the parsing or the decryption throws.
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
