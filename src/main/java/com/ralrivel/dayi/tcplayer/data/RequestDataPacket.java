/*
 * Builds an outgoing request and serialises it into a byte array for the TCP layer. Callers set
 * the command number and other header fields through setters. The body is set with setData or
 * setJson, and each of these recomputes packetLength. convertToByteArray then writes a fixed
 * header followed by the body. Device type defaults to Android and user type to student.
 */
package com.ralrivel.dayi.tcplayer.data;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Random;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 请求消息体。
 */
public class RequestDataPacket {
    /**
     * Added to the body length to give packetLength.
     */
    public static int HEADER_LENGTH = 16;
    /**
     * 消息总长度，包括消息体长度和包头的长度。
     */
    private int packetLength = HEADER_LENGTH;
    /**
     * 协议号
     */
    private short commandNo;
    /**
     * 客户端类型：1 安卓，2 IOS
     */
    private short deviceType = DeviceType.ANDROID;
    /**
     * 用户类型：1 学生，2 老师
     */
    private short userType = UserType.STUDENT;
    /**
     * Written to the header as an unsigned 4-byte value.
     */
    private int qid = 0;
    /**
     * 流水号
     */
    private short serialNo;
    /**
     * 发送时间戳
     */
    private long sendTime;
    /**
     * 是否需要响应
     */
    private boolean isReturn = false;
    /**
     * 请求携带的业务数据。
     */
    private byte[] data;
    private JsonObject json;

    /**
     * Uses a generated serial number; the other constructor takes the serial number of a request.
     */
    public RequestDataPacket() {
        this.serialNo = generateSerialNo();
    }

    public RequestDataPacket(short requestSerialNo) {
        this.serialNo = requestSerialNo;
    }

    /**
     * 生成 10000~65000 之间的消息编号。
     */
    private short generateSerialNo() {
        Date date = new Date();
        Random r = new Random(date.getTime());
        return (short) (r.nextInt(65000) % (55001) + 10000);
    }

    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    public short getCommandNo() {
        return commandNo;
    }

    public void setCommandNo(short commandNo) {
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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public void setReturn(boolean aReturn) {
        isReturn = aReturn;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        // A null array throws NullPointerException here.
        this.packetLength = HEADER_LENGTH + data.length;
    }

    public void setJson(JsonObject json) {
        this.json = json;
        String dataStr = this.json.toString();
        // Encodes with the platform default charset; {"a":1} is 7 bytes, so packetLength becomes
        // 23.
        byte[] dataBytes = dataStr.getBytes();
        this.data = dataBytes;
        this.packetLength = HEADER_LENGTH + dataBytes.length;
    }

    /**
     * Writes, in order: length (4 bytes), commandNo, deviceType, userType (2 bytes each) and qid
     * (4 bytes), then the body. serialNo, sendTime and isReturn are not written.
     */
    public byte[] convertToByteArray() {
        IoBuffer buffer = IoBuffer.allocate(packetLength, false);
        buffer.putUnsignedInt(packetLength);
        buffer.putShort(commandNo);
        buffer.putShort(deviceType);
        buffer.putShort(userType);
        buffer.putUnsignedInt(qid);
        if (data != null && data.length > 0) {
            buffer.put(data);
        }
        buffer.flip();
        // array() returns the whole backing array of packetLength bytes; it does not depend on the
        // flip.
        return buffer.array();
    }
}
