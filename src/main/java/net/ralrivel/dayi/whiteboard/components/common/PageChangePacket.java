/*
 * Call setDataBytes before parse, which reads byte 4 as an unsigned page number, e.g. 0x83 gives
 * 131; the time bytes are never read.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import java.nio.ByteBuffer;

/**
 * 翻页数据（录制命令 3），大端：4 时间，1 目标页码。
 */
public class PageChangePacket {
	private byte[] dataBytes;
	private int jumpToPageNum;

	public void setDataBytes(byte[] dataBytes) {
		this.dataBytes = dataBytes;
	}

	public void parse() {
		jumpToPageNum = ByteBuffer.wrap(dataBytes).get(4) & 0xFF;
	}

	public int getJumpToPageNum() {
		return jumpToPageNum;
	}
}
