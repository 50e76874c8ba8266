/*
 * Models one protocol packet and converts it to and from bytes. The wire layout is a 4-byte
 * length, then a 1-byte compress flag, a 2-byte command id, a 2-byte serial id and an 8-byte send
 * time, then the body. The length counts every byte after itself, so it equals body length + 13.
 * GenerateBytePacket writes this layout and the byte[] constructor parses it, and
 * DataReceiveDecoder reads the same layout from a MINA stream.
 */
package net.ralrivel.dayi.im.tcplayer.data;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Random;

public class DataPacket {

	private int packetLength;

	private short serialId;

	/**
	 * 发送数据包的时间，从1970 1/1 0:00开始的毫秒数
	 */
	private long sendTime;

	private short commandId;

	private byte compress;

	private byte[] data;

	public DataPacket(boolean needInit) {
		// 如果需要初始化,则生成一个serialId和发送时间
		if (needInit) {
			Date date = new Date();
			// nextInt(65000) gives 0..64999, % 45001 maps that to 0..45000, and +10000 gives
			// 10000..55000. The short cast wraps anything above 32767, so 40000 becomes -25536.
			short serialId = (short) ((new Random(date.getTime())).nextInt(65000) % (55000 - 10000 + 1) + 10000);
			this.serialId = serialId;

			setSendTime(System.currentTimeMillis());
		}
	}

	public DataPacket(byte[] packetBytes) {
		// 基于传入的byte数组，初始化一个包
		if (packetBytes != null && packetBytes.length > 0) {
			// A null or empty array leaves every field at its default.
			initWithBytes(packetBytes);
		}
	}

	public int getPacketLength() {
		return packetLength;
	}

	public void setPacketLength(int packetLength) {
		this.packetLength = packetLength;
	}

	public short getCommandId() {
		return commandId;
	}

	public void setCommandId(short commandId) {
		this.commandId = commandId;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public short getSerialId() {
		return serialId;
	}

	public void setSerialId(short serialId) {
		this.serialId = serialId;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public byte getCompress() {
		return compress;
	}

	public void setCompress(byte compress) {
		this.compress = compress;
	}

	public byte[] GenerateBytePacket() {

		if (data == null) {
			data = new byte[0];
		}

		// 总长度 17(4+1+2+2+8)字节+包体长度。packetLength的数值是包体长度+13
		int totalLength = 17 + data.length;

		// 包头中的时间：当前时间距离1970年1月1日00：00的毫秒数
		Date date = new Date();

		ByteBuffer buf = ByteBuffer.allocate(totalLength);

		// 写包头
		buf.putInt(totalLength - 4); // PacketLength包长度
		buf.put(compress); // 是否压缩
		buf.putShort(commandId); // 命令号

		short _serialId = serialId;
		buf.putShort(_serialId); // 消息序列号
		// The header time is the moment of generation, not the stored sendTime field.
		buf.putLong(date.getTime());
		buf.put(data);

		((Buffer) buf).flip();

		// The whole backing array is exactly totalLength bytes, because it was allocated at that
		// size and filled completely.
		return buf.array();

	}

	private void initWithBytes(byte[] packetBytes) {
		ByteBuffer buf = ByteBuffer.wrap(packetBytes);

		// An array shorter than the 17 header bytes makes these reads throw
		// BufferUnderflowException before the length check runs.
		int packetLength = buf.getInt();// 占4个字节的包长度
		byte compress = buf.get();// 占1个字节的压缩标志

		short cmdId = buf.getShort();// 占2个字节的命令号
		short serialId = buf.getShort();// 占2个字节的数据包序列号
		long sendTime = buf.getLong();// 占8个字节的数据包发送时间

		int dataLength = packetLength - 1 - 2 - 2 - 8;
		// Rejects a length under 13, or one that claims more body bytes than remain. Extra bytes
		// past the declared body are ignored.
		if (dataLength < 0 || dataLength > buf.remaining()) {
			throw new IllegalArgumentException("Invalid packet length: " + packetLength);
		}

		// 剩余的所有字节都当做数据
		byte[] data = new byte[dataLength];
		buf.get(data);

		this.setPacketLength(packetLength);
		this.setCompress(compress);
		this.setCommandId(cmdId);
		this.setSerialId(serialId);
		this.setSendTime(sendTime);
		this.setData(data);
	}
}
