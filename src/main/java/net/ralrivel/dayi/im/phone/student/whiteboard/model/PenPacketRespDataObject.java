package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class PenPacketRespDataObject extends DataPacket {

    public PenPacketRespDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId((short) 4100);
    }

    public PenPacketRespDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId((short) 4100);
    }
}
