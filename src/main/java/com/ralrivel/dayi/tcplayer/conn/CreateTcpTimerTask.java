/*
 * Tries to open the TCP connection by cycling through the given server addresses. It makes at most
 * five attempts in total, each waiting up to five seconds, on its own NioSocketConnector fitted
 * with the protocol codec and the shared BnsIoHandler. Progress and outcome go out as local
 * broadcasts, whose actions differ for a first connect and a reconnect. If TcpUtil already reports
 * a connection, no attempt is made. After a call that connected or gave up, a second call on the
 * same instance makes no attempts, since the counter and flags are never reset.
 */
package com.ralrivel.dayi.tcplayer.conn;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.config.Config;
import com.ralrivel.dayi.tcplayer.filter.codec.DayiTcpProtocolCodecFactory;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;

import net.ralrivel.dayi.im.httplayer.student.tcp.dataobject.IpPortPair;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class CreateTcpTimerTask implements Callable<Boolean> {

	public static final String RECONNECT_TIME = "reconnect_time";
	public static final String ACTION_RECONNECT_STATUS = "action_reconnect_status";
	public static final String ACTION_RECONNECT_SUCCESS = "action_reconnect_success";
	public static final String ACTION_RECONNECT_FAIL = "action_reconnect_fail";
	
	public static final String TCP_INIT_FAILED = "init_failed";
	public static final String TCP_CLIENT_INITED = "tcp_client_inited";

	/**
	 * Limit on attempts across all addresses together, not per address.
	 */
	private static final int CONNECT_TIME_LIMIT = 5;

	private final String TAG = "CreateTcpTimerTask";
	private List<IpPortPair> ipPortPairs;
	private NioSocketConnector connector = new NioSocketConnector();
	private boolean isReconnect;
	private Context context;
	private LocalBroadcastManager lbm;

	/**
	 * Attempts made so far; it also serves as the list index, taken modulo the list size.
	 */
	private int location = 0;
	private boolean isConnected;
	private boolean done = false;
	
	

	public CreateTcpTimerTask(List<IpPortPair> ipPortPairs, boolean isReconnect, Context context) {
		this.ipPortPairs = ipPortPairs;
		this.isReconnect = isReconnect;
		this.context = context;
		lbm = LocalBroadcastManager.getInstance(context);
		
		connector.setConnectTimeoutMillis(Config.CONNECT_TIMEOUT_MILLIS);
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DayiTcpProtocolCodecFactory()));
		// Every connector shares the singleton handler, so session events always reach the same
		// listener map and pools.
		connector.setHandler(BnsIoHandler.getInstance());
	}

	public Boolean call() throws Exception {
		Log.i(TAG, "CreateTcpTimerTask call方法开始");
		// Already connected: only a first connect is announced, and a reconnect call sends no
		// broadcast.
		if (!TcpUtil.isConnected()) {
			Log.i(TAG, "状态未连接  开始连接：");
			while (!isConnected && !done) {
				if (location < CONNECT_TIME_LIMIT) {
					// The list must be non-empty, because the index is taken modulo its size. With
					// two addresses the five attempts go to entries 0, 1, 0, 1, 0.
					IpPortPair ipPortPair = ipPortPairs.get(location++ % ipPortPairs.size());
					
					Log.i(TAG, "第" + (location) + "次连接：" + ipPortPair.toString());
					
					// The port parse is outside the try, so a non-numeric port throws out of call.
					InetSocketAddress remoteAddress = new InetSocketAddress(ipPortPair.getServiceIp(), Integer.parseInt(ipPortPair.getServicePort()));

					ConnectFuture connectFuture = connector.connect(remoteAddress);
					// The status broadcast goes out before waiting and carries the 1-based attempt
					// number, since location was already incremented.
					if (isReconnect) {
						Intent reSucIntent = new Intent(ACTION_RECONNECT_STATUS);
						reSucIntent.putExtra(RECONNECT_TIME, location);
						lbm.sendBroadcast(reSucIntent);
					}
					// Blocks up to five seconds for this attempt; the loop then checks the result.
					connectFuture.awaitUninterruptibly(Config.CONNECT_TIMEOUT_MILLIS);
					try {
						// getSession returns null if the attempt has not finished, or throws if it
						// failed. A thrown failure is swallowed and the loop moves on.
						IoSession newSession = connectFuture.getSession();
						// Uses the same test as BnsIoHandler.isConnected: connected with a
						// non-zero local port.
						if (newSession != null && newSession.isConnected() && ((InetSocketAddress)newSession.getLocalAddress()).getPort() != 0) {
							isConnected = true;
							LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
							if (!isReconnect) {
								Intent intent = new Intent(TCP_CLIENT_INITED);
								lbm.sendBroadcast(intent);
							} else {
								Intent reSucIntent = new Intent(ACTION_RECONNECT_SUCCESS);
								lbm.sendBroadcast(reSucIntent);
							}
						}
					} catch (Exception e) {
						if (e.getCause() instanceof ConnectException) {
							Log.i(TAG, "第" + location + "次连接超时");
						}
					}
				} else {
					// All attempts are used up: report failure once and leave the loop.
					LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
					if (!isReconnect) {
						Intent intent = new Intent(TCP_INIT_FAILED);
						lbm.sendBroadcast(intent);
					} else {
						Intent reSucIntent = new Intent(ACTION_RECONNECT_FAIL);
						lbm.sendBroadcast(reSucIntent);
					}
					done = true;
				}
			}
		} else {
			Log.i(TAG, "状态已连接。发广播完");
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
			if (!isReconnect) {
				Intent intent = new Intent(TCP_CLIENT_INITED);
				lbm.sendBroadcast(intent);
			}
		}
		
		if (!isConnected) {
			// A connector that did not connect is disposed, including the one that goes unused
			// when a connection already existed. A successful connector stays open for its
			// session.
			connector.dispose();
		}
		// Always returns true; callers learn the outcome only from the broadcasts.
		return true;
	}

}
