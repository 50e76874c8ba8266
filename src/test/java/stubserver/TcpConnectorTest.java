package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.filter.codec.RequestEncoder;
import com.ralrivel.dayi.tcplayer.filter.codec.ResponseDecoder;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MINA clients with the app's own encoder and decoder: login 100 right and wrong, the 102 kick, 104. */
public class TcpConnectorTest {
	private StubServers servers;
	private final NioSocketConnector connector = new NioSocketConnector();

	@Before
	public void start() throws Exception {
		servers = StubServers.start();
		servers.state.register("13900001111", "secret1");
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProtocolCodecFactory() {
			public ProtocolEncoder getEncoder(IoSession s) {
				return new RequestEncoder();
			}

			public ProtocolDecoder getDecoder(IoSession s) {
				return new ResponseDecoder();
			}
		}));
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			@SuppressWarnings("unchecked")
			public void messageReceived(IoSession s, Object message) {
				ResponseDataPacket p = (ResponseDataPacket) message;
				if (p.getCommandNo() != 24) {
					((BlockingQueue<ResponseDataPacket>) s.getAttribute("in")).add(p);
				}
			}
		});
	}

	@After
	public void stop() {
		connector.dispose();
		servers.stop();
	}

	@Test
	public void loginKickLogout() throws Exception {
		IoSession first = connect(), second = connect();
		send(first, 100, "13900001111", "bad");
		JsonObject refused = read(first, 100);
		assertFalse(refused.get("status").getAsBoolean());
		assertEquals("用户名或密码错误", refused.get("msg").getAsString());

		send(first, 100, "13900001111", "secret1");
		JsonObject ok = read(first, 100);
		assertTrue(ok.get("status").getAsBoolean());
		String uid = ok.getAsJsonObject("data").get("uid").getAsString();
		assertEquals("13900001111", ok.getAsJsonObject("data").get("username").getAsString());

		send(second, 100, "13900001111", "secret1");
		assertTrue(read(second, 100).get("status").getAsBoolean());
		read(first, 102);
		assertEquals(second.getLocalAddress(), servers.tcp.session(TcpConnector.STUDENT, uid).getRemoteAddress());

		send(second, 104, null, null);
		send(second, 24, null, null);
		read(second, 25);
		assertNull(servers.tcp.session(TcpConnector.STUDENT, uid));
	}

	private IoSession connect() {
		IoSession s = connector.connect(new InetSocketAddress(StubServers.HOST, servers.tcpPort())).awaitUninterruptibly().getSession();
		s.setAttribute("in", new LinkedBlockingQueue<ResponseDataPacket>());
		return s;
	}

	private static void send(IoSession s, int command, String username, String password) {
		RequestDataPacket p = new RequestDataPacket();
		p.setCommandNo((short) command);
		if (username != null) {
			JsonObject json = new JsonObject();
			json.addProperty("username", username);
			json.addProperty("password", password);
			p.setJson(json);
		}
		s.write(p);
	}

	@SuppressWarnings("unchecked")
	private static JsonObject read(IoSession s, int command) throws Exception {
		ResponseDataPacket p = ((BlockingQueue<ResponseDataPacket>) s.getAttribute("in")).poll(5, TimeUnit.SECONDS);
		assertNotNull(p);
		assertEquals(command, p.getCommandNo());
		byte[] data = p.getByteData();
		return data.length == 0 ? new JsonObject() : JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
