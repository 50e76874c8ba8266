package stubserver;

import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Stands in for the teacher app's part of a lesson: logs in to the connector as a teacher (user type
 * 2), waits for a call, accepts it, sends pen strokes, a page change and a picture, ends the lesson.
 * On its own: {@code TeacherClient port [username password [pictureUrl]]} takes calls one after another.
 */
public class TeacherClient extends IoHandlerAdapter {
	private final NioSocketConnector connector = new NioSocketConnector();
	private final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();
	private IoSession session;
	private short serial = 1;
	public int qid;

	public TeacherClient(int port) {
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(Frame.CODEC));
		connector.setHandler(this);
		session = connector.connect(new InetSocketAddress(StubServers.HOST, port)).awaitUninterruptibly().getSession();
	}

	@Override
	public void messageReceived(IoSession s, Object message) {
		Frame f = (Frame) message;
		if (f.command == TcpConnector.HEARTBEAT) {
			send(new Frame(TcpConnector.HEARTBEAT, f.serial));
		} else {
			received.add(f);
		}
	}

	private void send(Frame f) {
		f.userType = TcpConnector.TEACHER;
		f.qid = f.qid == 0 ? qid : f.qid;
		session.write(f);
	}

	private Frame send(int command, JsonObject json) {
		Frame f = new Frame((short) command, serial++).json(json);
		send(f);
		return f;
	}

	/** The next frame with this command (others before it are dropped), or an error after 10 s. */
	public Frame await(int command) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Frame f = received.poll(100, TimeUnit.MILLISECONDS);
			if (f != null && f.command == command) {
				return f;
			}
		}
		throw new IllegalStateException("teacher: no " + command);
	}

	public boolean login(String username, String password) throws InterruptedException {
		JsonObject json = new JsonObject();
		json.addProperty("username", username);
		json.addProperty("password", password);
		send(TcpConnector.LOGIN, json);
		return await(TcpConnector.LOGIN).json().get("status").getAsBoolean();
	}

	/** Logs out (104); the connector answers nothing. */
	public void logout() {
		send(TcpConnector.OUT_LOGIN, new JsonObject());
	}

	/** Waits for a student's call (107) and accepts it (109); returns the student's uid. */
	public String acceptCall() throws InterruptedException {
		String student = await(107).json().getAsJsonObject("data").get("studentId").getAsString();
		JsonObject json = new JsonObject();
		json.addProperty("studentId", student);
		send(149, json);
		send(109, json);
		qid = await(109).qid;
		return student;
	}

	/** One pen stroke (115) on a page, in PenPacket's byte layout, through the points x0,y0,x1,y1,... */
	public void pen(int page, int screenWidth, int screenHeight, int color, int size, int... xy) {
		ByteBuffer b = ByteBuffer.allocate(15 + 4 * xy.length);
		b.putInt((int) (System.currentTimeMillis() / 1000)).put((byte) page).putShort((short) screenWidth)
				.putShort((short) screenHeight).putInt(color).put((byte) 0).put((byte) size);
		for (int v : xy) {
			b.putInt(v);
		}
		Frame f = new Frame((short) 115, serial++);
		f.data = b.array();
		send(f);
	}

	/** Turns the board to a page (121). */
	public void page(int page) {
		JsonObject json = new JsonObject();
		json.addProperty("page", page);
		send(121, json);
	}

	/**
	 * Puts the picture at url on the student's board (113): on a page, at x,y in width x height on a
	 * board of screenWidth x screenHeight. True when the connector takes it (114); the student's board
	 * then acknowledges it with 136.
	 */
	public boolean picture(String url, int page, int screenWidth, int screenHeight, int x, int y, int width, int height)
			throws InterruptedException {
		JsonObject json = new JsonObject();
		json.addProperty("url", url);
		json.addProperty("x", x);
		json.addProperty("y", y);
		json.addProperty("width", width);
		json.addProperty("height", height);
		json.addProperty("screenWidth", screenWidth);
		json.addProperty("screenHeight", screenHeight);
		json.addProperty("page", page);
		send(113, json);
		return await(114).json().get("status").getAsBoolean();
	}

	/** Ends the lesson (117); the student is told with 128. */
	public void end() throws InterruptedException {
		JsonObject json = new JsonObject();
		json.addProperty("teacherId", "");
		send(117, json);
		await(117);
		qid = 0;
	}

	public void close() {
		session.closeNow();
		connector.dispose();
	}

	public static void main(String[] args) throws Exception {
		TeacherClient t = new TeacherClient(Integer.parseInt(args[0]));
		System.out.println("teacher login: " + t.login(args.length > 2 ? args[1] : "teacher1", args.length > 2 ? args[2] : "123456"));
		while (true) {
			try {
				System.out.println("teacher: lesson with " + t.acceptCall() + ", qid " + t.qid);
			} catch (IllegalStateException noCall) {
				continue;
			}
			Thread.sleep(2000);
			t.pen(0, 800, 600, 0xFFFF001E, 4, 100, 100, 300, 200, 500, 150);
			t.page(1);
			if (args.length > 3 && t.picture(args[3], 1, 800, 600, 100, 100, 400, 300)) {
				System.out.println("teacher: picture acknowledged, serial " + t.await(136).serial);
			}
			t.pen(1, 800, 600, 0xFF00F7FF, 4, 200, 300, 400, 300);
			Thread.sleep(5000);
			t.end();
		}
	}
}
