/*
 * Serializes a RequestDataPacket into one length-prefixed frame. The frame is a 4-byte length,
 * then command, device type, user type, a 4-byte qid and serial number, then the payload if it is
 * non-empty. The length field is getPacketLength() exactly as given, and the buffer is sized to
 * it.
 */
package com.ralrivel.dayi.tcplayer.filter.codec;

import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class RequestEncoder implements ProtocolEncoder{

	@Override
	public void dispose(IoSession session) throws Exception {
	}

	@Override
	public void encode(IoSession session, Object message,ProtocolEncoderOutput out) throws Exception {
		RequestDataPacket dataPacket = (RequestDataPacket)message;
		int packetLength = dataPacket.getPacketLength();
		IoBuffer tmpBuf = IoBuffer.allocate(packetLength, false);
		tmpBuf.putUnsignedInt(packetLength) ;
		tmpBuf.putShort(dataPacket.getCommandNo());
		tmpBuf.putShort(dataPacket.getDeviceType());
		tmpBuf.putShort(dataPacket.getUserType());
		tmpBuf.putUnsignedInt(dataPacket.getQid());
		tmpBuf.putShort(dataPacket.getSerialNo());
		if(dataPacket.getData() != null && dataPacket.getData().length>0){
			tmpBuf.put(dataPacket.getData());
		}
		// Flip sets the limit to the bytes written and the position back to 0, so the session
		// sends the frame from its start rather than from where writing stopped.
		tmpBuf.flip();
		out.write(tmpBuf);
	}

}
