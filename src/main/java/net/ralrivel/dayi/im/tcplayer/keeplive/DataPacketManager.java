/*
 * Tracks sent packets that still await a reply, keyed by serial id, with a status and a retry
 * count for each. Senders push entries, and checkDataPacket removes the entry whose serial id
 * matches a received packet. The status and retry methods update an entry only while it is still
 * pooled. Most methods lock on the manager, and getIterator hands out a snapshot so callers can
 * walk the pool while it changes.
 */
package net.ralrivel.dayi.im.tcplayer.keeplive;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class DataPacketManager {

	public static class DataPacketExtend {

		/**
		 * A new DataPacketExtend starts as SEND_WAIT_RESPONSE, because its int status field
		 * defaults to 0.
		 */
		public final static int SEND_WAIT_RESPONSE = 0;
		public final static int NOT_SEND = 1;

		private DataPacket dataPacket;

		/**
		 * SEND_WAIT_RESPONSE 已发送，等待回执 NOT_SEND 未发送
		 */
		private int status;

		/**
		 * 重试次数，初始为0，每重试一次+1
		 */
		private int retryCount = 0;

		public DataPacket getDataPacket() {
			return dataPacket;
		}

		public void setDataPacket(DataPacket dataPacket) {
			this.dataPacket = dataPacket;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getRetryCount() {
			return retryCount;
		}

		public void setRetryCount(int retryCount) {
			this.retryCount = retryCount;
		}

	}

	private HashMap<Short, DataPacketExtend> dataPacketPool = new HashMap<Short, DataPacketExtend>();

	/**
	 * 把包放到待回执列表中，按序列号登记
	 */
	public synchronized void pushDataPacket(DataPacketExtend packet) {
		short serialId = packet.getDataPacket().getSerialId();
		// A second packet with the same serial id replaces the first entry.
		dataPacketPool.put(serialId, packet);
	}

	/**
	 * 把包从待回执列表中移除，并计算其等待时间
	 * 
	 * @param packet
	 * @return 距离包发送时间的秒数
	 */
	public synchronized long checkDataPacket(DataPacketExtend packet) {
		short serialId = packet.getDataPacket().getSerialId();

		long sendTime = packet.getDataPacket().getSendTime();
		long now = System.currentTimeMillis();
		// The result is truncated to whole seconds, so a packet sent 1,500 ms ago gives 1.
		long waitTime = (now - sendTime) / 1000;

		// Removing a serial id that is not pooled leaves the map unchanged.
		dataPacketPool.remove(serialId);// 从待回执激活包中移除

		return waitTime;
	}

	/**
	 * 检查包等待了多久
	 * 
	 * @param packet
	 * @return 距离包发送时间的秒数
	 */
	public synchronized long checkDataPacketWaitTime(DataPacketExtend packet) {

		long sendTime = packet.getDataPacket().getSendTime();
		long now = System.currentTimeMillis();
		// Same calculation as checkDataPacket, but the entry stays in the pool.
		return (now - sendTime) / 1000;
	}

	public DataPacketExtend getDataPacketExtendBySerialId(short serialId) {
		if (dataPacketPool == null) {
			return null;
		}

		if (dataPacketPool.containsKey(serialId)) {
			return dataPacketPool.get(serialId);
		}

		return null;
	}

	/**
	 * A serial id no longer in the pool (its reply has removed it) is left alone, as in
	 * removePacket. addRetryCount and cleanRetryCount have the same rule.
	 */
	public synchronized void changeDataPacketStatus(short serialId, int status) {

		DataPacketExtend packet = dataPacketPool.get(serialId);
		if (packet != null) {
			packet.setStatus(status);
		}

	}

	public synchronized void addRetryCount(short serialId) {
		DataPacketExtend packet = dataPacketPool.get(serialId);
		if (packet != null) {
			int retryCount = packet.getRetryCount();

			++retryCount;
			packet.setRetryCount(retryCount);
		}
	}

	public synchronized void cleanRetryCount(short serialId) {
		DataPacketExtend packet = dataPacketPool.get(serialId);
		if (packet != null) {
			packet.setRetryCount(0);
		}
	}

	public synchronized void removePacket(short serialId) {
		DataPacketExtend packet = dataPacketPool.get(serialId);
		if (packet != null) {
			dataPacketPool.remove(serialId);
		}
	}

	public synchronized void cleanPool() {
		dataPacketPool.clear();
	}

	public synchronized Iterator getIterator() {
		// The copy is made inside this synchronized method, so later pool changes cannot disturb
		// an iteration in progress. Its elements are the pool's Map.Entry objects.
		Iterator<?> itr = dataPacketPool.entrySet().iterator();
		return new CopiedIterator(itr);
	}

	public class CopiedIterator implements Iterator {
		private Iterator iterator = null;

		public CopiedIterator(Iterator itr) {
			LinkedList<Object> linkedlist = new LinkedList<Object>();

			// Draining the source iterator here, in the constructor, is what makes this a
			// snapshot.
			while (itr.hasNext()) {
				linkedlist.add(itr.next());
			}

			iterator = linkedlist.iterator();
		}

		@Override
		public boolean hasNext() {
			return iterator.hasNext();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("This is a read-only iterator.");
		}

		@Override
		public Object next() {
			return iterator.next();
		}

	}
}
