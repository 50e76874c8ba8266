/*
 * Static helpers: null-tolerant blank checks and left zero padding of ints.
 */
package net.ralrivel.dayi.im.phone.student.base.util;

/** 字符串工具 */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 数字前补零到指定位数，如 7,2 得 "07" */
	public static String frontCompWithZore(int value, int width) {
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		// Zeros go in front of the sign, so -5 at width 3 gives "0-5"; a width at or below the
		// current length adds none.
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
