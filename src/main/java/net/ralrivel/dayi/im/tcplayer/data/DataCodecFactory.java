/*
 * Gives the MINA codec filter one encoder and one decoder, both created together with the factory.
 * The same two objects are returned for every session, so all sessions using this factory share
 * them. The client flag passed to the constructor is not stored.
 */
package net.ralrivel.dayi.im.tcplayer.data;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * DataPacket 编码、解码；客户端与服务端同一格式，client 不改变编解码器
 */
public class DataCodecFactory implements ProtocolCodecFactory {
	private final DataSendEncoder encoder = new DataSendEncoder();
	private final DataReceiveDecoder decoder = new DataReceiveDecoder();

	public DataCodecFactory(boolean client) {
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
