/*
 * Short codes for the user role, written into packet headers.
 */
package com.ralrivel.dayi.tcplayer.data;

public class UserType {
    /**
     * 学生
     */
    public static final short STUDENT = 1;

    /**
     * 老师
     */
    public static final short TEACHER = 2;
}
