/*
 * Empties the offline pool that Send_SaveDataPacketToPool fills. It sends each packet in turn
 * until NetworkAPI returns null.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Start_SendOffLinePacketToNetwork extends AbstractFunCall {

	@Override
	public boolean excute() {
		DataPacket_v2 packet = NetworkAPI.getInstance()
				.getPacketFromOfflinePacketPool();
		// An empty pool returns null on the first call, so nothing is sent and the method still
		// returns true.
		while (packet != null) {
			NetworkAPI.getInstance().realSend(packet);
			packet = NetworkAPI.getInstance().getPacketFromOfflinePacketPool();
		}
		return true;
	}

	@Override
	public boolean excute(Object msg) {
		return false;
	}

}
