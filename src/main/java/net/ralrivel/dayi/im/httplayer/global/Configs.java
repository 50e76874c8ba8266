/*
 * Global settings: the debug switch that Urls checks on each call, the DES key for upload results,
 * and the storage and platform names.
 */
package net.ralrivel.dayi.im.httplayer.global;

public class Configs {
	//是否为debug模式
	public static boolean debug = false;

	public static String desKey="YOUR_DES_KEY";

	public static String userInfoPreference = "userInfo";

	//数据库名称
	public static String DATABASENAME = "dayi_im_database";

	//数据库版本
	public static int DATABASENAMEVERSION = 1;

	/**
	 * 平台标识
	 */
	public static String platform = "student-android";
}
