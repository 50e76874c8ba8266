/*
 * Foreground reconnect state with a sleep time of 10 * 1000 = 10000; it saves outgoing packets to
 * a pool. check() claims the state only when a connector IP and port are stored but NetworkAPI
 * reports them not connected. It then rebuilds its method lists: on start it clears the try count
 * and login mark and connects once, and its loop counts tries, reconnects and sends heartbeats.
 * Command 1 only asks NetworkAPI to re-check status.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_AddTryCount;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_ForegroundHeartBeat;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_TryConnect;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Send_SaveDataPacketToPool;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_CleanTryCount;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_removeLoginMark;

/**
 * 前台第二次连接状态
 * 1.第二次连接是一定有connectorIp的
 */
public class ForegroundConnectToConnector extends AbstractBaseStatusClass {

	public ForegroundConnectToConnector() {
		super();

		// 优先级默认为1
		priority = 1;

		// 无论当前状态是什么，发送数据包都保存到数据池
		addSendMethod(new Send_SaveDataPacketToPool());

		// 十秒钟检查一次
		this.sleepTime = 10 * 1000;
	}

	public void executeWithData(short commandID, Object obj) {
		if (commandID == 1) {
			NetworkAPI.getInstance().checkStatus();
		}
	}

	/**
	 * 应该知道， 第二次连接是一定会有IP地址的
	 */
	@Override
	public boolean check() {
		boolean isHandle = false;
		String connectorIp = (String) valuePool.get("connectorIp");
		Integer connectorPort = (Integer) valuePool.get("connectorPort");

		// Unlike the background variant, this check ignores isBackground entirely.
		if (connectorIp != null && connectorIp.length() > 0
				&& connectorPort != null) {
			Boolean normalFlag = NetworkAPI.getInstance().isConnected(
					connectorIp, connectorPort);
			if (!normalFlag) {
				// The lists are built here rather than in the constructor because they need the
				// connector address read from valuePool.
				cleanMethods();
				// 清除尝试连接次数
				addStartMethod(new Start_CleanTryCount());
				// 清除登录标志
				addStartMethod(new Start_removeLoginMark());
				// 尝试连接函数
				addStartMethod(new Loop_TryConnect(connectorIp, connectorPort));
				// 定期检查连接函数
				addLoopMethod(new Loop_AddTryCount());
				addLoopMethod(new Loop_TryConnect(connectorIp, connectorPort));
				// 发送心跳
				addLoopMethod(new Loop_ForegroundHeartBeat());
				isHandle = true;
			}
		}
		return isHandle;
	}

}
