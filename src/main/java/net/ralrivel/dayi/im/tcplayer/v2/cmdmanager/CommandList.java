/*
 * Holds the command ids that handlers are registered under and that CommandRouter checks. Each
 * response id is its request id with bit 0x80 set, e.g. 0x0003 becomes 0x0083. Every id fits in 8
 * bits, which is all the packet header keeps.
 */
package net.ralrivel.dayi.im.tcplayer.v2.cmdmanager;

public class CommandList {
    //心跳请求
    public static final short heartReq = 0x0001;
    //心跳返回
    public static final short heartRes = (short)0x0081;
    //登录连接服务器请求
    public static final short loginToConnectorReq = 0x0003;
    //登录连接服务器返回
    public static final short loginToConnectorRes = (short)0x0083;
    //获取登陆状态请求
    public static final short loginToConnectorStatusReq = 0x0007;
    //获取登陆状态返回
    public static final short loginToConnectorStatusRes = (short)0x0087;
    //根据用户id返回连接服务器
    public static final short returnConnectorIpReq = 0x000C;
    //根据用户id返回连接服务器
    public static final short returnConnectorIpRes = (short)0x008C;
}
