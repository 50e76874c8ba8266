package net.ralrivel.dayi.im.phone.student.fudao.model.util;

import android.graphics.drawable.Drawable;

/**
 * 加载网络图片：有缓存立即回调，否则下载完在主线程回调
 */
public class AsyncImageLoader {
	public void loadDrawable(String imageUrl, final ImageCallback callback) {
		Drawable d = com.wellevio.lib.widget.AsyncImageLoader.getInstance().loadDrawable(imageUrl,
				new com.wellevio.lib.widget.AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String url, Object obj) {
						callback.imageLoaded(imageDrawable);
					}
				}, null);
		if (d != null) {
			callback.imageLoaded(d);
		}
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}
}
