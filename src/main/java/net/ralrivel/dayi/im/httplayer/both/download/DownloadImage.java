/*
 * Downloads an image from a URL on a background thread and reports it to the constructor's Handler
 * as one Message tagged Vars.DOWNLOADIMAGEREQUEST in arg1. On success arg2 is 0 and obj is a
 * two-element list of the URL followed by the Drawable, so a receiver can match the image to its
 * request. A null Drawable or any exception gives arg2 -1 with an error string in obj.
 */
package net.ralrivel.dayi.im.httplayer.both.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.wellevio.lib.network.http.httprequest.BaseWebService;
import com.wellevio.lib.network.http.httprequest.HttpController;

import java.util.LinkedList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.global.Vars;

public class DownloadImage extends BaseWebService {

	public DownloadImage(Handler handler, Context context) {
		super(handler, context);
	}
	
	public void StartRequest(final String url) {
		Thread thread = new Thread() {

			@Override
			public void run() {

				super.run();

				Message m = new Message();
				m.arg1 = Vars.DOWNLOADIMAGEREQUEST;
				try {
					
					HttpController hc = new HttpController(url, context);
					
					final Drawable drawable = hc.loadImageFromUrl();
					if(drawable != null)
					{
						try {

							m.arg2 = 0;

							List<Object> result = new LinkedList<Object>();
							result.add(url);
							result.add(drawable);

							m.obj = result;

						} catch (Exception ex) {
							m.arg2 = -1;
							m.obj = ex.getMessage();
						}
					}
					else
					{
						m.arg2 = -1;
						m.obj = "drawable is null";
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
