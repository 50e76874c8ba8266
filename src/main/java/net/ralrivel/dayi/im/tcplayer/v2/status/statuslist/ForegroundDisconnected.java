/*
 * Foreground disconnected state that looks for a connector address. Outgoing packets go straight
 * to the network. On start it clears the stored connector entries and tries the default Config
 * server, and its loop checks for a connector IP and retries that server. Command 12 is registered
 * with ConnectorIp as its payload; its handler stores the IP and port, calls disConnect() and asks
 * NetworkAPI to re-check status. check() claims the state in foreground when the default server is
 * not connected, more than three tries are counted and no connector address is stored.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import net.ralrivel.dayi.im.tcplayer.data.ProtocolBuffers;
import net.ralrivel.dayi.im.tcplayer.v2.config.Config;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_IsGetConnectorIp;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_TryConnect;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Send_SendDataPacketToNetwork;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_cleanConnectorIP;

/**
 * 前台未连接状态，需要主动寻找connectorIp
 * 
 * 0.注册处理connectorIp的类 1.每10s尝试连接默认的connectorIp(可以根据网络来发，避免请求无果) 2.判断是不是在前台
 * 2.判断是否连接上了默认的connectorIp端口
 * 3.失败次数大于三次(默认99次)
 * 4.没有connectorId和connectorPort 5.向网络发送数据包
 */
public class ForegroundDisconnected extends AbstractBaseStatusClass {

	public ForegroundDisconnected() {
		super();
		// 发送数据包直接发送到网络
		addSendMethod(new Send_SendDataPacketToNetwork());

		// 清空之前的Connector数据
		addStartMethod(new Start_cleanConnectorIP());

		// 应该给他一个默认的connectorIP,以免无网络
		this.addStartMethod(new Loop_TryConnect(Config.serverIp, Config.port));

		// 如果10s没有找到ip，再进行下面操作;
		this.addLoopMethod(new Loop_IsGetConnectorIp());

		// 上面不行，就接着运行这个
		this.addLoopMethod(new Loop_TryConnect(Config.serverIp, Config.port));

		// 注册处理connectorIp的类
		this.registerCommandId((short) 12, ProtocolBuffers.ConnectorIp.class);

		// 10s检查一次
		this.sleepTime = 10 * 1000;

		// 优先级默认为1
		priority = 1;
	}

	@Override
	public void executeWithData(short commandID, Object obj) {

		if (commandID == 12) {
			ProtocolBuffers.ConnectorIp connectorIp = (ProtocolBuffers.ConnectorIp) obj;
			// Storing these entries makes the connectorIp == null test in check() fail, so this
			// state stops claiming itself.
			valuePool.put("connectorIp", connectorIp.getIp());
			valuePool.put("connectorPort", connectorIp.getPort());

			// 断开链接
			NetworkAPI.getInstance().disConnect();
			
			// 通知网络模块
			NetworkAPI.getInstance().checkStatus();
		}
	}

	/**
	 * 1.判断是否是在前台
	 * 2.判断是否连接上了默认的connectorIp端口 
	 * 3.失败次数大于三次
	 * 4.没有connectorId和connectorPort
	 */
	public boolean check() {
		boolean isHandle = false;

		Boolean backgroundFlag = (Boolean) valuePool.get("isBackground");
		if (backgroundFlag == null) {
			backgroundFlag = false;
		}
		boolean isConnected = NetworkAPI.getInstance().isConnected(
				Config.serverIp, Config.port);

		Integer tryConnectCount = (Integer) valuePool.get("tryConnectCount");
		// As in BackgroundDisconnected, a missing count defaults to 99 and passes the > 3 test.
		if (tryConnectCount == null) {
			tryConnectCount = 99;
		}		
		
		String connectorIp = (String) valuePool.get("connectorIp");
		Integer connectorPort = (Integer) valuePool.get("connectorPort");
		

		// Both connector entries must be absent. An empty IP string counts as present here, unlike
		// the length checks in the connect states.
		if (!backgroundFlag && !isConnected && tryConnectCount > 3
				&& connectorIp == null && connectorPort == null) {
			isHandle = true;
		}
		return isHandle;
	}

}
