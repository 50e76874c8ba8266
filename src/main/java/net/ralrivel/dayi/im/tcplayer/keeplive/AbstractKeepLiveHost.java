/*
 * Base for the object that owns the keep-alive connection. As a MINA IoHandlerAdapter it can
 * receive session events. It holds the current IoSession, its open time, the pending-packet
 * manager and the status controller for subclasses and status objects to use. In KeepConnectLive,
 * SendData goes through the current status, while RealSendData writes to the network.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import android.content.Context;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public abstract class AbstractKeepLiveHost extends IoHandlerAdapter {

	/**
	 * This field is static, so one controller is shared by every host and can be reached from
	 * static code such as KeepConnectLive.NetworkChangeReceiver.
	 */
	protected static KeepLiveStatusController statusController;
	protected Context context;
	protected DataPacketManager dataPacketManager;// 未收到回执数据包管理器
	private IoSession keepLiveIoSession;
	private long sessionOpenTime = 0;

	public abstract void SendData(DataPacket datapacket);

	public abstract void RealSendData(DataPacket datapacket);

	public abstract void Connect();

	public abstract void ReConnect();

	public abstract void DisConnect();

	public DataPacketManager getDataPacketManager() {
		return dataPacketManager;
	}

	public IoSession getKeepLiveIoSession() {
		return keepLiveIoSession;
	}

	public void setKeepLiveIoSession(IoSession keepLiveIoSession) {
		this.keepLiveIoSession = keepLiveIoSession;
	}

	public long getSessionOpenTime() {
		return sessionOpenTime;
	}

	public void setSessionOpenTime(long sessionOpenTime) {
		this.sessionOpenTime = sessionOpenTime;
	}

	public KeepLiveStatusController getStatusController() {
		return statusController;
	}

	public Context getContext() {
		return context;
	}

}
