/*
 * Gathers a RecycleAble contract for objects that can free and rebuild their bitmaps, a byte-size
 * estimate for a bitmap, and a function that turns cache keys into file names.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import android.graphics.Bitmap;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 位图回收：可回收视图的接口、位图占用字节数和缓存文件名。
 */
public class BitmapRecycler {

	public interface RecycleAble {
		boolean recycle();

		int getRecycleSize();

		void reBuild();
	}

	public static int getBitmapSize(Bitmap bitmap) {
		// Row stride times row count: a bitmap 100 pixels high with 400 bytes per row counts as
		// 40000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * 缓存键的 MD5（十六进制），用作磁盘缓存文件名。
	 */
	public static String hashKeyForDisk(String key) {
		// String.valueOf turns a null key into the text "null", so a null key hashes the same as
		// that text.
		String k = String.valueOf(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(k.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0–255 and written as two lowercase hex digits, giving 32
				// characters in all.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// When MD5 or UTF-8 is unavailable, the decimal String hashCode is used instead. It is
			// shorter than the MD5 text and more likely to collide.
			return String.valueOf(k.hashCode());
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(k.hashCode());
		}
	}
}
