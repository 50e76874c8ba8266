/*
 * Background reconnect state. check() reads isBackground, connectorIp and connectorPort from the
 * shared valuePool. When all three allow it, check() registers one connect attempt as a start
 * method, adds a try-count step and a repeat connect as loop methods, and returns true.
 * executeWithData ignores every command.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_AddTryCount;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_TryConnect;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Send_SendDataPacketToNetwork;

/**
 * 后台第二次连接状态
 */
public class BackgroundConnectToConnector extends AbstractBaseStatusClass {

	public BackgroundConnectToConnector() {
		super();

		// 优先级默认为1
		priority = 1;

		// 无论当前状态是什么，发送数据包都直接发送到网络
		addSendMethod(new Send_SendDataPacketToNetwork());

		// 三分钟检查一次
		this.sleepTime = 3 * 60 * 1000;
	}

	public void executeWithData(short commandID, Object obj) {

	}

	/**
	 * 1.判断是否是在后台 2.有ip和端口号 3.开始第二次连接
	 */
	public boolean check() {
		boolean isHandle = false;

		// A missing isBackground entry counts as foreground, so with no flag stored this check
		// returns false.
		Boolean backgroundFlag = (Boolean) valuePool.get("isBackground");
		if (backgroundFlag == null) {
			backgroundFlag = false;
		}

		String connectorIp = (String) valuePool.get("connectorIp");
		Integer connectorPort = (Integer) valuePool.get("connectorPort");

		// An empty IP string is rejected as well as null. The port is only tested for presence, so
		// port 0 still passes.
		if (connectorIp != null && connectorIp.length() > 0
				&& connectorPort != null && backgroundFlag) {

			// 尝试连接函数
			addStartMethod(new Loop_TryConnect(connectorIp, connectorPort));

			// 定期检查连接函数
			addLoopMethod(new Loop_AddTryCount());
			// Registration order puts the try-count step ahead of the connect step in the loop
			// list.
			addLoopMethod(new Loop_TryConnect(connectorIp, connectorPort));
			isHandle = true;
		}

		return isHandle;
	}

}
