/*
 * A heartbeat request: a body-less packet with a fresh random serial id and send time, no
 * compression and the heartbeat-request command id.
 */
package net.ralrivel.dayi.im.tcplayer.data;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;

public class HeartBeatPacketReq extends DataPacket {

	public HeartBeatPacketReq() {
		super(true);
		setCompress((byte) 0);
		setCommandId(RouteList.cmd_heartBeat_req);
	}

}
