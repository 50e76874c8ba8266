/*
 * Background login state with priority 4. It starts a login, sends packets straight to the network
 * and retries login in its loop. check() accepts only when the app is in background, isHttpLogined
 * is true, userName and deviceToken are non-empty, and NetworkAPI reports the stored connector
 * address as connected. On command 7 with a positive result number it sets isLogined to true and
 * asks NetworkAPI to re-check status.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import net.ralrivel.dayi.im.tcplayer.data.ProtocolBuffers;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_TryLogin;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Send_SendDataPacketToNetwork;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_login;

/**
 * 后台网络登录
 */
public class BackgroundLoginToConnector extends AbstractBaseStatusClass {

	public BackgroundLoginToConnector() {
		super();

		this.priority = 4;

		this.sleepTime = 3 * 60 * 1000;
		// 开始向服务器传送数据,完成登录

		this.addStartMethod(new Start_login());
		this.addSendMethod(new Send_SendDataPacketToNetwork());

		this.addLoopMethod(new Loop_TryLogin());
	}

	@Override
	public void executeWithData(short commandID, Object obj) {
		if (commandID == 7) {
			ProtocolBuffers.ReqResult res = (ProtocolBuffers.ReqResult) obj;
			// A num of 0 or below counts as a failed login and leaves isLogined and the network
			// status unchanged.
			if (res.getNum() > 0) {// 登录成功
				if (valuePool.containsKey("isLogined")) {
					valuePool.remove("isLogined");
				}
				valuePool.put("isLogined", true);

				// 通知网络模块
				NetworkAPI.getInstance().checkStatus();
			}
		}
	}

	/**
	 * 判断函数
	 * 1.判断是否为后台状态
	 * 2.已经从HTTP服务器登录过
	 * 3.有userName 和deviceToken 并且不为空
	 * 4.有ConnectorIp和Port
	 * 5.ConnectorIp和Port可以连接
	 */
	public boolean check() {
		boolean isHandle = false;

		Boolean backgroundFlag = (Boolean) valuePool.get("isBackground");
		if (backgroundFlag == null) {
			backgroundFlag = false;
		}

		// The flag is later tested with Boolean.TRUE.equals, so a missing entry reads as false
		// without unboxing a null.
		Boolean isHttplogined = (Boolean) valuePool.get("isHttpLogined");

		String userName = (String) valuePool.get("userName");
		String devicetoken = (String) valuePool.get("deviceToken");
		String password = (String) valuePool.get("password");
		String connectorIp = (String) valuePool.get("connectorIp");
		Integer connectorPort = (Integer) valuePool.get("connectorPort");

		// isConnected is called before the null checks below, so it can receive a null IP or port
		// when no connector has been stored.
		Boolean isConnected = NetworkAPI.getInstance().isConnected(connectorIp,
				connectorPort);

		// The null guard comes first because the inner test calls length() on both strings. An
		// empty string fails the same way null does.
		if (null != userName && null != devicetoken) {
			if (backgroundFlag && Boolean.TRUE.equals(isHttplogined) && userName.length() > 0
					&& devicetoken.length() > 0  && connectorIp != null
					&& connectorPort != null && isConnected) {
				isHandle = true;
			}
		}
		return isHandle;
	}

}
