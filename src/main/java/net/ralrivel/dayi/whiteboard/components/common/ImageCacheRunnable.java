/*
 * Loads one bitmap on whatever thread runs it and passes the result to an optional listener. The
 * file cachePath/fileName is checked first. Only when that file is absent is the address
 * downloaded, decoded and written to the same file, so the next run reads it locally.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 取图片：先读缓存目录下的文件，没有时从地址下载并存入缓存，结果（失败为 null）交给监听。
 */
public class ImageCacheRunnable implements Runnable {

	public interface OnCachedListener {
		void onCached(Bitmap bitmap);
	}

	private String url;
	private String cachePath;
	private String fileName;
	private OnCachedListener listener;

	public ImageCacheRunnable(String url, String cachePath, String fileName) {
		this.url = url;
		this.cachePath = cachePath;
		this.fileName = fileName;
	}

	public void setOnCachedListener(OnCachedListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		File file = new File(cachePath, fileName);
		Bitmap bitmap = null;
		// An existing file is decoded and no download is tried, even when decoding yields null.
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} else if (url != null && url.startsWith("http")) {
			byte[] bytes = FetchRemoteFileToCacheRunnable.download(url);
			if (bytes != null) {
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				save(file, bytes);
			}
		}
		// Reached on every path, with null when nothing was decoded.
		if (listener != null) {
			listener.onCached(bitmap);
		}
	}

	private void save(File file, byte[] bytes) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
