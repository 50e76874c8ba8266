/*
 * Marks a DataPacket as a draw-image response. Both constructors set compression 0 and command id
 * cmd_drawimage_resp after the superclass constructor, so these values replace any it set.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class DrawImageRespDataObject extends DataPacket{

    public DrawImageRespDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_drawimage_resp);
    }

    public DrawImageRespDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_drawimage_resp);
    }
}
