/*
 * Holds the header fields and raw body of a packet received from the server. The fields are filled
 * through setters, because this class does no parsing of its own. It mirrors the header of
 * RequestDataPacket, except that the device type defaults to iOS rather than Android.
 */
package com.ralrivel.dayi.tcplayer.data.response;

import com.ralrivel.dayi.tcplayer.data.DeviceType;
import com.ralrivel.dayi.tcplayer.data.UserType;

/**
 * 响应消息体
 */
public class ResponseDataPacket {
    /**
     * Same value as the request header length.
     */
    public static int HEADER_LENGTH = 16;
    /**
     * 消息总长度，包括消息体和包头的长度。
     */
    private int packetLength = HEADER_LENGTH;
    /**
     * 协议号
     */
    private short commandNo;
    /**
     * 客户端类型：1 安卓，2 IOS
     */
    private short deviceType = DeviceType.IOS;

    /**
     * 用户类型：1 学生，2 老师
     */
    private short userType = UserType.STUDENT;
    private int qid = 0;
    /**
     * 流水号
     */
    private short serialNo;
    /**
     * 原始字节数组
     */
    private byte[] byteData;
    /**
     * 接收时间戳
     */
    private long receiveTime;

    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    public short getCommandNo() {
        return commandNo;
    }

    public void setCommandNo(short commandNo){
        this.commandNo = commandNo;
    }

    public short getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public short getUserType() {
        return userType;
    }

    public void setUserType(short userType) {
        this.userType = userType;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public short getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(short serialNo) {
        this.serialNo = serialNo;
    }

    public byte[] getByteData() {
        return byteData;
    }

    public void setByteData(byte[] byteData) {
        this.byteData = byteData;
    }

    /**
     * Decodes byteData with the platform default charset; if byteData was never set, the String
     * constructor throws NullPointerException.
     */
    public String getJsonStr(){
        return new String(getByteData());
    }

    /**
     * Set by whoever receives the packet; zero until then.
     */
    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }
}
