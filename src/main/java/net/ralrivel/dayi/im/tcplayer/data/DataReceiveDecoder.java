/*
 * Splits the incoming MINA byte stream into DataPacket objects using DataPacket's length-prefixed
 * layout. Returning true tells the cumulative decoder that a packet was taken and that it may call
 * again for the remaining bytes. Returning false keeps the unread bytes buffered until more
 * arrive.
 */
package net.ralrivel.dayi.im.tcplayer.data;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class DataReceiveDecoder extends CumulativeProtocolDecoder {

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {

		DataPacket packet = new DataPacket(false);

		boolean isDecode = false;

		// 读取正常的初始化数据
		if (in.remaining() >= 4) {
			// The mark lets an incomplete packet be rewound, so its length field is read again on
			// the next call.
			in.mark();

			packet.setPacketLength(in.getInt());// 占4个字节的包长度

			// 包长度至少包含 1+2+2+8 字节的包头
			if (packet.getPacketLength() < 1 + 2 + 2 + 8) {
				throw new ProtocolDecoderException("Invalid packet length: " + packet.getPacketLength());
			}
		} else {
			// 包长度字段都还没有收全，等待更多数据
			return false;
		}

		// Example: a length field of 13 with 13 bytes remaining yields a packet with an empty
		// body.
		if (in.remaining() >= packet.getPacketLength()) {
			packet.setCompress(in.get());// 占1个字节的压缩标志
			packet.setCommandId(in.getShort());// 占2个字节的命令号
			packet.setSerialId(in.getShort());// 占2个字节的数据包序列号
			packet.setSendTime(in.getLong());// 占8个字节的数据包发送时间

			// 剩余的所有字节都当做数据
			byte[] data = new byte[packet.getPacketLength() - 1 - 2 - 2 - 8];
			in.get(data);
			packet.setData(data);

			out.write(packet);
			isDecode = true;
		} else {
			// 一个完整的数据包都还没有收到，这里就先seek回去，等待收完一个包再说
			in.reset();
		}

		return isDecode;
	}

}
