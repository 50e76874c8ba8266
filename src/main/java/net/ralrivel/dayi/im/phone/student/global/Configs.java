/*
 * Holds app-wide constants: an avatar URL prefix, directory names for recordings and the app's
 * home folder, and the message polling interval in milliseconds.
 */
package net.ralrivel.dayi.im.phone.student.global;

/** 
 * @description	常量配置信息
 */
public class Configs {
	public static final String IMAGE_ADDRESS="http://avatar.example/avatar.php?uid=";
	/** 录音存储目录*/
	public static String recordDir  = "record";
	/** 主目录*/
	public static String homeDir  = "com_ralrivel_dayi";
	/**msg轮询专用*/
	public static int loopMsg_sleepTime=300000;//5分钟一次
}
