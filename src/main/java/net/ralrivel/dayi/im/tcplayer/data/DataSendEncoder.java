/*
 * Encodes an outgoing DataPacket into a MINA buffer in the GenerateBytePacket layout, but writes
 * the stored sendTime as the time field.
 */
package net.ralrivel.dayi.im.tcplayer.data;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class DataSendEncoder extends ProtocolEncoderAdapter {

	// DataPacket 转为byte[]数据流
	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		DataPacket packet = (DataPacket) message;

		// GenerateBytePacket is called here only for its length. It also replaces null data with
		// an empty array, so the later put of getData() never receives null.
		IoBuffer buf = IoBuffer.allocate(packet.GenerateBytePacket().length, false);
		buf.putInt(packet.GenerateBytePacket().length - 4);
		buf.put(packet.getCompress());
		buf.putShort(packet.getCommandId());
		buf.putShort(packet.getSerialId());
		buf.putLong(packet.getSendTime());
		buf.put(packet.getData());
		buf.flip();

		out.write(buf);
	}

}
