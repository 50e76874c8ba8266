// Stand-in for the Tencent AV SDK's AVRoomMulti: a voice room by id and the network type it is told.
package com.tencent.av.sdk;

public class AVRoomMulti {
	private final int roomId;
	private int netType;

	public AVRoomMulti(int roomId) {
		this.roomId = roomId;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}
}
