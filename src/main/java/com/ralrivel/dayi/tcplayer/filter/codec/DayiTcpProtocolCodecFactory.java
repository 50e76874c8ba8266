package com.ralrivel.dayi.tcplayer.filter.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 请求编码、响应解码
 */
public class DayiTcpProtocolCodecFactory implements ProtocolCodecFactory {
	private final RequestEncoder encoder = new RequestEncoder();
	private final ResponseDecoder decoder = new ResponseDecoder();

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}
}
