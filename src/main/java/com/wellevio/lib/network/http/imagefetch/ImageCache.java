package com.wellevio.lib.network.http.imagefetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片缓存：内存 LRU 加磁盘目录，以 url 的 MD5 为文件名。
 */
public class ImageCache {
	private final LruCache<String, Bitmap> mMemCache;
	private final File mDiskDir;

	ImageCache(ImageCacheParams params) {
		int kb = Math.max(1024, (int) (Runtime.getRuntime().maxMemory() / 1024 * params.memCacheSizePercent));
		mMemCache = new LruCache<String, Bitmap>(kb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
		mDiskDir = params.diskCacheDir;
		mDiskDir.mkdirs();
	}

	private File file(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(mDiskDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			return new File(mDiskDir, Integer.toHexString(url.hashCode()));
		}
	}

	Bitmap getBitmapFromMemCache(String url) {
		return mMemCache.get(url);
	}

	Bitmap getBitmapFromDiskCache(String url) {
		File f = file(url);
		return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
	}

	void addBitmapToCache(String url, Bitmap bitmap, boolean toDisk) {
		mMemCache.put(url, bitmap);
		if (!toDisk) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public static class ImageCacheParams {
		final File diskCacheDir;
		float memCacheSizePercent = 0.1f;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}

		/** 内存缓存占可用内存的比例（0.01 到 0.8） */
		public void setMemCacheSizePercent(float percent) {
			memCacheSizePercent = Math.max(0.01f, Math.min(0.8f, percent));
		}
	}
}
