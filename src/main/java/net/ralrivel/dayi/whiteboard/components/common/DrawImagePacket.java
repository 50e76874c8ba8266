/*
 * Holds one image placement record. setDataBytes must come before parse, which reads the fixed
 * header fields in order and takes every remaining byte as the address text. The fields can also
 * be set one at a time through the setters. Neither qid nor time has a getter.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 贴图数据（录制命令 2），大端：4 时间，1 页码，2 画布宽，2 画布高，2 左，2 上，2 宽，2 高，2 角度，其余为图片地址 UTF-8。
 */
public class DrawImagePacket {
	private byte[] dataBytes;
	private int time;
	private long qid;
	private int pageNum;
	private int screenWidth;
	private int screenHeight;
	private int left;
	private int top;
	private int imageWidth;
	private int imageHeight;
	private int angle;
	private String url;

	public void setDataBytes(byte[] dataBytes) {
		this.dataBytes = dataBytes;
	}

	public void parse() {
		ByteBuffer buf = ByteBuffer.wrap(dataBytes);
		// The header is 4 + 1 + 7 × 2 = 19 bytes, so the address starts at offset 19. Input
		// shorter than the header throws BufferUnderflowException partway through.
		time = buf.getInt();
		// The page byte is read as unsigned, so 0xFF gives 255, not -1.
		pageNum = buf.get() & 0xFF;
		// The two-byte fields are signed: 0xFFFF reads as -1, and any value from 32768 upward
		// comes out negative.
		screenWidth = buf.getShort();
		screenHeight = buf.getShort();
		left = buf.getShort();
		top = buf.getShort();
		imageWidth = buf.getShort();
		imageHeight = buf.getShort();
		angle = buf.getShort();
		// Decodes from the current position to the end. Because wrap starts at array offset 0, the
		// buffer position is also the array index.
		url = new String(dataBytes, buf.position(), buf.remaining(), Charset.forName("UTF-8"));
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setQid(long qid) {
		this.qid = qid;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
