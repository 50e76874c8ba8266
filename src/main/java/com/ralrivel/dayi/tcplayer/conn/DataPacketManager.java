/*
 * Keeps two concurrent pools keyed by command number followed by serial number: requests still
 * waiting for a reply and replies received recently. One background thread resends pending
 * requests, and the other forgets replies older than 30 seconds, after which a later copy of the
 * same packet is handled again. BnsIoHandler fills and empties both pools and starts the threads
 * when a session opens.
 */
package com.ralrivel.dayi.tcplayer.conn;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.config.Config;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class DataPacketManager {
	//待回复请求数据包池
	private ConcurrentHashMap<String, RequestDataPacketExtend> requestDataPacketPool = new ConcurrentHashMap<String, RequestDataPacketExtend>();
	//接收到待处理响应数据包池
	private ConcurrentHashMap<String, ResponseDataPacket> responseDataPacketPool = new ConcurrentHashMap<String, ResponseDataPacket>();
	private RequestDpLoopThread requestDpLoopThread;
	private ResponseDpLoopThread responseDpLoopThread;
	
	/**
	 * Called on every session open; it starts the two loops only when they are not already alive.
	 * stopHandle ends both loops.
	 */
	public void startHandle() {
		if(!this.isRunning()) {
			requestDpLoopThread = new RequestDpLoopThread();
			requestDpLoopThread.start();
			responseDpLoopThread = new ResponseDpLoopThread();
			responseDpLoopThread.start();
		}
	}
	
	/**
	 * Interrupts both loops, which then return. An interrupt that arrives during a sweep is still
	 * caught, because the next sleep throws at once.
	 */
	public void stopHandle() {
		if (requestDpLoopThread != null) {
			requestDpLoopThread.interrupt();
		}
		if (responseDpLoopThread != null) {
			responseDpLoopThread.interrupt();
		}
	}
	
	//待回复请求数据包池操作
	public void pushRequestDataPacket(RequestDataPacketExtend dataPacketExtend) {
		// Example: command 100 with serial 7 gives the key "1007". A second request with the same
		// key replaces the first.
		String keyString = ""+dataPacketExtend.getDataPacket().getCommandNo()+dataPacketExtend.getDataPacket().getSerialNo();
		requestDataPacketPool.put(keyString, dataPacketExtend);
	}
	
	public void removeRequestPacket(String key) {
		requestDataPacketPool.remove(key);
	}
	
	//接收到待处理响应数据包池操作
	public void pushResponseDataPacket(ResponseDataPacket dataPacket) {
		String keyString = ""+dataPacket.getCommandNo()+dataPacket.getSerialNo();
		responseDataPacketPool.put(keyString, dataPacket);
	}
	
	public boolean existResponseDataPacket(String key) {
		return responseDataPacketPool.containsKey(key);
	}
	
	/**
	 * Drops all pending and remembered packets. The loop threads keep running.
	 */
	public void cleanPool() {
		requestDataPacketPool.clear();
		responseDataPacketPool.clear();
	}
	
	private boolean isRunning() {
		return requestDpLoopThread != null && requestDpLoopThread.isAlive() &&
				responseDpLoopThread != null && requestDpLoopThread.isAlive();
	}
	
	private class RequestDpLoopThread extends Thread{
		public RequestDpLoopThread() {
			this.setName("RequestDpLoopThread");
		}
		
		@Override
		public void run() {
			super.run();
			while (true) {
				try {
					// Sleeps first, so the first resend check runs 10 s after start, and later
					// checks every 10 s.
					Thread.sleep(Config.SEND_DATAPACKET_HANDLE_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				
				Iterator<ConcurrentHashMap.Entry<String, RequestDataPacketExtend>> it
					= requestDataPacketPool.entrySet().iterator();
				while (it.hasNext()){
					RequestDataPacketExtend dpe = it.next().getValue();
					//已重发过
					if (dpe.getRetryCount() >= Config.RESEND_TIMES) {
						it.remove();
					} else if(dpe.pastSecondsFromSend() > Config.SEND_AGAIN_WAIT_SECONDS){
						dpe.retryCountIncrease();
						// Resends go through TcpUtil and do not re-enter the pool. The entry
						// already there keeps its raised retry count.
						TcpUtil.sendDataPacketOnly(dpe.getDataPacket());
					}
				}
			}
		}
	}
	
	private class ResponseDpLoopThread extends Thread{
		public ResponseDpLoopThread() {
			this.setName("ResponseDpLoopThread");			
		}
		
		@Override
		public void run() {
			super.run();
			// Sweeps before sleeping, every 5 s. Example: a reply received at 0 is still kept at
			// 30 s (30000 is not > 30000) and removed at 35 s, so a key lasts 30 to about 35 s.
			while (true) {
				Iterator<ConcurrentHashMap.Entry<String, ResponseDataPacket>> it
					= responseDataPacketPool.entrySet().iterator();
				long currentTime = System.currentTimeMillis();
				while (it.hasNext()){
					ResponseDataPacket rsdp = it.next().getValue();
					if (currentTime - rsdp.getReceiveTime() > Config.DUPLICATE_DATAPACKET_NOT_HANDLE_TIME) {
						it.remove();
					}
				}
				try {
					Thread.sleep(Config.RECEIVE_DUPLICATE_DATAPACKET_HANDLE_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
}
