/*
 * Downloads images from URLs on a fixed pool of five worker threads and keeps them in a map of
 * soft references keyed by URL, shared through one lazily created instance. loadDrawable returns a
 * cached drawable at once when its reference is still live. Otherwise it returns null, and a
 * worker downloads, caches and posts the result to a Handler, which passes it to
 * MyQuestionAdapter.imageLoaded for the target view.
 */
package net.ralrivel.dayi.im.phone.student.myquestion.model.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通过网络资源下载更新UI中的图片
 * 实现多线程处理多个图片 实现图片缓存通过soft缓存避免被系统回收
 */
public class AsyncPhotoImageLoader {
	// 实现异步更新
	private ExecutorService mTheadPool = Executors.newFixedThreadPool(5);
	/**
	 * Soft references let the runtime reclaim drawables under memory pressure, after which get()
	 * yields null and the image is fetched again.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;
	private static AsyncPhotoImageLoader mAsyncImageLoader = null;

	private AsyncPhotoImageLoader() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static AsyncPhotoImageLoader getInstance() {
		if (null == mAsyncImageLoader) {
			mAsyncImageLoader = new AsyncPhotoImageLoader();
		}
		return mAsyncImageLoader;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl, Object imgView);
	}

	public Drawable loadDrawable(final String imageUrl, final MyQuestionAdapter selectTeacherAdapter, final Object target) {
		SoftReference<Drawable> softReference;
		synchronized (imageCache) {
			softReference = imageCache.get(imageUrl);
		}
		if (softReference != null) {
			Drawable drawable = softReference.get();
			if (null != drawable) {
				return drawable;
			}
		}
		// The Handler binds to the calling thread's looper, so imageLoaded runs on that thread,
		// which is the UI thread when the call comes from getView.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				MyQuestionAdapter.imageLoaded((Drawable) msg.obj, imageUrl, target);
			}
		};
		mTheadPool.execute(new Runnable() {
			@Override
			public void run() {
				// A null result is wrapped and cached too; get() on it then returns null, so the
				// next call for this URL downloads again.
				Drawable drawable = loadImageFromUrl(imageUrl);

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Uses the same lock as the lookup, since several pool threads and the caller
				// touch the map.
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				}

				Message msg = handler.obtainMessage(0, drawable);
				handler.sendMessage(msg);
			}
		});
		// Null means the image is not cached yet and will arrive through the handler.
		return null;
	}

	/**
	 * On a malformed URL or an I/O error the stream stays null and is still passed to
	 * createFromStream.
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			i = (InputStream) m.getContent();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Drawable.createFromStream(i, "src");
	}

}
