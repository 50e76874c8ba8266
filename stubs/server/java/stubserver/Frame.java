package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * One packet of the connector, the same both ways: length (header included), command, device type,
 * user type, qid, serial, then the JSON bytes. {@link #CODEC} reads and writes it.
 */
public class Frame {
	public static final int HEADER = 16;
	public short command, deviceType = 1, userType = 1, serial;
	public int qid;
	public byte[] data = new byte[0];

	public Frame(short command, short serial) {
		this.command = command;
		this.serial = serial;
	}

	/** An answer to this frame: same command, serial, qid and device and user type. */
	public Frame reply(JsonObject json) {
		Frame f = new Frame(command, serial);
		f.deviceType = deviceType;
		f.userType = userType;
		f.qid = qid;
		return f.json(json);
	}

	public Frame json(JsonObject json) {
		data = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
		return this;
	}

	/** The JSON data, or an empty object when there is none (or the data is bytes, as pen data is). */
	public JsonObject json() {
		return data.length == 0 || data[0] != '{' ? new JsonObject() : JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	public static final ProtocolCodecFactory CODEC = new ProtocolCodecFactory() {
		private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
			@Override
			public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
				Frame f = (Frame) message;
				IoBuffer buf = IoBuffer.allocate(HEADER + f.data.length, false);
				buf.putInt(HEADER + f.data.length).putShort(f.command).putShort(f.deviceType).putShort(f.userType)
						.putInt(f.qid).putShort(f.serial).put(f.data).flip();
				out.write(buf);
			}
		};

		@Override
		public ProtocolEncoder getEncoder(IoSession session) {
			return encoder;
		}

		@Override
		public ProtocolDecoder getDecoder(IoSession session) {
			return new CumulativeProtocolDecoder() {
				@Override
				protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
					if (in.remaining() < 4) {
						return false;
					}
					int length = in.getInt(in.position());
					if (length < HEADER) {
						throw new ProtocolDecoderException("bad packet length " + length);
					}
					if (in.remaining() < length) {
						return false;
					}
					in.getInt();
					Frame f = new Frame(in.getShort(), (short) 0);
					f.deviceType = in.getShort();
					f.userType = in.getShort();
					f.qid = in.getInt();
					f.serial = in.getShort();
					f.data = new byte[length - HEADER];
					in.get(f.data);
					out.write(f);
					return true;
				}
			};
		}
	};
}
