/*
 * Singleton that keeps one TCP connection alive. It owns the network controller, the command
 * router and the pending-packet manager, and it implements the MINA session callbacks. The
 * constructor registers the instance for heartbeat responses and sets up four connection states,
 * starting in the disconnected state that matches whether the app is in the foreground. SendData
 * hands outgoing packets to the current state, while RealSendData writes straight to the network
 * controller. Incoming packets clear their pending entry by serial id and are routed by command
 * id, and a heartbeat response moves the controller to online.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellevio.lib.appinfo.AppSelfInfo;
import com.wellevio.lib.log.HQLog;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.CommandManager;
import net.ralrivel.dayi.im.tcplayer.cmdmanager.CommandRouter;
import net.ralrivel.dayi.im.tcplayer.cmdmanager.ICommandExecutor;
import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;
import net.ralrivel.dayi.im.tcplayer.config.Config;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;
import net.ralrivel.dayi.im.tcplayer.data.HeartBeatPacketReq;
import net.ralrivel.dayi.im.tcplayer.data.HeartBeatPacketResp;
import net.ralrivel.dayi.im.tcplayer.tcp.NetworkController;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class KeepConnectLive extends AbstractKeepLiveHost implements
		ICommandExecutor {

	public static final String CONNECT_STATUS_FILTER = "com.keeplive.connect.status";
	public static final String REAL_OFFLINE_FILTER = "com.keeplive.connect.realoffline";

	private CommandRouter commandRouter;
	private CommandManager commandManager;

	// 链接控制器
	private NetworkController networkController;
	private static KeepConnectLive instance = null;

	/**
	 * Stores instance before the remaining setup. initVars must run before
	 * registerDatapacketToCommandManager, because registration dereferences commandManager.
	 */
	private KeepConnectLive(Context ctx) {
		this.context = ctx;
		networkController = new NetworkController(this,
				Config.serverIp, Config.port);
		instance = this;
		initVars();
		registerDatapacketToCommandManager();
		InitStatusController();
	}

	private void initVars() {
		commandManager = new CommandManager();

		commandRouter = new CommandRouter(commandManager);

		dataPacketManager = new DataPacketManager();
	}

	private void registerDatapacketToCommandManager() {
		// 心跳包
		registerCommandExecutor(RouteList.cmd_heartBeat_resp, this, HeartBeatPacketResp.class);
	}

	private void InitStatusController() {

		// Assigns the static controller that NetworkChangeReceiver reads; until this runs, that
		// receiver does nothing.
		statusController = new KeepLiveStatusController(this);

		KeepLiveForegroundConnected foregroundConnected = new KeepLiveForegroundConnected(this);
		KeepLiveForegroundDisconnect foregroundDisconnect = new KeepLiveForegroundDisconnect(
				this);
		KeepLiveBackgroundConnected backgroundConnected = new KeepLiveBackgroundConnected(this);
		KeepLiveBackgroundDisconnect backgroundDisconnect = new KeepLiveBackgroundDisconnect(this);

		// status id 不能冲突
		statusController.RegisterStatus(36995, foregroundConnected);
		statusController.RegisterStatus(36996, foregroundDisconnect);
		statusController.RegisterStatus(36993, backgroundConnected);
		statusController.RegisterStatus(36994, backgroundDisconnect);

		// 初始为断开状态：前台 36996，后台 36994
		if (AppSelfInfo.IsAppOnForeground(context)) {
			statusController.ChangeStutas(36996);
		} else {
			statusController.ChangeStutas(36994);
		}

	}

	/**
	 * 单例模式的入口
	 * 
	 * @param ctx
	 * @return 唯一实例
	 */
	public static synchronized KeepConnectLive getInstance(Context ctx) {
		// Only the first call's Context is kept; later calls return the same instance whatever
		// Context they pass.
		if (instance == null) {
			instance = new KeepConnectLive(ctx);
		}

		return instance;
	}

	public void registerCommandExecutor(short CMDType,
			ICommandExecutor commandExecutor, Class<?> dataPacketClass) {
		commandManager.registerCMD(CMDType, commandExecutor, dataPacketClass);
	}

	public void unRegisterCommandExecutor(short CMDType,
			ICommandExecutor commandExecutor) {
		commandManager.unRegisterCMD(CMDType, commandExecutor);
	}

	@Override
	public void SendData(DataPacket datapacket) {
		// This does not write to the network itself; the current state object decides what happens
		// to the packet.
		AbstractKeepLiveStatus status = statusController.getCurrentStatus();
		status.SendData(datapacket);
	}

	@Override
	public void RealSendData(DataPacket datapacket) {
		// Uses whatever session is stored, which is null before sessionOpened and after
		// sessionClosed.
		networkController.SendData(datapacket, getKeepLiveIoSession());
	}

	@Override
	public void Connect() {

		// The stored session is non-null only between sessionOpened and sessionClosed, so this
		// drops an open connection before connecting again.
		if (getKeepLiveIoSession() != null) {
			networkController.DisConnect(getKeepLiveIoSession());
		}

		networkController.Connect();

		HQLog.write(context, "[长连接保持]建立tcp连接");

	}

	@Override
	public void ReConnect() {
		// Unlike Connect, this marks the state offline before dropping the old session and
		// connecting.
		statusController.updateToOfflineStatus(context);

		if (getKeepLiveIoSession() != null) {
			networkController.DisConnect(getKeepLiveIoSession());
		}

		networkController.Connect();

		HQLog.write(context, "[长连接保持]重新建立tcp连接");
	}

	/**
	 * 给定时器、广播接收器的入口
	 */
	@Override
	public void DisConnect() {
		statusController.updateToOfflineStatus(context);
		networkController.DisConnect(getKeepLiveIoSession());

		HQLog.write(context, "[长连接保持]断开tcp连接");
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		super.sessionOpened(session);

		// The session must be stored before the first heartbeat, because RealSendData reads it
		// through getKeepLiveIoSession.
		setSessionOpenTime(System.currentTimeMillis());
		setKeepLiveIoSession(session);

		// send first heart beat
		HeartBeatPacketReq packet = new HeartBeatPacketReq();
		RealSendData(packet);

		HQLog.write(context, "[长连接保持]tcp连接建立成功，session已打开"
				+ ",本地IP地址和端口号:"
				+ session.getLocalAddress().toString()
				+ ",远程IP地址和端口号:" + session.getRemoteAddress().toString());
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);

		// Clearing the session makes Connect and ReConnect skip their disconnect step until a new
		// session opens.
		setKeepLiveIoSession(null);

		HQLog.write(context, "[长连接保持]tcp连接断开，session关闭");

		statusController.updateToOfflineStatus(context);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		super.sessionIdle(session, status);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		super.exceptionCaught(session, cause);
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		super.messageReceived(session, message);

		DataPacket packet = (DataPacket) message;

		HQLog.write(context, "[长连接保持]收到数据包，数据包命令ID:"
				+ packet.getCommandId() + "，数据包序列号:"
				+ packet.getSerialId());

		// The wrapper exists only to call checkDataPacket, which removes the pending entry with
		// the received packet's serial id. The wait time it returns, measured from the received
		// packet's own send time, is not used.
		DataPacketManager.DataPacketExtend packetExtends = new DataPacketManager.DataPacketExtend();
		packetExtends.setDataPacket(packet);
		// 在报文池中清理掉还没有回执的报文记录
		getDataPacketManager().checkDataPacket(packetExtends);

		// 把包数据根据命令号，分发到相应的命令执行器中
		commandRouter.routerDataPacket(packet);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		super.messageSent(session, message);
	}

	/**
	 * 在此处实现命令执行器的接口 方便心跳父类处理心跳包
	 * 
	 */
	@Override
	public void executeWithData(DataPacket datapacket) {

		// Only the heartbeat response is handled; any other command id routed here is ignored.
		switch (datapacket.getCommandId()) {
		case RouteList.cmd_heartBeat_resp:
			HQLog.write(context, "[长连接保持]收到心跳包回执");
			statusController.updateToOnlineStatus(context);
			break;
		}
	}

	/**
	 * Reacts to network-change broadcasts by switching to the disconnected state for the app's
	 * current foreground or background position, using the same ids, 36996 and 36994, chosen at
	 * start-up.
	 */
	public static class NetworkChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			HQLog.write(context, "[长连接保持]手机网络状态发生了改变");

			// statusController is static and stays null until getInstance has built the singleton.
			if (statusController != null) {

				if (AppSelfInfo.IsAppOnForeground(context)) {
					statusController
							.ChangeStutas(36996);
				} else {
					statusController.ChangeStutas(36994);
				}

			}
		}

	}

}
