/*
 * Wraps an outgoing request with a retry counter for the DataPacketManager resend loop. The status
 * starts at SEND_WAIT_RESPONSE and changes only through setStatus.
 */
package com.ralrivel.dayi.tcplayer.conn;

import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;

/**
 * 待发送的数据包
 */
public class RequestDataPacketExtend {
	
	public static final int SEND_WAIT_RESPONSE = 0;
	
	private RequestDataPacket dataPacket;
	//0:已发送待回复
	private int status;
	/**
	 * Starts at 0; the resend loop drops the wrapper once this reaches 3.
	 */
	private int retryCount = 0;
	
	public RequestDataPacketExtend(RequestDataPacket dataPacket) {
		this.dataPacket = dataPacket;
		this.status = SEND_WAIT_RESPONSE;
	}
	
	/**
	 * 对于已发送数据包距离发送之后的毫秒数
	 * @return
	 */
	public long pastSecondsFromSend() {
		long sendTime = this.dataPacket.getSendTime();
		long currentTime = System.currentTimeMillis();
		// Example: a send time of 1000 and a current time of 17000 give 16000, which exceeds the
		// 15000 resend wait.
		return currentTime - sendTime;
	}
	
	public void retryCountIncrease() {
		this.retryCount++;
	}
	
	public RequestDataPacket getDataPacket() {
		return dataPacket;
	}
	public void setDataPacket(RequestDataPacket dataPacket) {
		this.dataPacket = dataPacket;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

}
