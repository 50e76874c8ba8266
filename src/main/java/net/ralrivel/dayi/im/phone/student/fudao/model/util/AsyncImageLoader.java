package net.ralrivel.dayi.im.phone.student.fudao.model.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * 后台线程读取网络图片，在主线程回调；地址为空或读取失败时回调 null。
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}

	public void loadDrawable(final String url, final ImageCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				Bitmap bm = url == null || url.length() == 0 ? null : BitmapUtil.loadBitmapFromUrl(url);
				final Drawable d = bm == null ? null : new BitmapDrawable(bm);
				main.post(new Runnable() {
					public void run() {
						callback.imageLoaded(d);
					}
				});
			}
		}.start();
	}
}
