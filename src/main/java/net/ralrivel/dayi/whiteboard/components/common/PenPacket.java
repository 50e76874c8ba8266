/*
 * Wraps one stroke's bytes in a MINA IoBuffer: header fields sit at fixed absolute offsets 0-14
 * and the points follow from offset 15. Local strokes are built in the preallocated buffer;
 * received ones go through setDataBytes and then parse, which must come before any getter.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import net.ralrivel.dayi.whiteboard.components.observer.DrawStatus;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 一笔笔迹（TCP 命令 115 的数据），大端：4 时间，1 页码，2 画布宽，2 画布高，4 颜色，1 笔类型，1 笔粗细，
 * 之后每点 4 x + 4 y。本地笔迹由 TuyaView 写入缓冲区并 flip，远端笔迹由 setDataBytes/parse 读入。
 */
public class PenPacket {
	private static final int HEAD_BYTES = 15;

	private IoBuffer buffer;
	private byte[] dataBytes;

	public PenPacket() {
		// 143 bytes hold the header plus 16 points of 8 bytes each; auto-expand grows the buffer
		// for longer strokes.
		buffer = IoBuffer.allocate(HEAD_BYTES + 8 * 16).setAutoExpand(true);
	}

	/**
	 * The buffer stays null until parse is called.
	 */
	public PenPacket(byte[] dataBytes) {
		this.dataBytes = dataBytes;
	}

	public void setDataBytes(byte[] dataBytes) {
		this.dataBytes = dataBytes;
	}

	public void parse() {
		buffer = IoBuffer.wrap(dataBytes);
	}

	public IoBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Relative write: appends at the current position and advances it, unlike the absolute header
	 * setters.
	 */
	public void putInt(int value) {
		buffer.putInt(value);
	}

	public byte[] getDataBytes() {
		byte[] bytes = new byte[buffer.limit()];
		buffer.duplicate().position(0).get(bytes);
		return bytes;
	}

	public byte[] getPacketBytes() {
		return getDataBytes();
	}

	public byte[] getBodies() {
		// Returns the point bytes after the header, e.g. a limit of 31 gives 16 bytes, which is
		// two points; a header-only packet returns null.
		int len = buffer.limit() - HEAD_BYTES;
		if (len <= 0) {
			return null;
		}
		byte[] bodies = new byte[len];
		buffer.duplicate().position(HEAD_BYTES).get(bodies);
		return bodies;
	}

	public void setTime(int time) {
		buffer.putInt(0, time);
	}

	public void setPageNum(byte pageNum) {
		buffer.put(4, pageNum);
	}

	public int getPageNum() {
		return buffer.get(4) & 0xFF;
	}

	public void setScreenWidth(short screenWidth) {
		buffer.putShort(5, screenWidth);
	}

	public int getScreenWidth() {
		return buffer.getShort(5);
	}

	public void setScreenHeight(short screenHeight) {
		buffer.putShort(7, screenHeight);
	}

	public int getScreenHeight() {
		return buffer.getShort(7);
	}

	public void setColor(int color) {
		buffer.putInt(9, color);
	}

	public void setPenOrEraser(byte penOrEraser) {
		buffer.put(13, penOrEraser);
	}

	public void setSize(byte size) {
		buffer.put(14, size);
	}

	public DrawStatus getDrawStatus() {
		DrawStatus status = new DrawStatus();
		int size = buffer.get(14) & 0xFF;
		status.setPenColor(buffer.getInt(9));
		status.setPenOrEraser(buffer.get(13));
		status.setPenSize(size);
		status.setEraserSize(size);
		return status;
	}
}
