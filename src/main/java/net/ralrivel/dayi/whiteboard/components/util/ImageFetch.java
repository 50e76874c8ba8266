/*
 * Writes a bitmap as a full-quality JPEG, creating the folder first.
 */
package net.ralrivel.dayi.whiteboard.components.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把位图存为缓存目录下的 JPEG 文件。
 */
public class ImageFetch {

	public static void saveFile(Bitmap bitmap, String path, String fileName) throws IOException {
		File dir = new File(path);
		// An existing folder passes; a failed mkdirs throws before any file is opened.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("无法创建目录 " + path);
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		// The stream is closed even if compress throws.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}
}
