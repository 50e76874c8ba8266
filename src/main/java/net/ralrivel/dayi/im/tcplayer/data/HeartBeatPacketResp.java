package net.ralrivel.dayi.im.tcplayer.data;

/**
 * Command 4097. The no-arg form gets no serial id or send time.
 */
public class HeartBeatPacketResp extends DataPacket {

	public HeartBeatPacketResp() {
		super(false);
		setCommandId((short) 4097);
	}

	public HeartBeatPacketResp(byte[] packetBytes) {
		super(packetBytes);
	}

}
