/*
 * Base for one keep-alive connection state, run as a Runnable and holding its host.
 * sendHeartBeatPacket passes a new heartbeat request to the subclass's own SendData, so each state
 * decides how the heartbeat is sent.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;
import net.ralrivel.dayi.im.tcplayer.data.HeartBeatPacketReq;

public abstract class AbstractKeepLiveStatus implements Runnable {

	/**
	 * 保持对心跳父类的引用，便于通过心跳父类调用父类的方法
	 */
	protected AbstractKeepLiveHost host;

	public AbstractKeepLiveStatus(AbstractKeepLiveHost host) {
		this.host = host;
	}

	/**
	 * 通过host，向链接服务器发送心跳包
	 */
	protected void sendHeartBeatPacket() {
		HeartBeatPacketReq packet = new HeartBeatPacketReq();
		this.SendData(packet);
	}

	protected boolean isRunning;

	public abstract void StartStatus();

	public abstract void EndStatus();

	public abstract void SendData(DataPacket datapacket);
}
