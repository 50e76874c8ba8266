/*
 * Single shared entry point for the TCP layer, and also the MINA handler that receives session
 * events. Outgoing packets go through the current status's send chain, which ends in realSend,
 * where requests are recorded until answered. Incoming requests (command id below 128) are
 * answered with id plus 128 and routed to registered executors, while incoming replies clear the
 * pending request with the same serial id. Each session event re-runs status selection, so the
 * status manager decides what to do after connects, closes and errors.
 */
package net.ralrivel.dayi.im.tcplayer.v2.networkApi;

import java.util.List;

import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.CommandManager;
import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.CommandRouter;
import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.ICommandExecutor;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacketPool;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractBaseStatusClass;
import net.ralrivel.dayi.im.tcplayer.v2.status.StatusManager;
import net.ralrivel.dayi.im.tcplayer.v2.tcp.NetworkController;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/*
 * desc:网络底层调入
*/
public class NetworkAPI extends IoHandlerAdapter{
	
	private static NetworkAPI instance = null;
	/**
	 * Set in sessionOpened and cleared on close, idle, exception or disConnect; it stays null
	 * while no connection is open.
	 */
	private IoSession session = null;
	private DataPacketPool dataPacketPool = null;
	private CommandManager commandManager = null;
	private CommandRouter commandRouter = null;
	private StatusManager statusManager = null;
	private NetworkController networkController = null;
	
	private NetworkAPI()
	{
		init();
		
	}
	
	private void init()
	{
		commandManager = new CommandManager();
		commandRouter = new CommandRouter(commandManager);
		dataPacketPool = new DataPacketPool();
		statusManager = new StatusManager();

		// The controller gets this instance, so it is built only after the pools and managers
		// above exist.
		networkController = new NetworkController(this);
	}
	
	/**
	 * Synchronized so that concurrent first callers still share one instance.
	 */
	public static synchronized NetworkAPI getInstance()
	{
		if(instance == null)
		{
			instance = new NetworkAPI();
		}
		return instance;
	}
	
	
	
	/**
	 * Matches by substring: the remote address text must contain "ip:port", so a text form that
	 * adds a leading slash still matches.
	 */
	public boolean isConnected(String ip,int port)
	{
		boolean result = false;
		StringBuilder compareAddress = new StringBuilder();
		compareAddress.append(ip);
		compareAddress.append(":");
		compareAddress.append(port);
		
		if(session != null)
		{
			String str = session.getRemoteAddress().toString();
			if(str.indexOf(compareAddress.toString()) != -1)
			{
				result = true;
			}
		}
		
		
		return result;
	}
	
	public void turnToForeground()
	{
		statusManager.addValueToPool("isBackground", false);
	}
	
	/**
	 * Stores the credentials in the shared value pool and then re-runs status selection, so a
	 * status whose check reads these values can take over.
	 */
	public void userLogin(String userName,String password,String deviceToken)
	{
		statusManager.addValueToPool("userName", userName);
		statusManager.addValueToPool("password", password);
		statusManager.addValueToPool("deviceToken", deviceToken);
		statusManager.addValueToPool("isHttpLogined",true);
		statusManager.checkStatus();
	}
	
	public void userLogout()
	{
		statusManager.removeValueFromPool("userName");
		statusManager.removeValueFromPool("password");
		statusManager.removeValueFromPool("deviceToken");
		statusManager.removeValueFromPool("isHttpLogined");
	}
	
	public void checkStatus()
	{
		statusManager.checkStatus();
	}
	
	public void start()
	{
		statusManager.checkStatus();
	}
	
	public synchronized void connect(String ip,int port)
	{
		networkController.connect(ip, port);
	}

	public synchronized void disConnect()
	{
		networkController.disConnect(session);
		this.session = null;
	}
	
	/**
	 * Requires that checkStatus has already selected a status; the current status's send steps
	 * decide when realSend is reached.
	 */
	public void send(DataPacket_v2 dataPacket_v2)
	{
		statusManager.getCurrentStatus().send(dataPacket_v2);
	}
	
	/**
	 * Only requests (ids below 128) are tracked, keyed by serial id; for example command 5 with
	 * serial 9 stays pending until a packet with serial 9 and an id of 128 or more arrives.
	 */
	public void realSend(DataPacket_v2 dataPacket_v2)
	{
		if(dataPacket_v2.getCommandId() < 128)
		{
			dataPacketPool.addToWaitForResPacketPool(dataPacket_v2);			
		}
		networkController.sendData(dataPacket_v2,session);
	}
	
	public void registerCommandId(short cmdId,ICommandExecutor iCommandExecutor,Class<?> classType)
	{
		commandManager.registerCMD(cmdId, iCommandExecutor, classType);
	}

	public void unRegisterCommandId(short cmdId,ICommandExecutor iCommandExecutor)
	{
		commandManager.unRegisterCMD(cmdId, iCommandExecutor);
	}
	
	public AbstractBaseStatusClass getCurrentStatus()
	{
		return statusManager.getCurrentStatus();
	}
	
	public List<DataPacketPool.DataPacketExtend> iteratorWaitForResPacketPool(long elapseTime)
	{
		return dataPacketPool.iteratorWaitForResPacketPool(elapseTime);
	}
	
	public void responseWaitForResPacketPool(short serialId)
	{
		dataPacketPool.responseWaitForResPacketPool(serialId);
	}
	
	public void addToOfflinePacketPool(DataPacket_v2 dataPacket_v2)
	{
		dataPacketPool.addToOfflinePacketPool(dataPacket_v2);
	}
	
	public DataPacket_v2 getPacketFromOfflinePacketPool()
	{
		return dataPacketPool.getPacketFromOfflinePacketPool();
	}
	
	
	/**
	 * Builds the acknowledgement for a received request: command 5 becomes 133, and the serial id
	 * is copied so the peer can match it.
	 */
	private void responseCommandId(short commandIdWillResponse, short serialId)
	{
		short resCommandId = (short)(commandIdWillResponse + 128);
		DataPacket_v2 dataPacketV2 = new DataPacket_v2(true);
		dataPacketV2.setCommandId(resCommandId);
		dataPacketV2.setSerialId(serialId);
		NetworkAPI.getInstance().realSend(dataPacketV2);
	}
	
	public void stop()
	{
		statusManager.stopAllStatus();
		networkController.disConnect(session);
	}
		
	@Override
	public void sessionOpened(IoSession session) throws Exception
	{
        // The session is stored before status selection runs, so a status chosen here can send
        // right away.
        super.sessionOpened(session);
        this.session = session;
        NetworkAPI.getInstance().checkStatus();      
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		super.exceptionCaught(session, cause);
		// Closes at once and drops the reference, then re-selects a status so a disconnected state
		// can take over.
		if(this.session != null)
		{
			this.session.close(true);
			this.session = null;
		}
		NetworkAPI.getInstance().checkStatus();  
		
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
		super.sessionIdle(session, status);
		// Closes without re-checking here; MINA then fires sessionClosed, which clears the session
		// and re-runs selection.
		if(this.session != null)
		{
			this.session.close(true);
			this.session = null;
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);
		this.session = null;
		NetworkAPI.getInstance().checkStatus();  
	}

	
	/**
	 * 收到响应
	 */
	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		super.messageReceived(session, message);
		DataPacket_v2 dataPacket = (DataPacket_v2)message;
		
		// Requests are acknowledged first and then handed to the executors registered for that
		// command id.
		if(dataPacket.getCommandId() < 128)
		{
			responseCommandId(dataPacket.getCommandId(), dataPacket.getSerialId());
			commandRouter.routerDataPacket(dataPacket);
		}
		else
		{
			// Any id of 128 or more is treated as a reply and only clears the matching pending
			// request.
			dataPacketPool.responseWaitForResPacketPool(dataPacket.getSerialId());
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		super.messageSent(session, message);
	}
	
	

}
