/*
 * Holds one public static string that names the student account entry.
 */
package net.ralrivel.dayi.im.httplayer.student;

public class StudentUrls {
	
	/** 学生账号 */
	public static String ASK_STUDENT_ACCOUNT = "student_account";
	
}
