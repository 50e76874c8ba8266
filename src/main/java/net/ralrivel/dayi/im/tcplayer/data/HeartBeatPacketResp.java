/*
 * A heartbeat response packet. It is either built empty with the response command id, or parsed
 * from raw bytes, in which case every field, the command id included, comes from those bytes.
 */
package net.ralrivel.dayi.im.tcplayer.data;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;

public class HeartBeatPacketResp extends DataPacket {

	public HeartBeatPacketResp() {
		super(false);
		setCommandId(RouteList.cmd_heartBeat_resp);
	}

	public HeartBeatPacketResp(byte[] packetBytes) {
		super(packetBytes);
	}

}
