/*
 * Marks a DataPacket as a page-change response. Both constructors set compression 0 and command id
 * cmd_pagechanage_resp after the superclass constructor, replacing any values it set.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

public class PageChangeRespDataObject extends DataPacket{

    public PageChangeRespDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_pagechanage_resp);
    }

    public PageChangeRespDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_pagechanage_resp);
    }
}
