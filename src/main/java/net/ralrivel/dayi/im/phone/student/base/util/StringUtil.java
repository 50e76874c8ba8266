package net.ralrivel.dayi.im.phone.student.base.util;

/**
 * 字符串判空与补零
 */
public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** 数字前补零到 size 位，如 (7, 2) 得 "07" */
	public static String frontCompWithZore(int num, int size) {
		return String.format("%0" + size + "d", num);
	}
}
