/*
 * Wraps a whiteboard page-change request as a DataPacket with command id cmd_pagechange_req and
 * compression flag 0, set after the superclass constructor runs. The byte-array constructor parses
 * the packet's data into a PageChangePacket. With needInit the field stays null until
 * setPageChangePacket stores a reference, and that setter leaves the packet data unchanged.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.model;

import net.ralrivel.dayi.im.tcplayer.cmdmanager.RouteList;
import net.ralrivel.dayi.im.tcplayer.data.DataPacket;
import net.ralrivel.dayi.whiteboard.components.common.PageChangePacket;

public class PageChangeReqDataObject extends DataPacket{

    private PageChangePacket pageChangePacket;


    public PageChangeReqDataObject(boolean needInit) {
        super(needInit);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_pagechange_req);
    }

    public PageChangeReqDataObject(byte[] packetBytes) {
        super(packetBytes);
        setCompress((byte) 0);
        setCommandId(RouteList.cmd_pagechange_req);
        pageChangePacket = new PageChangePacket();
        pageChangePacket.setDataBytes(getData());
        pageChangePacket.parse();
    }


    public PageChangePacket getPageChangePacket() {
        return pageChangePacket;
    }

    public void setPageChangePacket(PageChangePacket pageChangePacket) {
        this.pageChangePacket = pageChangePacket;
    }
}
