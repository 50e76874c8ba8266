/*
 * Checks whiteboard data at the byte level and one view. A locally built pen packet must parse
 * back equal on the receiving side, FrameManager must hand out replay frames by elapsed time, and
 * the player's layouts must inflate in both screen modes.
 */
package net.ralrivel.dayi.whiteboard.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.ByteBuffer;
import java.util.List;

import net.ralrivel.dayi.whiteboard.components.common.FrameManager;
import net.ralrivel.dayi.whiteboard.components.common.MFrame;
import net.ralrivel.dayi.whiteboard.components.common.PageChangePacket;
import net.ralrivel.dayi.whiteboard.components.common.PenPacket;
import net.ralrivel.dayi.whiteboard.components.observer.DrawStatus;
import net.ralrivel.dayi.whiteboard.components.views.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardPacketsTest {

	/** A stroke built the way TuyaView builds it is read back the way the TCP 115 handler reads it. */
	@Test
	public void penStrokeRoundTrip() {
		PenPacket local = new PenPacket();
		local.setPageNum((byte) 2);
		local.setScreenWidth((short) 720);
		local.setScreenHeight((short) 1280);
		local.setPenOrEraser((byte) 0);
		local.setColor(-65506);
		local.setSize((byte) 5);
		// Points start after the 15-byte header; 40 points of two ints add 320 bytes, giving the
		// 335 checked below.
		local.getBuffer().position(15);
		for (int i = 0; i < 40; i++) {
			local.putInt(10 + i);
			local.putInt(300 - i);
		}
		// The data bytes' first int is this time, as checked at the end; flip then ends the buffer
		// at the last point written.
		local.setTime(850);
		local.getBuffer().flip();

		PenPacket remote = new PenPacket(local.getDataBytes());
		remote.parse();
		assertEquals(15 + 40 * 8, local.getDataBytes().length);
		assertEquals(2, remote.getPageNum());
		assertEquals(720, remote.getScreenWidth());
		assertEquals(1280, remote.getScreenHeight());
		DrawStatus status = remote.getDrawStatus();
		assertEquals(-65506, status.getPenColor());
		assertEquals(5, status.getPenSize());
		assertArrayEquals(local.getBodies(), remote.getBodies());
		// Last point, index 39: y = 300 - 39 = 261, at byte 39 * 8 + 4 = 316 of the bodies.
		assertEquals(300 - 39, ByteBuffer.wrap(remote.getBodies()).getInt(39 * 8 + 4));
		assertEquals(850, ByteBuffer.wrap(remote.getDataBytes()).getInt(0));
	}

	/** Frames play once each, in send-time order; a seek replays everything up to the new point. */
	@Test
	public void frameManagerPlaysEachFrameOnceAndReplaysOnSeek() {
		FrameManager fm = new FrameManager();
		// Two records arrive in one chunk and the third in a later put, so parse must split
		// records that were concatenated.
		fm.put(concat(record(3, 1000, 1), record(3, 1500, 2)));
		fm.put(record(3, 3000, 3));
		fm.parse();
		// Frame times count from the first frame, so 1000, 1500 and 3000 become 0, 500 and 2000.
		// At 0 the first frame plays, at 300 nothing is due, at 600 the 500 frame plays once, and
		// at 900 nothing new is due.
		assertEquals(1, fm.getPlayAbleFrame(0).size());
		assertEquals(0, fm.getPlayAbleFrame(300).size());
		List<MFrame> next = fm.getPlayAbleFrame(600);
		assertEquals(1, next.size());
		assertEquals(2, jumpTo(next.get(0)));
		assertEquals(0, fm.getPlayAbleFrame(900).size());
		// A seek to 500 returns both frames up to that point again, though they were already
		// played.
		assertEquals(2, fm.getAllPlayAbleFrames(500).size());
		assertEquals(3, jumpTo(fm.getPlayAbleFrame(2000).get(0)));
	}

	/** The player layouts hold the views VideoPlayerView casts, in both screen modes. */
	@Test
	public void playerLayoutsInflate() {
		VideoPlayerView player = new VideoPlayerView(RuntimeEnvironment.getApplication(), null);
		player.setScreenMode(1);
		player.setScreenMode(0);
		assertNotNull(player.findViewById(R.id.bottomareaS));
	}

	private static int jumpTo(MFrame frame) {
		PageChangePacket p = new PageChangePacket();
		p.setDataBytes(frame.getBytes());
		p.parse();
		return p.getJumpToPageNum();
	}

	private static byte[] record(int cmd, long sendTime, int page) {
		ByteBuffer b = ByteBuffer.allocate(17 + 5);
		// The length 18 counts the bytes after itself: a byte, the command, a short 1 and the send
		// time make 13, and the 5-byte body of an int 0 and the page byte adds 5.
		b.putInt(13 + 5).put((byte) 0).putShort((short) cmd).putShort((short) 1).putLong(sendTime);
		b.putInt(0).put((byte) page);
		return b.array();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		return ByteBuffer.allocate(a.length + b.length).put(a).put(b).array();
	}
}
