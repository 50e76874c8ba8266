/*
 * Background disconnected state. Outgoing packets are saved to a pool, the connector entries are
 * cleared at start, and the loop keeps trying the default Config.serverIp and Config.port. check()
 * claims the state when the app is in background, that default address is not connected and more
 * than three tries are counted. A command 12 payload stores the connector IP and port in
 * valuePool, which BackgroundConnectToConnector.check() looks for, and then asks NetworkAPI to
 * re-check status.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import net.ralrivel.dayi.im.tcplayer.data.ProtocolBuffers;
import net.ralrivel.dayi.im.tcplayer.v2.config.Config;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_TryConnect;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Send_SaveDataPacketToPool;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_cleanConnectorIP;

/**
 * 后台未连接状态
 */
public class BackgroundDisconnected extends AbstractBaseStatusClass {

	public BackgroundDisconnected() {
		super();

		// 无论什么状态都保存发送数据
		addSendMethod(new Send_SaveDataPacketToPool());

		// 清空之前的Connector数据
		addStartMethod(new Start_cleanConnectorIP());

		// 应该给他一个默认的connectorIP,以免无网络
		this.addLoopMethod(new Loop_TryConnect(Config.serverIp, Config.port));

		// 三分钟检查一次
		this.sleepTime = 3 * 60 * 1000;

		// 优先级默认为1
		priority = 1;

	}

	@Override
	public void executeWithData(short commandID, Object obj) {

		if (commandID == 12) {
			// Command 12 must carry a ProtocolBuffers.ConnectorIp; any other payload type makes
			// this cast throw ClassCastException.
			ProtocolBuffers.ConnectorIp connectorIp = (ProtocolBuffers.ConnectorIp) obj;
			valuePool.put("connectorIp", connectorIp.getIp());
			valuePool.put("connectorPort", connectorIp.getPort());

			// 通知网络模块
			NetworkAPI.getInstance().checkStatus();
		}

	}

	/**
	 * 1.判断是否是在后台 2.没有连接到默认的connector上 3.尝试连接次数大于三次(默认99次)
	 */
	public boolean check() {
		boolean isHandle = false;

		Boolean backgroundFlag = (Boolean) valuePool.get("isBackground");
		if (backgroundFlag == null) {
			backgroundFlag = false;
		}
		// Connection is tested against the default server address, not against the connector
		// address held in valuePool.
		boolean isConnected = NetworkAPI.getInstance().isConnected(
				Config.serverIp, Config.port);

		Integer tryConnectCount = (Integer) valuePool.get("tryConnectCount");
		// A missing count defaults to 99, so the count test passes before any attempt has been
		// counted; a stored 3 fails it and 4 passes.
		if (tryConnectCount == null) {
			tryConnectCount = 99;
		}		

		if (backgroundFlag && !isConnected && tryConnectCount > 3) {
			isHandle = true;
		}
		return isHandle;
	}
}
