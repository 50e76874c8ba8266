/*
 * Wraps the library AsyncImageLoader behind a one-argument callback and reads non-http paths
 * straight from disk.
 */
package net.ralrivel.dayi.im.phone.student.fudao.model.util;

import android.graphics.drawable.Drawable;

/** 加载一张网络或本地图片，完成后在主线程回调（失败时回调 null） */
public class AsyncImageLoader {

	public void loadDrawable(String imageUrl, final ImageCallback callback) {
		// Any non-null string not starting with http is decoded as a file path, synchronously on
		// the calling thread.
		if (imageUrl != null && !imageUrl.startsWith("http")) {
			callback.imageLoaded(Drawable.createFromPath(imageUrl));
			return;
		}
		Drawable cached = com.wellevio.lib.widget.AsyncImageLoader.getInstance().loadDrawable(imageUrl,
				new com.wellevio.lib.widget.AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String url, Object obj) {
						callback.imageLoaded(imageDrawable);
					}
				}, null);
		// A cached drawable, or a null or empty url, is reported here at once; otherwise the
		// result arrives through the library callback above.
		if (cached != null || imageUrl == null || imageUrl.length() == 0) {
			callback.imageLoaded(cached);
		}
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}
}
