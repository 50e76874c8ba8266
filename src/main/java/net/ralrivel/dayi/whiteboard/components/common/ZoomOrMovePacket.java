/*
 * Exposes an image's left, top, width and height after a zoom or move, through getters only.
 */
package net.ralrivel.dayi.whiteboard.components.common;

/**
 * 图片缩放或移动后的位置和大小。
 */
public class ZoomOrMovePacket {
	private int left;
	private int top;
	private int width;
	private int height;

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
