/*
 * Gives the MINA codec filter one protobuf-named encoder and one decoder, both created together
 * with the factory. Every session gets those same two objects, so all sessions built with this
 * factory share them. The client flag passed to the constructor is not stored or read anywhere
 * here.
 */
package net.ralrivel.dayi.im.tcplayer.v2.data;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * DataPacket_v2 编码、解码；客户端与服务端同一格式，client 不改变编解码器
 */
public class DataCodecFactoryByProtobuf implements ProtocolCodecFactory {
    private final DataSendEncoderByProtobuf encoder = new DataSendEncoderByProtobuf();
    private final DataReceiveDecoderByProtobuf decoder = new DataReceiveDecoderByProtobuf();

    public DataCodecFactoryByProtobuf(boolean client) {
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return decoder;
    }
}
