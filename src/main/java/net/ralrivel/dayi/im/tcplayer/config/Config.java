/*
 * Connection settings for the TCP keep-alive layer. Host and port are read once, when the class is
 * initialised, from the system properties dayi.tcp.v1.host and dayi.tcp.v1.port, and fall back to
 * built-in defaults when those are unset.
 */
package net.ralrivel.dayi.im.tcplayer.config;

public class Config {

	public static final String serverIp = System.getProperty("dayi.tcp.v1.host", "203.0.113.10");

	public static final int port = Integer.getInteger("dayi.tcp.v1.port", 9123);

	public static final int maxRetryTimes = 3;

	public static final int reConnectTryCount = 5;

	public static int reTryWaitTime = 15;// 单位秒 重传信息包等待确认包的时间

	public static int giveUpTime = 120;// 单位秒，超过此时间仍没有收到任何回执，则考虑断开重连

	/**
	 * These intervals are in milliseconds, while reTryWaitTime and giveUpTime are in seconds.
	 */
	public static final int foregroundRetryConnectIntefval = 10 * 1000;// 前台
																			// 10秒

	public static final int backgroundRetryConnectIntefval = 180 * 1000;// 后台
																		// 3分钟

}
