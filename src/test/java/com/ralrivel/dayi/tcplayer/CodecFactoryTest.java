/*
 * Round-trips one request through the codec factory's encoder and decoder inside a standalone MINA
 * codec session. The encoded frame reaches the decoder in two pieces, to check that a partial
 * frame is held back until the rest arrives.
 */
package com.ralrivel.dayi.tcplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.filter.codec.DayiTcpProtocolCodecFactory;

import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.junit.Test;

public class CodecFactoryTest {

	@Test
	public void encodedFrameDecodesBackInPieces() throws Exception {
		DayiTcpProtocolCodecFactory factory = new DayiTcpProtocolCodecFactory();
		ProtocolCodecSession session = new ProtocolCodecSession();
		// The metadata marks the transport as fragmenting, the case where one frame can arrive
		// across several reads.
		session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
				InetSocketAddress.class, IoSessionConfig.class, Object.class));
		RequestDataPacket request = new RequestDataPacket((short) 12345);
		request.setCommandNo((short) 100);
		request.setQid(5);
		JsonObject json = new JsonObject();
		json.addProperty("username", "s1");
		request.setJson(json);

		factory.getEncoder(session).encode(session, request, session.getEncoderOutput());
		IoBuffer frame = (IoBuffer) session.getEncoderOutputQueue().poll();
		assertEquals(request.getPacketLength(), frame.remaining());
		// The frame starts with its total length as an int, matching the packet length.
		assertEquals(request.getPacketLength(), frame.getInt(0));

		ProtocolDecoder decoder = factory.getDecoder(session);
		byte[] bytes = new byte[frame.remaining()];
		frame.get(bytes);
		// The first 10 bytes alone must produce no output.
		decoder.decode(session, IoBuffer.wrap(bytes, 0, 10), session.getDecoderOutput());
		assertTrue(session.getDecoderOutputQueue().isEmpty());
		decoder.decode(session, IoBuffer.wrap(bytes, 10, bytes.length - 10), session.getDecoderOutput());

		// The decoded response keeps the command, qid and serial number, and its payload bytes
		// equal the request's data.
		ResponseDataPacket response = (ResponseDataPacket) session.getDecoderOutputQueue().poll();
		assertEquals(100, response.getCommandNo());
		assertEquals(5, response.getQid());
		assertEquals((short) 12345, response.getSerialNo());
		assertArrayEquals(request.getData(), response.getByteData());
	}
}
