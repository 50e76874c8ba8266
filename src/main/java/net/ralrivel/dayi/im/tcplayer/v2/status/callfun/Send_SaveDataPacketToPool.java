/*
 * Puts the given packet into NetworkAPI's offline pool instead of sending it. The argument must be
 * a DataPacket_v2, and the no-argument form returns false.
 */
package net.ralrivel.dayi.im.tcplayer.v2.status.callfun;

import net.ralrivel.dayi.im.tcplayer.v2.data.DataPacket_v2;
import net.ralrivel.dayi.im.tcplayer.v2.networkApi.NetworkAPI;
import net.ralrivel.dayi.im.tcplayer.v2.status.AbstractFunCall;

public class Send_SaveDataPacketToPool extends AbstractFunCall {

	@Override
	public boolean excute() {
		return false;
	}

	@Override
	public boolean excute(Object msg) {
		NetworkAPI.getInstance().addToOfflinePacketPool((DataPacket_v2) msg);
		return true;
	}

}
