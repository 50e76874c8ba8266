/*
 * Blocking download of an image url into a Bitmap; any exception, such as a malformed url or
 * network failure, yields null.
 */
package net.ralrivel.dayi.im.phone.student.fudao.model.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {

	/** 从网络地址读取图片，失败返回 null */
	public static Bitmap loadBitmapFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
