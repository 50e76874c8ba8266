/*
 * Marks a DataPacket as a pen-packet response. Both constructors set compression 0 and command id
 * cmd_penpacket_resp after the superclass constructor, replacing any values it set.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class PenPacketRespDataObject extends DataPacket {

    public PenPacketRespDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_penpacket_resp);
    }

    public PenPacketRespDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_penpacket_resp);
    }
}
