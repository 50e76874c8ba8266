/*
 * Manages one client TCP connection through an Apache MINA connector. Packets pass through a
 * protobuf codec filter, and connection events go to the handler given to the constructor. Each
 * connect call opens the socket on a new thread and rebuilds the connector if disConnect has
 * disposed it. sendData and disConnect work on a session that the caller obtains elsewhere, since
 * connect does not return one.
 */
package net.ralrivel.dayi.im.tcplayer.v2.tcp;

import java.net.InetSocketAddress;

import net.ralrivel.dayi.im.tcplayer.v2.data.DataCodecFactoryByProtobuf;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;

import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 	网络控制器类，调用网络框架
 */
public class NetworkController {
	private IoHandlerAdapter ioHandlerAdapter;
	private IoConnector ioConnector;
	/**
	 * Serialises connector rebuilding and connecting against disposal in disConnect. Being an
	 * interned string literal, the same monitor is shared by every instance.
	 */
	private String lock;	
	private String ipAddress;	// IP地址
	private int port;			// 端口号
	

	/**
	 * @param ioHandlerAdapter
	 */
	public NetworkController(IoHandlerAdapter ioHandlerAdapter){
		this.ioHandlerAdapter = ioHandlerAdapter;
		this.ioConnector = new NioSocketConnector();
		ioConnector.setConnectTimeoutMillis(30000);
		ioConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DataCodecFactoryByProtobuf(true))); 
		ioConnector.setHandler(this.ioHandlerAdapter);
		lock = "lock";
	}
	
	/**
	 * @param ioHandlerAdapter
	 * @param ipAddress
	 * @param port
	 */
	public NetworkController(IoHandlerAdapter ioHandlerAdapter, String ipAddress, int port){
		this.ioHandlerAdapter = ioHandlerAdapter;
		this.ipAddress = ipAddress;
		this.port = port;
		this.ioConnector = new NioSocketConnector();
		ioConnector.setConnectTimeoutMillis(30000);
		ioConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DataCodecFactoryByProtobuf(true))); 
		ioConnector.setHandler(this.ioHandlerAdapter);
		lock = "lock";
	}

	
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 	连接默认的IP地址与端口号
	 */
	public void connect(){
		Thread th = new Thread(){
			
			@Override
			public void run() {
				// Holding the lock stops disConnect from disposing the connector between the check
				// and the connect call.
				synchronized(lock){
				super.run();
				if(ioConnector == null || ioConnector.isDisposed() || ioConnector.isDisposing()){
					ioConnector = new NioSocketConnector();//建立连接
					ioConnector.setConnectTimeoutMillis(30000);
					ioConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DataCodecFactoryByProtobuf(true))); 
					ioConnector.setHandler(ioHandlerAdapter);
				}
				// The returned connect future is discarded, so the new session is seen only
				// through the handler's callbacks.
				ioConnector.connect(new InetSocketAddress(ipAddress, port));//连接到指定的服务器端
				 }
			}
		};
		th.start();
	}
	
	/**
	 * 	连接指定的IP地址与端口号
	 *	@param ipAddress
	 * 	@param port
	 */
	public void connect(final String ipAddress, final int port){
		Thread th = new Thread(){
				
				@Override
				public void run() {
					synchronized(lock){
					super.run();
					// Uses the arguments rather than the fields, which stay unchanged.
					if(ioConnector == null || ioConnector.isDisposed()){
						ioConnector = new NioSocketConnector();//建立连接
						ioConnector.setConnectTimeoutMillis(30000);
						ioConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DataCodecFactoryByProtobuf(true))); 
						ioConnector.setHandler(ioHandlerAdapter);
					}
					ioConnector.connect(new InetSocketAddress(ipAddress, port));//连接到指定的服务器端
					 }
				}
			};
			th.start();
	}
	
	/**
	 * 	断开连接
	 */
	public void disConnect(IoSession ioSession){
		synchronized(lock){
			if(ioSession != null){
				// Passing true closes the session at once instead of waiting for pending writes to
				// flush.
				ioSession.close(true);
			}
			if(ioConnector != null){
				ioConnector.dispose();
				// Set to null so the next connect builds a fresh connector, since a disposed one
				// cannot connect again.
				ioConnector = null;
			}
		 }
	}

	/**
	 * 	发送消息
	 *	@param dataPacket
	 *	@param ioSession
	 */
	public void sendData(DataPacket_v2 dataPacket, IoSession ioSession){
		// With a null session the packet is dropped silently.
		if(ioSession !=null){
			ioSession.write(dataPacket);
		}
	}
}
