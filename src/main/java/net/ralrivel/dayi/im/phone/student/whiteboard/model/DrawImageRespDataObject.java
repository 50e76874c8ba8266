package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class DrawImageRespDataObject extends DataPacket{

    public DrawImageRespDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId((short) 4098);
    }

    public DrawImageRespDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId((short) 4098);
    }
}
