/*
 * Sends a filled BookDayiSubmitForm from a background thread and tells the caller's Handler
 * whether the server accepted it. The form gets its act, is encoded with Configs.desKey into a
 * ResultObject envelope, and is posted to Urls.getUrl(). On success the handler gets arg2 0 with
 * obj null, since a freshly obtained Message carries no obj. On a negative server result or an
 * exception, arg2 holds that code or -1 and obj a text.
 */
package net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.wellevio.lib.encryption.Des;
import com.wellevio.lib.network.baseobject.json.ResultObject;
import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookDayiSubmitForm;
import net.ralrivel.dayi.im.httplayer.global.Configs;
import net.ralrivel.dayi.im.httplayer.global.Urls;

public class BookDayiSubmitService extends BaseWebService{
	
	private BookDayiSubmitForm bookDayiSubmitForm;
	public BookDayiSubmitService(Handler handler, Context context, BookDayiSubmitForm form) {
		super(handler, context);
		this.bookDayiSubmitForm=form;
	}

	public void submit(){
		// This sets the act on the caller's form object itself. The value is read when
		// toJsonDesStr runs on the next lines.
		bookDayiSubmitForm.setAct("bookdayi_submit_form");
		final ResultObject postResultObject = new ResultObject();
		postResultObject.setMessage("");
		postResultObject.setResult(0);
		postResultObject.setData(bookDayiSubmitForm.toJsonDesStr(Configs.desKey));
		// The body is fixed here, before the thread starts, so later form edits are not sent.
		final String postJsonStr = postResultObject.toJsonStr();
		Thread thread = new Thread() {
			public void run() {
				super.run();
				// Targeted at handler, so the send in finally reaches it on every path through the
				// try.
				Message msg = Message.obtain(handler);
				try {
					HttpController hc = new HttpController(Urls.getUrl(), postJsonStr,
							context);
					String hcodeHtmlContent = hc.httpSendDataBody();
					hcodeHtmlContent = hcodeHtmlContent.replace("\n", "");
					// Drops any prefix before the JSON envelope. A missing marker makes indexOf
					// -1, substring throws, and the result is arg2 -1.
					hcodeHtmlContent = hcodeHtmlContent.substring(hcodeHtmlContent.indexOf("{\"result\""));
					ResultObject ro = new ResultObject();
					ResultObject ro1 = (ResultObject) ro
							.initWithJsonStr(hcodeHtmlContent);
					// Only the result code matters to the caller: 0 or above becomes arg2 0 with
					// no payload.
					if (ro1.getResult() >= 0) {
						String data = ro1.getData();
						Des.decryptDES(data, Configs.desKey);
						new Gson();
						msg.arg2 = 0;
					} else {
						msg.arg2 = ro1.getResult();
						msg.obj = ro1.getMessage();
					}

				} catch (Exception ex) {
					// obj receives the exception message, which may be null.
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
