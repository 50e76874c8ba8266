/*
 * Holds a frame's command number, send time and data, all set in the constructor; only
 * same-package code can build frames or read their time.
 */
package net.ralrivel.dayi.whiteboard.components.common;

/**
 * 录制文件中的一帧：命令号、发送时间（毫秒）和数据。
 */
public class MFrame {
	private int cmd;
	private long time;
	private byte[] bytes;

	MFrame(int cmd, long time, byte[] bytes) {
		this.cmd = cmd;
		this.time = time;
		this.bytes = bytes;
	}

	public int getCmd() {
		return cmd;
	}

	long getTime() {
		return time;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
