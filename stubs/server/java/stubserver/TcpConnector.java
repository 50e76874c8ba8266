package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * The TCP connector: logs students (user type 1) and seeded teachers (2) in over the app's frame,
 * keeps one session per user (a newer login is told nothing, the older one gets 102), sends a
 * heartbeat (24) that clients answer, answers a client's 24 with 25 and closes a session silent for
 * three heartbeats.
 */
public class TcpConnector extends IoHandlerAdapter {
	public interface Command {
		void run(IoSession session, Frame frame, JsonObject json) throws Exception;
	}

	public static final short LOGIN = 100, EXTRUSION_LOGIN = 102, AGAIN_LOGIN = 103, OUT_LOGIN = 104, HEARTBEAT = 24,
			HEARTBEAT_REPLY = 25, STUDENT = 1, TEACHER = 2;
	private static final String UID = "uid", TYPE = "userType";
	public final Map<Short, Command> commands = new HashMap<>();
	/** Student uid to the teacher uid of the lesson they are in; the lesson commands keep it. */
	public final Map<String, String> lessons = new ConcurrentHashMap<>();
	private final Map<String, IoSession> online = new ConcurrentHashMap<>();
	private final AtomicInteger serials = new AtomicInteger(1);
	private final State state;
	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private final ScheduledExecutorService beat = Executors.newSingleThreadScheduledExecutor();

	public TcpConnector(State state) {
		this.state = state;
		commands.put(LOGIN, (s, f, json) -> s.write(f.reply(login(s, json, f.userType, false))));
		commands.put(AGAIN_LOGIN, (s, f, json) -> s.write(f.reply(login(s, json, f.userType, true))));
		commands.put(OUT_LOGIN, (s, f, json) -> unbind(s));
		commands.put(HEARTBEAT, (s, f, json) -> {
			Frame r = f.reply(null);
			r.command = HEARTBEAT_REPLY;
			s.write(r);
		});
		AskActions.addTo(this, state);
	}

	void start(int port, long beatMillis) throws IOException {
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(Frame.CODEC));
		acceptor.setHandler(this);
		acceptor.setReuseAddress(true);
		acceptor.getSessionConfig().setReaderIdleTime((int) Math.max(1, beatMillis * 3 / 1000));
		acceptor.bind(new InetSocketAddress(StubServers.HOST, port));
		beat.scheduleAtFixedRate(() -> {
			for (IoSession s : acceptor.getManagedSessions().values()) {
				s.write(new Frame(HEARTBEAT, nextSerial()));
			}
		}, beatMillis, beatMillis, TimeUnit.MILLISECONDS);
	}

	int port() {
		return acceptor.getLocalAddress().getPort();
	}

	void stop() {
		beat.shutdownNow();
		acceptor.dispose(true);
	}

	/** The session a user is logged in on, or null. */
	public IoSession session(short userType, String uid) {
		return online.get(userType + ":" + uid);
	}

	/** The sessions open now that are not logged in as a user of another type (students: also those not logged in). */
	public java.util.List<IoSession> sessions(short userType) {
		java.util.List<IoSession> list = new java.util.ArrayList<>();
		for (IoSession s : acceptor.getManagedSessions().values()) {
			Object type = s.getAttribute(TYPE);
			if (type == null ? userType == STUDENT : type.equals(userType)) {
				list.add(s);
			}
		}
		return list;
	}

	public short nextSerial() {
		return (short) (serials.getAndIncrement() % 30000);
	}

	/** 100 and 103: checks name and password; on success binds the session to the user. */
	private JsonObject login(IoSession s, JsonObject json, short userType, boolean again) {
		String name = WebApi.str(json, "username"), password = WebApi.str(json, "password");
		JsonObject data;
		if (userType == TEACHER) {
			data = state.checkTeacher(name, password);
			if (data != null) {
				data = data.deepCopy();
				data.remove("password");
			}
		} else {
			State.User u = state.check(name, password);
			data = u == null ? null : loginData(u);
		}
		if (data == null) {
			return answer(false, state.byName(name) == null && userType != TEACHER ? "用户不存在" : "用户名或密码错误", new JsonObject());
		}
		String uid = data.get("uid").getAsString();
		bind(s, userType, uid);
		if (again) {
			data = new JsonObject();
			data.addProperty("isOut", !lessons.containsKey(uid) && !lessons.containsValue(uid));
		}
		return answer(true, "登录成功", data);
	}

	private static JsonObject loginData(State.User u) {
		JsonObject d = new JsonObject();
		d.addProperty("uid", u.uid);
		d.addProperty("username", u.username);
		d.addProperty("nickname", u.nickname);
		d.addProperty("grade", String.valueOf(u.grade));
		d.addProperty("inviteCode", u.inviteCode);
		d.addProperty("mobile", u.mobile);
		d.addProperty("school", u.school);
		d.addProperty("province", u.province);
		d.addProperty("province_name", u.province_name);
		d.addProperty("city", u.city);
		d.addProperty("city_name", u.city_name);
		return d;
	}

	/** The JSON every answer carries: status, message, code and data. */
	public static JsonObject answer(boolean status, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		o.addProperty("code", status ? "0" : "1");
		o.add("data", data);
		return o;
	}

	private void bind(IoSession s, short userType, String uid) {
		unbind(s);
		IoSession older = online.put(userType + ":" + uid, s);
		if (older != null && older != s) {
			older.removeAttribute(UID);
			older.write(new Frame(EXTRUSION_LOGIN, nextSerial()).json(answer(true, "您的账号已在其他设备登录", new JsonObject())));
		}
		s.setAttribute(UID, uid);
		s.setAttribute(TYPE, userType);
	}

	private void unbind(IoSession s) {
		Object uid = s.removeAttribute(UID);
		if (uid != null) {
			online.remove(s.getAttribute(TYPE) + ":" + uid, s);
		}
	}

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		Frame f = (Frame) message;
		Command c = commands.get(f.command);
		if (c != null) {
			c.run(session, f, f.json());
		} else {
			System.out.println("[stub] tcp command without handler: " + f.command);
		}
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
		session.closeNow();
	}

	@Override
	public void sessionClosed(IoSession session) {
		unbind(session);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		cause.printStackTrace();
	}
}
