package com.wellevio.lib.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellevio.lib.network.http.httprequest.HttpController;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：内存中有则直接返回，否则后台下载，完成后在主线程回调。
 */
public class AsyncImageLoader {
	private static AsyncImageLoader sInstance;
	private final HashMap<String, SoftReference<Drawable>> mCache = new HashMap<String, SoftReference<Drawable>>();
	private final ExecutorService mPool = Executors.newFixedThreadPool(3);
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public static synchronized AsyncImageLoader getInstance() {
		if (sInstance == null) {
			sInstance = new AsyncImageLoader();
		}
		return sInstance;
	}

	/** 返回缓存的图片；没有则返回 null，下载成功后回调 imageLoaded */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback, final Object obj) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		synchronized (mCache) {
			SoftReference<Drawable> ref = mCache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		mPool.execute(new Runnable() {
			public void run() {
				final Drawable d = new HttpController(imageUrl, null).loadImageFromUrl();
				if (d == null) {
					return;
				}
				synchronized (mCache) {
					mCache.put(imageUrl, new SoftReference<Drawable>(d));
				}
				if (callback != null) {
					mMain.post(new Runnable() {
						public void run() {
							callback.imageLoaded(d, imageUrl, obj);
						}
					});
				}
			}
		});
		return null;
	}

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj);
	}
}
