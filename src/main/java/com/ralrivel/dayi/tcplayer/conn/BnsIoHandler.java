/*
 * Acts as the single MINA event handler for the client connection. It keeps the open session in a
 * static field, answers server heartbeats, writes outgoing requests and routes each incoming reply
 * to the listeners registered for its command number. A request sent without the return flag stays
 * in a DataPacketManager pool until a reply with the matching key removes it. Each reply is also
 * remembered there for a while, so a repeat of it skips the listeners. A per-session timer closes
 * the session after about 45 to 60 seconds with nothing received, and sessionClosed then
 * broadcasts SESSION_CLOSED and may ask TcpUtil to reconnect.
 */
package com.ralrivel.dayi.tcplayer.conn;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.config.Config;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;

import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class BnsIoHandler extends IoHandlerAdapter {
	private static final String TAG = "BnsIoHandler.java";
	private static BnsIoHandler instance;

	/**
	 * Static, so sendDataPacketOnly and isConnected always use the session most recently opened;
	 * writes are skipped while it is null or disconnected.
	 */
	private static IoSession session;
	public static String CMD_NO = "cmd_no";
	public static String CMD_DATA_PACKET = "cmd_data_packet";
	/**
	 * Action of the local broadcast sent from sessionClosed.
	 */
	public static String SESSION_CLOSED = "session_closed";
	
	private Context context;
	
	private Thread bnsThread;
	
	/**
	 * Thread-local slots for the check timer and its task: sessionOpened fills them and
	 * sessionClosed reads them back to cancel both.
	 */
	private ThreadLocal<Timer> checkTimerLocal = new ThreadLocal<Timer>();
	private ThreadLocal<CheckTcpConnectTask> checkTimerTaskLocal = new ThreadLocal<CheckTcpConnectTask>();
	/**
	 * Ticks since the last received packet: -1 means a packet just arrived, and each 15 s tick
	 * adds one. Example: -1, then 0, 1, 2, and the check task closes the session at 3.
	 */
	private AtomicInteger checkCount = new AtomicInteger(-1);
	private final int checkPeriod = 15 * 1000;
	
	private DataPacketManager dataPacketManager;
	/**
	 * Maps a command number to its listeners; each set is a CopyOnWriteArraySet, so the same
	 * listener added twice is kept once.
	 */
	private Map<Short, Set<OnReceiveCmdListener>> listenerMap;

	private BnsIoHandler() {
		this.dataPacketManager = new DataPacketManager();
		this.listenerMap = new ConcurrentHashMap<Short, Set<OnReceiveCmdListener>>();
	}

	public static BnsIoHandler getInstance() {
		if (instance == null) {
			instance = new BnsIoHandler();
		}
		return instance;
	}
	
	/**
	 * Must run before any session closes, because sessionClosed uses this context for the
	 * broadcast and the connectivity check.
	 */
	public void init(Context context) {
		this.context = context;
	}

    /**
     * Only logs; nothing here closes the session or reconnects.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Log.i(TAG, "捕获异常！！" + Log.getStackTraceString(cause));
    }

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		//重置检查变量
		checkCount.getAndSet(-1);
		
		if (Config.enableLog) {
			Log.i(TAG, "msg received: checkCount=-1");
		}
		
		
		// Every inbound message must already be a ResponseDataPacket; anything else fails this
		// cast.
		ResponseDataPacket responseDataPacket = (ResponseDataPacket) message;
		// 接收到命令
		if (responseDataPacket.getCommandNo() != CommandList.HEARTBEATPAKET && Config.enableLog) {
			Log.i(TAG, "收到命令 " + responseDataPacket.getCommandNo() + " 序列号："
					+ responseDataPacket.getSerialNo() + " qid："
					+ responseDataPacket.getQid());
		}
		// 心跳机制
		if (responseDataPacket.getCommandNo() == CommandList.HEARTBEATPAKET) {
			// The heartbeat answer is header-only and carries the return flag. It is written with
			// sendDataPacketOnly, so it never enters the resend pool.
			RequestDataPacket heartBeatRequest = new RequestDataPacket();
			heartBeatRequest
					.setPacketLength(RequestDataPacket.HEADER_LENGTH);
			heartBeatRequest.setCommandNo(CommandList.HEARTBEATPAKET);
			heartBeatRequest.setDeviceType((short) 1);
			heartBeatRequest.setUserType((short) 1);
			heartBeatRequest.setReturn(true);
			sendDataPacketOnly(heartBeatRequest);
		} else {
			String keyString = null;
			// A reply clears the pending request it answers, and that request was pooled under its
			// own command plus serial. For these two replies the request commands are 0x73 = 115
			// and 0x71 = 113, so serial 9 here clears "1159". Any other reply uses its own
			// command, e.g. command 100 with serial 9 clears "1009".
			if (responseDataPacket.getCommandNo() == CommandList.ANSWERING_DATA_TRANSMISSION_RETURN) {
				keyString = "115" +responseDataPacket.getSerialNo();
			} else if (responseDataPacket.getCommandNo() == CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN) {
				keyString = "113" +responseDataPacket.getSerialNo();
			} else {
				keyString = ""+responseDataPacket.getCommandNo()+responseDataPacket.getSerialNo();
			}
			//重置已发送数据包状态
			confirmReceiveReturnDataPacket(keyString);

			// The duplicate key uses the reply's own command, e.g. 116 with serial 9 gives "1169".
			// While that key is still pooled, the packet is dropped without reaching any listener.
			String responseKeyString = ""+responseDataPacket.getCommandNo()+responseDataPacket.getSerialNo();
			if (!dataPacketManager.existResponseDataPacket(responseKeyString)) {
				// 先存入回复数据包处理池中 定期处理 解决重复数据包问题 并设置接收数据包时间戳
				responseDataPacket.setReceiveTime(System.currentTimeMillis());
				dataPacketManager.pushResponseDataPacket(responseDataPacket);
				// 获取命令监听器
				Set<OnReceiveCmdListener> listeners = listenerMap
						.get(responseDataPacket.getCommandNo());
				// 发送命令处理
				if (listeners != null && !listeners.isEmpty()) {
					// Listeners run on the thread calling messageReceived, in registration order. A
					// listener registered or unregistered for the same command inside onReceiveCmd
					// takes effect from the next reply.
					Iterator<OnReceiveCmdListener> it = listeners.iterator();
					while (it.hasNext()) {
						(it.next()).onReceiveCmd(responseDataPacket);
					}
				}
			}
		}

	}
	
	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		RequestDataPacket requestDataPacket = (RequestDataPacket) message;
		
		// Logs every outgoing command except heartbeats.
		if (requestDataPacket.getCommandNo() != CommandList.HEARTBEATPAKET) {
			Log.i("RequestEncoder",
					"发出命令 " + requestDataPacket.getCommandNo() + " 序列号："
					+ requestDataPacket.getSerialNo() + " qid："
					+ requestDataPacket.getQid());
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);
		
		bnsThread = Thread.currentThread();
		Log.i(TAG, "当前线程" + bnsThread + " session 已关闭！");
		
		// Cancels the task and the timer that sessionOpened stored, so counting stops for the dead
		// session.
		CheckTcpConnectTask ct = checkTimerTaskLocal.get();
		ct.cancel();
		
			Timer checkTimer = checkTimerLocal.get();
			checkTimer.cancel();
			Log.i(TAG, "checkTimer 结束 。。。。");
		
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
		Intent intent = new Intent(SESSION_CLOSED);
		lbm.sendBroadcast(intent);
        // Pauses this handler thread for 2 s before checking the network.
        Thread.sleep(2000);

    	//注意 非蓝屏或者断网 session关闭就重连
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean isNetAvailable = false;
        if (networkInfo != null && networkInfo.isAvailable()) {
            isNetAvailable = true;
        }
    	// Reconnect happens only when an active network reports available and
    	// AppStatus.isApplicationBroughtToBackground returns false; otherwise the client stays
    	// disconnected.
    	if (isNetAvailable && !AppStatus.isApplicationBroughtToBackground(context)) {
            TcpUtil.getInstance().connectTcp(true);
    	}
	}

	/**
	 * session开启
	 * @throws Exception 
	 */
	@Override
	public void sessionOpened(IoSession session) throws Exception {
        BnsIoHandler.session = session;
        // Resets the silence counter so a fresh session starts at -1 again.
        checkCount.getAndSet(-1);
		// Safe to call on every open, since it starts the loop threads only when they are not
		// already running.
		dataPacketManager.startHandle();
		Log.i(TAG, "session 已打开!" +session + " checkCount值是" + checkCount.get());
		Log.i(TAG, "当前线程：" + Thread.currentThread());
		
        //每15秒检查是否接收到包
        Timer	checkTimer = new Timer();
        checkTimerLocal.set(checkTimer);

        CheckTcpConnectTask ct = new CheckTcpConnectTask();
        checkTimerTaskLocal.set(ct);
        // The delay of 0 runs the first tick at once, moving the counter to 0. Each later 15 s
        // tick adds one.
        checkTimer.schedule(ct, 0 , checkPeriod);

        Log.i(TAG, "checkTimer " + checkTimer);
        Log.i(TAG, "checkTimerTask " + ct);
        Log.i(TAG, "checkTimer 开始。。。。");
	}

	/**
	 * Pools the packet for resending unless it is a return packet, then writes it. With no live
	 * session the write is skipped but the pool entry stays, so the resend loop tries it again
	 * later.
	 */
	public void sendDataPacket(RequestDataPacket requestDataPacket) {
		if (!requestDataPacket.isReturn()) {
			dataPacketManager.pushRequestDataPacket(
					new RequestDataPacketExtend(requestDataPacket));
		}
		
		sendDataPacketOnly(requestDataPacket);
	}
	
	public void sendDataPacketOnly(RequestDataPacket requestDataPacket) {
		if (session != null && session.isConnected()) {
			session.write(requestDataPacket);
		}
	}
	
	/**
	 * 重置数据包已发送状态为已回复
	 * @param key
	 */
	private void confirmReceiveReturnDataPacket(String key) {
		dataPacketManager.removeRequestPacket(key);
	}

	/**
	 * 注册命令监听器
	 * @param cmdNo
	 * @param receiveCmdListener
	 */
	public void registListener(short cmdNo, OnReceiveCmdListener receiveCmdListener) {
		Set<OnReceiveCmdListener> listeners = listenerMap.get(cmdNo);
		
		if (listeners == null) {
			listeners = new CopyOnWriteArraySet<OnReceiveCmdListener>();
			listenerMap.put(cmdNo, listeners);
		}
		
		listeners.add(receiveCmdListener);
	}
	
	/**
	 * 注销命令监听器
	 * @param cmdNo
	 * @param receiveCmdListener
	 */
	public void unRegistListener(short cmdNo, OnReceiveCmdListener receiveCmdListener) {
		Set<OnReceiveCmdListener> listeners = listenerMap.get(cmdNo);
		if (listeners == null || !listeners.contains(receiveCmdListener)) {
			return;
		}
		
		listeners.remove(receiveCmdListener);
	}
	
	/**
	 * Empties both pools: pending requests are no longer resent, and earlier replies no longer
	 * count as duplicates.
	 */
	public void clearDataPacketPool() {
		dataPacketManager.cleanPool();
	}
	
	public boolean isConnected(){
		// A connected session whose local port is 0 is still reported as not connected.
		return session!=null && session.isConnected() && ((InetSocketAddress)session.getLocalAddress()).getPort()!=0;
	}

	private class CheckTcpConnectTask extends TimerTask {

		@Override
		public void run() {
			BnsIoHandler.this.checkCount.getAndIncrement();
            if (Config.enableLog) {
                Log.i(TAG, "CheckTcpConnectTask increment: checkCount="+String.valueOf(checkCount));
            }
			// Reaches 3 on the fourth tick after the last packet, i.e. 45 to 60 s of silence.
			if (BnsIoHandler.this.checkCount.intValue() > 2) {
				try {
					Log.i(TAG,"checkCount="+String.valueOf(checkCount)+"   45秒内 没有收到任何包 session.close 上下文"+String.valueOf(instance));
                    Log.i(TAG, "当前线程是："+ Thread.currentThread());
					// close(true) drops pending writes and closes at once. The resulting
					// sessionClosed call may start a reconnect.
					session.close(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
