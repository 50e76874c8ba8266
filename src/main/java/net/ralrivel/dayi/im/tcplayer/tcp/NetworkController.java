/*
 * Wraps a MINA NioSocketConnector that uses a DataCodecFactory codec filter and a caller-supplied
 * handler. Connect starts a thread that, under the lock, rebuilds the connector if it is unusable
 * and then starts an asynchronous connect. DisConnect closes the session and disposes the
 * connector under the same lock, so a later Connect rebuilds it. Sessions are not stored here;
 * callers receive them through the handler and pass them to DisConnect and SendData.
 */
package net.ralrivel.dayi.im.tcplayer.tcp;

import java.net.InetSocketAddress;

import net.ralrivel.dayi.im.tcplayer.data.DataCodecFactory;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class NetworkController
{
	// TCP链接器
	private IoConnector ioConnector;
	// TCP事件处理器
	private IoHandlerAdapter ioHandlerAdapter;
	// IP地址
	private String ipAddress;
	//端口号
	private int port;
	/**
	 * String literals are interned, so every instance synchronizes on the same object, and
	 * connects and disconnects of separate controllers run one at a time.
	 */
	private String lock;
	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	/**
	 * The address and port must be set through the setters before calling the no-argument Connect.
	 */
	public NetworkController(IoHandlerAdapter ioAdapter)
	{
		// 构造函数，设置事件处理器
		ioHandlerAdapter = ioAdapter;
		// 初始化TCP链接器
		ioConnector = new NioSocketConnector();
		// 设置连接超时时间为30秒，超过则提示超时。
		ioConnector.setConnectTimeoutMillis(30000L);
		// 设置协议拦截器，将收到的数据解析成DataPacket
		ioConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DataCodecFactory(true)));
		// 设置事件处理器
		ioConnector.setHandler(ioHandlerAdapter);
		
		lock = "lock";
	}
	
	public NetworkController(IoHandlerAdapter ioAdapter,String ip,int port)
	{
		// 构造函数，设置事件处理器
		ioHandlerAdapter = ioAdapter;
		this.ipAddress = ip;
		this.port = port;
		// 初始化TCP链接器
		ioConnector = new NioSocketConnector();
		// 设置连接超时时间为30秒，超过则提示超时。
		ioConnector.setConnectTimeoutMillis(30000L);
		// 设置协议拦截器，将收到的数据解析成DataPacket
		ioConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DataCodecFactory(true)));
		// 设置事件处理器
		ioConnector.setHandler(ioHandlerAdapter);
		
		lock = "lock";
	}


	/**
	 * Reads ipAddress and port when the thread runs, not when Connect is called. The connect
	 * future is not awaited; success or failure arrives through the handler.
	 */
	public void Connect()
	{
		// 启动线程连接
		Thread th = new Thread()
		{
			public void run()
			{
				synchronized (lock)
				{
					super.run();
					//再次检查ioConnector是否可用
					if (ioConnector == null || ioConnector.isDisposed() || ioConnector.isDisposing())
					{
						// 如果为空，或者ioConnector已经释放资源,则重新初始化
						ioConnector = new NioSocketConnector();
						// 设置连接超时时间为30秒，超过则提示超时。
						ioConnector.setConnectTimeoutMillis(30000L);
						// 设置协议拦截器，将收到的数据解析成DataPacket
						ioConnector.getFilterChain()
								.addLast("codec", new ProtocolCodecFilter(new DataCodecFactory(true)));
						// 设置事件处理器
						ioConnector.setHandler(ioHandlerAdapter);
					}
	
					// 连接服务器
					ioConnector.connect(new InetSocketAddress(ipAddress, port));
				}
			};
		};
		th.start();
	}

	/**
	 * Connects to the given address without changing the stored ipAddress and port fields.
	 */
	public void Connect(final String ipAddress, final int port)
	{
		Thread th = new Thread()
		{
			public void run()
			{
				synchronized (lock)
				{
					super.run();
	
					// 每次链接都要先检查客户端状态。
					if (ioConnector == null || ioConnector.isDisposed())
					{
						// 如果为空，或者ioConnector已经释放资源,则重新初始化
						ioConnector = new NioSocketConnector();
						// 设置连接超时时间为30秒，超过则提示超时。
						ioConnector.setConnectTimeoutMillis(30000L);
						// 设置协议拦截器，将收到的数据解析成DataPacket
						ioConnector.getFilterChain()
								.addLast("codec", new ProtocolCodecFilter(new DataCodecFactory(true)));
						// 设置事件处理器
						ioConnector.setHandler(ioHandlerAdapter);
					}
					// 连接服务器
					ioConnector.connect(new InetSocketAddress(ipAddress, port));
				}
			}
			;
		};
		th.start();
	}

	/**
	 * close(true) closes immediately rather than after pending writes are flushed. Setting the
	 * connector to null after dispose makes the next Connect build a fresh one.
	 */
	public void DisConnect(IoSession ioSession)
	{
		synchronized (lock)
		{
			// 先释放session
			if (ioSession != null)
				ioSession.close(true);
			// ioConnector不能直接赋值为空，需要dispose释放资源
			if (ioConnector != null)
			{
				ioConnector.dispose();
				ioConnector = null;
			}
		}
	}

	/**
	 * Writes are queued asynchronously and encoded by the codec filter; a null session drops the
	 * packet silently.
	 */
	public void SendData(DataPacket dataPacket, IoSession ioSession)
	{
		// 如果ioSession不为空，写数据包
		if (ioSession != null)
			ioSession.write(dataPacket);
	}
}
