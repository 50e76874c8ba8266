/*
 * Foreground connected state with priority 3. That is above the reconnect and disconnected states
 * at 1 and below the login states at 4. On start it clears the try count and sends offline
 * packets. Outgoing packets go straight to the network, its loop sends heartbeats, and its sleep
 * time is 10 * 1000 = 10000. check() accepts when NetworkAPI reports a stored connector IP and
 * port as connected.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import android.util.Log;

import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.CommandList;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_ForegroundHeartBeat;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Send_SendDataPacketToNetwork;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_CleanTryCount;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_SendOffLinePacketToNetwork;

/**
 * 前台连接到了connector
 */
public class ForegroundConnectedToConnector extends AbstractBaseStatusClass {

	public ForegroundConnectedToConnector() {
		super();

		// 优先级默认为3
		priority = 3;

		// 清除尝试连接次数
		addStartMethod(new Start_CleanTryCount());

		//启动离线消息
		addStartMethod(new Start_SendOffLinePacketToNetwork());
		
		// 无论当前状态是什么，发送数据包都直接发送到网络
		addSendMethod(new Send_SendDataPacketToNetwork());

		//发送心跳
		addLoopMethod(new Loop_ForegroundHeartBeat());

		//十秒检查一次
		this.sleepTime = 10 * 1000;

		registerCommandId(CommandList.heartRes, DataPacket_v2.class);
	}

	/**
	 * 有ConnectorIp和Port
	 * 已经连接到Connector
	 */
	public boolean check() {
		boolean isHandle = false;

		String connectorIp = (String) valuePool.get("connectorIp");
		Integer connectorPort = (Integer) valuePool.get("connectorPort");
		//是有ip地址的
		if (connectorIp != null && connectorIp.length()>0&& connectorPort != null) {
			Boolean normalFlag = NetworkAPI.getInstance().isConnected(
					connectorIp, connectorPort);
			// 已经连接上了
			if (normalFlag) {
				isHandle = true;
			}
		}

		return isHandle;
	}

	@Override
	public void executeWithData(short commandID, Object obj) {
		if (commandID == 129) {
			// The returned status is discarded; the call and the log line are the only effects of
			// command 129.
			NetworkAPI.getInstance().getCurrentStatus();
			Log.d("heartRes", "received heart response");
		}
	}

}
