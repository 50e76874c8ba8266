/*
 * Writes each outgoing DataPacket_v2 as one buffer holding its full toBytes frame, length prefix
 * included, mirroring what DataReceiveDecoderByProtobuf reads.
 */
package net.ralrivel.dayi.im.tcplayer.v2.data;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class DataSendEncoderByProtobuf extends ProtocolEncoderAdapter {
    @Override
    public void encode(IoSession ioSession, Object o, ProtocolEncoderOutput protocolEncoderOutput) throws Exception {
        // Any other message type fails here with a ClassCastException.
        DataPacket_v2 dataPacket = (DataPacket_v2) o;
        //DataPacket_v2 的toBytes()方法构造整个数据包，在头4个字节填入后续数据的长度
        IoBuffer ioBuffer = IoBuffer.wrap(dataPacket.toBytes());
        //保存整个数据包数据
        protocolEncoderOutput.write(ioBuffer);
    }

}
