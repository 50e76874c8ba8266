/*
 * Wraps a whiteboard pen-stroke request as a DataPacket with command id cmd_pentpacket_req and
 * compression flag 0. Received bytes are parsed into a PenPacket. For sending, setPenPacket also
 * copies the pen packet's bytes into the DataPacket's data, so the outgoing packet carries them.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;
import net.ralrivel.dayi.whiteboard.components.common.PenPacket;

public class PenPacketReqDataObject extends DataPacket{

    private PenPacket penPacket;


    public PenPacketReqDataObject(boolean needInit){
        super(needInit);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_penpacket_req);
    }

    public PenPacketReqDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_penpacket_req);
        penPacket=new PenPacket();
        penPacket.setDataBytes(getData());
        penPacket.parse();

    }


    public PenPacket getPenPacket() {
        return penPacket;
    }

    public void setPenPacket(PenPacket penPacket) {
        this.penPacket = penPacket;
        setData(penPacket.getPacketBytes());
    }


}
