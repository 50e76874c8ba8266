package net.ralrivel.dayi.im.tcplayer.keeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;
import java.util.Map;

import net.ralrivel.dayi.im.tcplayer.data.DataPacket;

import org.junit.Test;

public class DataPacketManagerTest {

	/**
	 * The keep-alive loop walks a snapshot of the pending packets and counts a retry for each; a reply
	 * that arrives meanwhile removes its packet, and the others still get their retry.
	 */
	@Test
	public void aRetryForAPacketItsReplyHasRemovedLeavesTheOtherPendingPackets() {
		DataPacketManager pool = new DataPacketManager();
		DataPacketManager.DataPacketExtend answered = pending((short) 1), waiting = pending((short) 2);
		pool.pushDataPacket(answered);
		pool.pushDataPacket(waiting);
		Iterator snapshot = pool.getIterator();
		pool.checkDataPacket(answered); // the reply
		while (snapshot.hasNext()) {
			pool.addRetryCount((Short) ((Map.Entry) snapshot.next()).getKey());
		}
		assertNull(pool.getDataPacketExtendBySerialId((short) 1));
		assertEquals(1, pool.getDataPacketExtendBySerialId((short) 2).getRetryCount());
	}

	private static DataPacketManager.DataPacketExtend pending(short serialId) {
		DataPacket packet = new DataPacket(true);
		packet.setSerialId(serialId);
		DataPacketManager.DataPacketExtend extend = new DataPacketManager.DataPacketExtend();
		extend.setDataPacket(packet);
		return extend;
	}
}
