package com.qualatia.dayi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrivel.dayi.tcplayer.TcpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.tcpreconnect.TcpUtilInitializer;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

/** The stub servers, started once per test run on the ports the app reads (dayi.api.domain, dayi.tcp.port). */
public final class TestServers {
	private static StubServers servers;

	private TestServers() {
	}

	public static synchronized StubServers get() throws Exception {
		if (servers == null) {
			servers = StubServers.start(Integer.getInteger("stub.web.port", 0), Integer.getInteger("stub.tcp.port", 0));
		}
		return servers;
	}

	/** Connects the app's TCP link as start-up does (the connector's address from service_ip), 5 s at most. */
	public static void connectApp() throws Exception {
		get();
		new TcpUtilInitializer().init(RuntimeEnvironment.getApplication(), () -> TcpUtil.getInstance().connectTcp(false));
		for (int i = 0; i < 250 && !TcpUtil.isConnected(); i++) {
			step();
		}
		assertTrue(TcpUtil.isConnected());
	}

	/** A main-thread handler that keeps a copy of each message a webservice class sends it. */
	public static class Inbox extends Handler {
		public final List<Message> messages = new ArrayList<Message>();

		public Inbox() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}

		/** Runs the main looper until the next message arrives (10 s at most) and answers it. */
		public Message next() throws InterruptedException {
			int seen = messages.size();
			for (int i = 0; i < 500 && messages.size() == seen; i++) {
				step();
			}
			return messages.size() > seen ? messages.get(seen) : null;
		}
	}

	/** Runs the main looper while background threads work, for the given time (real and looper time). */
	public static void idleFor(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			step();
		}
	}

	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}
}
