/*
 * Collects raw recording files with put, splits them into frames with parse, and hands frames out
 * by playback time. parse must run after every put it should include, and it replaces both the
 * frame list and the start time. getPlayAbleFrame moves a played-up-to mark forward so each frame
 * is returned once. getAllPlayAbleFrames resets the mark to replay from the start.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 录制文件是一串数据包（大端：4 长度（其后字节数），1 压缩，2 命令号，2 序号，8 发送时间，数据）。
 * 帧的播放时间为发送时间减去最早一帧的发送时间；已播放过的时间段内的帧不再给出。
 */
public class FrameManager {
	/**
	 * Header size: 4 length + 1 compression + 2 command + 2 sequence + 8 send time = 17 bytes.
	 */
	private static final int HEAD_BYTES = 17;

	private List<byte[]> buffers = new ArrayList<byte[]>();
	private List<MFrame> frames = new ArrayList<MFrame>();
	private long startTime;
	private long playedTime = -1;

	public void put(byte[] bytes) {
		if (bytes != null) {
			buffers.add(bytes);
		}
	}

	public synchronized void parse() {
		List<MFrame> parsed = new ArrayList<MFrame>();
		long start = Long.MAX_VALUE;
		for (byte[] bytes : buffers) {
			ByteBuffer buf = ByteBuffer.wrap(bytes);
			while (buf.remaining() >= HEAD_BYTES) {
				// The length counts the bytes after the length field, so the 13 remaining header
				// bytes are subtracted. For example, a length of 113 leaves 100 data bytes.
				int dataLength = buf.getInt() - (HEAD_BYTES - 4);
				buf.get();
				short cmd = buf.getShort();
				buf.getShort();
				long sendTime = buf.getLong();
				// A negative or overrunning length stops reading this buffer. Frames already taken
				// from it are kept, and the bytes after that point are dropped.
				if (dataLength < 0 || dataLength > buf.remaining()) {
					break;
				}
				byte[] data = new byte[dataLength];
				buf.get(data);
				parsed.add(new MFrame(cmd, sendTime, data));
				start = Math.min(start, sendTime);
			}
		}
		Collections.sort(parsed, new Comparator<MFrame>() {
			@Override
			public int compare(MFrame a, MFrame b) {
				// Sorts in ascending send-time order. Collections.sort is stable, so frames with
				// equal times keep their file order.
				return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? 0 : 1);
			}
		});
		frames = parsed;
		// When no frame was parsed, the start stays at Long.MAX_VALUE.
		startTime = start;
	}

	/**
	 * 上次播放点之后、time（含）之前的帧。
	 */
	public synchronized List<MFrame> getPlayAbleFrame(long time) {
		List<MFrame> result = new ArrayList<MFrame>();
		for (MFrame frame : frames) {
			long t = frame.getTime() - startTime;
			// The window excludes its start and includes its end. With playedTime 1000 and time
			// 1500, frames at relative times 1001 to 1500 pass. The initial -1 lets a frame at
			// relative time 0 through on the first call.
			if (t > playedTime && t <= time) {
				result.add(frame);
			}
		}
		// An earlier time never moves the mark back, so seeking backwards needs
		// getAllPlayAbleFrames.
		playedTime = Math.max(playedTime, time);
		return result;
	}

	/**
	 * 拖动进度后重画：从头到 time（含）的全部帧，之后从 time 继续播放。
	 */
	public synchronized List<MFrame> getAllPlayAbleFrames(int time) {
		playedTime = -1;
		return getPlayAbleFrame(time);
	}
}
