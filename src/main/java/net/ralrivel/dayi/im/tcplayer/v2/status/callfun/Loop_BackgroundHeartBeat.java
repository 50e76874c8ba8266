/*
 * Sends a heartbeat request, then resends each packet still in NetworkAPI's wait pool. A packet is
 * removed from the pool once its try count passes two. Only the no-argument form does anything;
 * the argument form returns false.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import java.util.List;

import net.ralrivel.dayi.im.tcplayer.v2.cmdmanager.CommandList;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacketPool;
import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Loop_BackgroundHeartBeat extends AbstractFunCall {

	public Loop_BackgroundHeartBeat() {

	}

	@Override
	public boolean excute() {
		// The true flag is passed to the packet constructor, and only the heartbeat command id is
		// set, with no data attached.
		DataPacket_v2 heartBeatPacket = new DataPacket_v2(true);
		heartBeatPacket.setCommandId(CommandList.heartReq);
		NetworkAPI.getInstance().realSend(heartBeatPacket);
		checkWaitForResPacketPool();
		return true;
	}

	@Override
	public boolean excute(Object obj) {
		return false;
	}

	/**
	 * Fetches the waiting packets by passing 30L to iteratorWaitForResPacketPool, resends each one
	 * and adds one to its try count. The serial id goes to responseWaitForResPacketPool once that
	 * count exceeds two.
	 */
	public void checkWaitForResPacketPool() {
		List<DataPacketPool.DataPacketExtend> l = NetworkAPI.getInstance()
				.iteratorWaitForResPacketPool(30L);
		for (int i = 0; i < l.size(); i++) {
			DataPacketPool.DataPacketExtend dd = l.get(i);
			DataPacket_v2 pack = dd.getDataPacket();
			NetworkAPI.getInstance().realSend(dd.getDataPacket());
			dd.setTryCount(dd.getTryCount() + 1);
			// The resend comes before this check, so the send that takes the count from 2 to 3
			// still goes out before the packet is removed.
			if (dd.getTryCount() > 2) {
				NetworkAPI.getInstance().responseWaitForResPacketPool(
						pack.getSerialId());
			}
		}
	}

}
