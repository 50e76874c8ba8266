/*
 * Wraps a whiteboard draw-image request as a DataPacket with command id cmd_drawimage_req and
 * compression flag 0, set after the superclass constructor runs. The byte-array constructor parses
 * the packet's data into a DrawImagePacket. The needInit constructor leaves that field null until
 * setDrawImagePacket stores a reference, and that setter does not touch the packet data.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;
import net.ralrivel.dayi.whiteboard.components.common.DrawImagePacket;

public class DrawImageReqDataObject extends DataPacket{

    private DrawImagePacket drawImagePacket;


    public DrawImageReqDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_drawimage_req);
    }

    public DrawImageReqDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_drawimage_req);
        drawImagePacket = new DrawImagePacket();
        drawImagePacket.setDataBytes(getData());
        drawImagePacket.parse();
    }


    public DrawImagePacket getDrawImagePacket() {
        return drawImagePacket;
    }

    public void setDrawImagePacket(DrawImagePacket drawImagePacket) {
        this.drawImagePacket = drawImagePacket;
    }
}
