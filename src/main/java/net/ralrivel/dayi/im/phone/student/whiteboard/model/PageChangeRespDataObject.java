package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class PageChangeRespDataObject extends DataPacket{

    public PageChangeRespDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId((short) 4099);
    }

    public PageChangeRespDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId((short) 4099);
    }
}
