/*
 * Foreground login state with a sleep time of 10 * 1000 = 10000; its priority of 4 ties with
 * BackgroundLoginToConnector for the highest value here. It starts a login, sends packets straight
 * to the network, and loops login retries and heartbeats. check() requires foreground, a true
 * isHttpLogined, non-empty userName and deviceToken, a stored connector IP and port, and a
 * connected link to that address. A loginToConnectorRes reply with a positive number sets
 * isLogined to true and asks NetworkAPI to re-check status.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.statuslist;

import net.ralrivel.dayi.im.tcplayer.data.ProtocolBuffers;
import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.CommandList;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_ForegroundHeartBeat;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Loop_TryLogin;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Send_SendDataPacketToNetwork;
import net.ralrivel.dayi.im.tcplayer.v2.status.callfun.Start_login;

/**
 * 前台网络登录
 * 只要有网络就要尝试登录 
 * 	1.已经从HTTP服务器登录过
 *  2.有userName和deviceToken
 *  3.切换成前台
 *  4.已经取得connectorIp和port
 *  5.可以连通的
 */
public class ForegroundLoginToConnector extends AbstractBaseStatusClass {

	public ForegroundLoginToConnector() {
		super();

		this.priority = 4;

		this.sleepTime = 10 * 1000;
		// 开始向服务器传送数据,完成登录

		this.addStartMethod(new Start_login());
		this.addSendMethod(new Send_SendDataPacketToNetwork());

		this.addLoopMethod(new Loop_TryLogin());
		//登陆之后发送心跳
		this.addLoopMethod(new Loop_ForegroundHeartBeat());
		this.registerCommandId(CommandList.loginToConnectorRes, ProtocolBuffers.ReqResult.class);
	}

	@Override
	public void executeWithData(short commandID, Object obj) {
		if (commandID == CommandList.loginToConnectorRes) {
			ProtocolBuffers.ReqResult res = (ProtocolBuffers.ReqResult) obj;
			// A num of 0 or below leaves isLogined untouched and triggers no status re-check.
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

	@Override
	public boolean check() {
		boolean isHandle = false;

		Boolean backgroundFlag = (Boolean) valuePool.get("isBackground");
		if (backgroundFlag == null) {
			backgroundFlag = false;
		}
		// Boolean.TRUE.equals turns a missing or non-Boolean entry into false, so no cast or null
		// unboxing can throw here.
		Boolean isHttplogined = Boolean.TRUE.equals(valuePool.get("isHttpLogined"));

		String userName = (String) valuePool.get("userName");
		String devicetoken = (String) valuePool.get("deviceToken");
		String password = (String) valuePool.get("password");
		String connectorIp = (String) valuePool.get("connectorIp");
		Integer connectorPort = (Integer) valuePool.get("connectorPort");

		// The null guard must come first because the inner condition calls length() on both
		// strings.
		if (null != userName && null != devicetoken) {
			if (!backgroundFlag && isHttplogined && userName.length() > 0
					&& devicetoken.length() > 0  && connectorIp != null && connectorPort != null) {
				// The connection is tested only after the null checks, so isConnected always gets
				// a non-null IP and port here.
				Boolean isConnected = NetworkAPI.getInstance().isConnected(connectorIp, connectorPort);
				if(isConnected) {
					isHandle = true;
				}
			}
		}
		return isHandle;
	}

}
