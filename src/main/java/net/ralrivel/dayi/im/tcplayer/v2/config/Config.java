/*
 * Static connection settings for the TCP layer. Host and port can be overridden by system
 * properties. The interval constants are in milliseconds, e.g. 1000 * 5 * 2 is 10000 ms.
 */
package net.ralrivel.dayi.im.tcplayer.v2.config;

public class Config {
    /**
     * Read once when Config is first initialized, so the property has to be set before that point
     * to take effect.
     */
    public static final String serverIp = System.getProperty("dayi.tcp.v2.host", "192.168.1.4");
    public static final int port = Integer.getInteger("dayi.tcp.v2.port", 9123);
    public static final int maxRetryTimes = 3;


    /**
     * 客户端连接断开连接尝试重连次数
     */
    public static final int reConnectTryCount=5;

    /**
     * 断开连接 IM停在后台 3分钟之后重试连接
     */
    public static final int backgroundRetryConnectIntefval = (1000 * 60 * 3);
    /**
     * 断开连接 IM停在前台 10秒之后重试连接
     */
    public static final int foregroundRetryConnectIntefval = (1000 * 5 * 2);

    /**
     * 客户端心跳连接日志失败后等待时间，默认15秒
     */
    public static int reTryWaitTime=15;

    /**
     * 放弃时间，默认120秒
     */
    public static int giveUpTime=120;

    /**
     * 客户端心跳连接前断开服务器连接 重试一次的间隔
     */
    public static final int disconnectJustNowRetryConnectIntefval = (1000 * 5 * 1);
}
