/*
 * Static settings shared by the TCP layer: a log switch, time values written as seconds times 1000
 * (milliseconds), and counts for resends and reconnects. enableLog and SEND_AGAIN_WAIT_SECONDS are
 * not final, so code can change them at run time.
 */
package com.ralrivel.dayi.tcplayer.config;

public class Config {
	
	/**
	 * 是否允许输入log日志
	 */
	public static boolean enableLog = false;
	
	/**
	 * 发送tcp命令后  未收到回复  等待时间(单位 毫秒)
	 */
	public static int SEND_AGAIN_WAIT_SECONDS = 15 * 1000;

	/**
	 * 连接超时时间(单位 毫秒)
	 */
	public static final int CONNECT_TIMEOUT_MILLIS = 5 * 1000;
	
	/**
	 * 重置接收数据包为重复数据包时间
	 */
	public static final int DUPLICATE_DATAPACKET_NOT_HANDLE_TIME = 30 * 1000;
	
	/**
	 * 重置接收数据包为重复数据包处理周期
	 */
	public static final int RECEIVE_DUPLICATE_DATAPACKET_HANDLE_TIME = 5 * 1000;
	
	/**
	 * 设置待发送数据包未接收到回复数据包处理周期
	 */
	public static final int SEND_DATAPACKET_HANDLE_TIME = 10 * 1000;
	
	/**
	 * 重新发送次数
	 */
	public static final int RESEND_TIMES = 3;
	
	/**
	 * 网络状态改变或者tcp断开重新连接周期
	 */
	public static final int RECONNECT_PERIOD = 10 * 1000;
	
	/**
	 * 重连次数
	 */
	public static final int RECONNECT_TIMES = 5;
}
