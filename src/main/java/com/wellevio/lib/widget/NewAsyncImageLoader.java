/*
 * Loads images from URLs off the main thread, with two caches: JPEG files in a subfolder of the
 * app cache directory named by the URL's last path segment, and an in-memory map of soft
 * references. getInstance must run first, because it sets the static context and cache path the
 * instance methods use. loadDrawable checks disk, then memory. Otherwise it downloads on a
 * five-thread pool, fills both caches and hands the image through a Handler to the callback.
 */
package com.wellevio.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewAsyncImageLoader {
	private static Context context;
	private static String parentPath;// 默认缓存目录
	private static NewAsyncImageLoader mAsyncImageLoader;
	private ExecutorService mTheadPool = Executors.newFixedThreadPool(5);
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	private NewAsyncImageLoader() {
	}

	/**
	 * Every call replaces the static context and cache path, but the singleton itself is created
	 * only on the first call.
	 */
	public static NewAsyncImageLoader getInstance(Context mcontext) {
		context = mcontext;
		parentPath = context.getCacheDir().getAbsolutePath() + File.separator
				+ "dayi" + File.separator;
		File fp = new File(parentPath);
		if (!fp.exists()) {
			fp.mkdirs();
		}
		if (mAsyncImageLoader == null) {
			mAsyncImageLoader = new NewAsyncImageLoader();
		}
		return mAsyncImageLoader;
	}

	/**
	 * 从Url中加载图片
	 * 
	 * @param url
	 * @return
	 */
	public static Drawable loadImageFromUrl(String url) {
		Drawable drawable = null;
		if (TextUtils.isEmpty(url)) {
			return drawable;
		}
		try {
			URL m = new URL(url);
			InputStream i = (InputStream) m.getContent();
			drawable = Drawable.createFromStream(i, "src");
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback, final Object obj) {
		// A non-null return means the image is available now. Null means a download was queued,
		// and the callback fires later, or never if the download yields nothing.
		Drawable dw = getImageFromCache(imageUrl);
		if (dw == null) {
			SoftReference<Drawable> softReference;
			synchronized (imageCache) {
				softReference = imageCache.get(imageUrl);
			}
			if (softReference != null) {
				Drawable drawable = softReference.get();
				if (drawable != null) {
					return drawable;
				}
			}
			// The Handler is created without a Looper argument, so it binds to the calling
			// thread's Looper. Callers must be on a Looper thread such as the main thread, which
			// is where imageLoaded then runs.
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					Drawable drawable = (Drawable) message.obj;
					imageCallback.imageLoaded(drawable, imageUrl, obj);
				}
			};
			mTheadPool.execute(new Runnable() {
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (drawable != null) {
						synchronized (imageCache) {
							imageCache.put(imageUrl, new SoftReference<Drawable>(
									drawable));
						}
						putImageIntoCache(imageUrl, drawable);
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					}
				}
			});
			dw = null;
		}
		return dw;
	}

	public Drawable getImageFromCache(String imageUrl) {
		BitmapDrawable dw = null;
		if (TextUtils.isEmpty(imageUrl)) {
			return dw;
		}
		String fileNa = imageUrl.substring(imageUrl.lastIndexOf("/") + 1,
				imageUrl.length()).toLowerCase();
		File file = new File(parentPath + fileNa);
		if (file.exists()) {
			Bitmap bmpDefaultPic = BitmapFactory.decodeFile(parentPath + fileNa,
					null);
			if (bmpDefaultPic != null && bmpDefaultPic.toString().length() > 3) {
				dw = new BitmapDrawable(bmpDefaultPic);
			}
		}
		return dw;
	}

	public void putImageIntoCache(String imageUrl, Drawable drawable) {
		try {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap bm = bd.getBitmap();
			if (TextUtils.isEmpty(imageUrl)) {
				return;
			}
			String fileNa = imageUrl.substring(imageUrl.lastIndexOf("/") + 1,
					imageUrl.length()).toLowerCase();
			File file = new File(parentPath + fileNa);
			// An existing file is never overwritten. A drawable that is not a BitmapDrawable fails
			// the cast, the exception is dropped, and nothing is written.
			if (!file.exists()) {
				file.createNewFile();
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			}
		} catch (Exception e) {
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable dw, String imagesUrl, Object obj);
	}
}
