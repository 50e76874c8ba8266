/*
 * Tests for null or empty; a whitespace-only string is not blank.
 */
package net.ralrivel.dayi.im.phone.student.utils;

public class StringUtils {
	public static boolean isBlank(String string){
        if(string==null || string.length() == 0 || string.equals("")){
            return true;
        }
        return false;
    }

}
