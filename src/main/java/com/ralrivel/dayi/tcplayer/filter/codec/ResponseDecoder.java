/*
 * Splits the accumulated inbound stream into ResponseDataPacket objects, one frame per call. Each
 * frame opens with a 4-byte length that counts the whole frame, itself included.
 * CumulativeProtocolDecoder keeps any unconsumed bytes and calls doDecode again while it returns
 * true, so further frames already buffered are decoded by those repeated calls.
 */
package com.ralrivel.dayi.tcplayer.filter.codec;

import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ResponseDecoder extends CumulativeProtocolDecoder{


	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,ProtocolDecoderOutput out) throws Exception {
		
		boolean flag = false;
		if(in.remaining() >= 4){
			in.mark();
			int packetLength  = in.getInt();
			// A length shorter than the header cannot describe a valid frame, so decoding fails
			// here instead of sizing a negative payload array.
			if(packetLength < ResponseDataPacket.HEADER_LENGTH){
				throw new ProtocolDecoderException("Invalid packet length: " + packetLength);
			}
			// The 4 length bytes are already consumed, so a length of 20 needs 16 more bytes
			// before the frame can be read.
			if(in.remaining() >= packetLength -4){
				ResponseDataPacket dataPacket = new ResponseDataPacket();
				dataPacket.setPacketLength(packetLength);
				dataPacket.setCommandNo(in.getShort());
				dataPacket.setDeviceType(in.getShort());
				dataPacket.setUserType(in.getShort());
				dataPacket.setQid(in.getInt());
				dataPacket.setSerialNo(in.getShort());
				byte[] datas = new byte[dataPacket.getPacketLength() - ResponseDataPacket.HEADER_LENGTH];
				in.get(datas);
				dataPacket.setByteData(datas);
			  	out.write(dataPacket);
			  	flag = true;
			}else{
		        // not enough data yet; wait for more
		        in.reset();
		        return false;
			}
		}
		// False here means fewer than 4 bytes were available and nothing was consumed.
		return flag;
	}

}
