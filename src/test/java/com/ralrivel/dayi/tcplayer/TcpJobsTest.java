/*
 * Exercises the app's TCP layer against the test servers. Each test registers a user in the server
 * state and connects the app, then subscribes listeners on TcpUtil for a command number and sends
 * login packets. Every listener pushes its packets into one blocking queue, and next() takes them
 * off in arrival order. The kick test also opens a second MINA connection with the app's codec, so
 * the same account logs in from another session. Each test unregisters the listeners it registered
 * before returning.
 */
package com.ralrivel.dayi.tcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.qualatia.dayi.TestServers;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.ralrivel.dayi.tcplayer.filter.codec.DayiTcpProtocolCodecFactory;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.ralrivel.dayi.im.phone.student.home.controller.UserAreshLogInActivity;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;
import net.ralrivel.dayi.im.phone.student.service.KeepLiveService;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in over TCP through TcpUtil, with the connector's address from service_ip; a second login kicks the first, and the app asks to log in again. */
@RunWith(RobolectricTestRunner.class)
public class TcpJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Thread-safe queue, so listener callbacks can add to it while the test thread waits in
	 * next().
	 */
	private final BlockingQueue<ResponseDataPacket> received = new LinkedBlockingQueue<ResponseDataPacket>();
	/**
	 * Shared recorder that queues every packet delivered for the commands it is registered on.
	 */
	private final OnReceiveCmdListener listener = new OnReceiveCmdListener() {
		@Override
		public void onReceiveCmd(ResponseDataPacket packet) {
			received.add(packet);
		}
	};

	@Test
	public void loginRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
		TestServers.get().state.register("13900003333", "secret1");
		TestServers.connectApp();
		// Command 100 is the number login() puts on its packet, so the login reply reaches the
		// queue.
		TcpUtil.registListener((short) 100, listener);
		// Wrong password first: the reply must carry status false and the server's error text.
		TcpUtil.sendDataPacket(login("13900003333", "wrong1"));
		ResponseObj<LoginResDp> refused = ResponseObj.parseFrom(next(), LoginResDp.class);
		assertFalse(refused.isStatus());
		assertEquals("用户名或密码错误", refused.getMsg());

		// The same connection then logs in correctly, and the reply must carry the user's name and
		// a uid.
		TcpUtil.sendDataPacket(login("13900003333", "secret1"));
		ResponseObj<LoginResDp> taken = ResponseObj.parseFrom(next(), LoginResDp.class);
		assertTrue(taken.isStatus());
		assertEquals("13900003333", taken.getData().getUsername());
		assertNotNull(taken.getData().getUid());
		TcpUtil.unRegistListener((short) 100, listener);
	}

	@Test
	public void listenersThatUnregisterOnTheReplyDoNotStopTheOthersGettingIt() throws Exception {
		TestServers.get().state.register("13900005555", "secret1");
		TestServers.connectApp();
		// Each listener removes itself from command 100 inside its own callback. The test then
		// checks that removing one during delivery still lets the other get the same reply.
		OnReceiveCmdListener first = onceListener();
		OnReceiveCmdListener second = onceListener();
		TcpUtil.registListener((short) 100, first);
		TcpUtil.registListener((short) 100, second);
		TcpUtil.sendDataPacket(login("13900005555", "secret1"));
		// One login gives two queued packets, one per listener; a missing one fails in next().
		assertEquals(100, next().getCommandNo());
		assertEquals(100, next().getCommandNo());
		TcpUtil.unRegistListener((short) 100, first);
		TcpUtil.unRegistListener((short) 100, second);
	}

	@Test
	public void aSecondLoginElsewhereKicksTheFirst() throws Exception {
		TestServers.get().state.register("13900004444", "secret1");
		TestServers.connectApp();
		TcpUtil.registListener((short) 100, listener);
		// Command 102 is the packet this test expects on the first session once the same account
		// logs in elsewhere.
		TcpUtil.registListener((short) 102, listener);
		TcpUtil.sendDataPacket(login("13900004444", "secret1"));
		assertEquals(100, next().getCommandNo());
		// The service is created after the first login succeeds, so it exists when the kick
		// arrives and the relogin screen is expected.
		Robolectric.buildService(KeepLiveService.class).create();

		// Stands in for a second device. IoHandlerAdapter ignores every event on this session, so
		// only the first session's queue is checked.
		NioSocketConnector elsewhere = new NioSocketConnector();
		elsewhere.getFilterChain().addLast("codec", new ProtocolCodecFilter(new DayiTcpProtocolCodecFactory()));
		elsewhere.setHandler(new IoHandlerAdapter());
		// awaitUninterruptibly blocks until the connect attempt ends before the session is taken.
		IoSession other = elsewhere.connect(new InetSocketAddress("127.0.0.1", TestServers.get().tcpPort()))
				.awaitUninterruptibly().getSession();
		// Same login packet as the app's session, encoded by the same codec factory.
		other.write(login("13900004444", "secret1"));
		assertEquals(102, next().getCommandNo());
		Intent shown = null;
		// Polls at most 250 times, idling 20 ms each (about 5 seconds), and stops as soon as an
		// activity start is recorded. If none is recorded, shown stays null and the check below
		// fails.
		for (int i = 0; i < 250 && shown == null; i++) {
			TestServers.idleFor(20);
			shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(UserAreshLogInActivity.class.getName(), shown.getComponent().getClassName());
		// Closes the extra session and disposes its connector, so its I/O threads do not outlive
		// the test.
		other.closeNow();
		elsewhere.dispose();
		TcpUtil.unRegistListener((short) 100, listener);
		TcpUtil.unRegistListener((short) 102, listener);
	}

	/**
	 * Builds a command-100 request whose JSON body holds just username and password.
	 */
	private static RequestDataPacket login(String username, String password) {
		RequestDataPacket packet = new RequestDataPacket();
		packet.setCommandNo((short) 100);
		JsonObject json = new JsonObject();
		json.addProperty("username", username);
		json.addProperty("password", password);
		packet.setJson(json);
		return packet;
	}

	/**
	 * Listener that queues the packet and then unregisters itself from command 100 from within the
	 * callback.
	 */
	private OnReceiveCmdListener onceListener() {
		return new OnReceiveCmdListener() {
			@Override
			public void onReceiveCmd(ResponseDataPacket packet) {
				received.add(packet);
				TcpUtil.unRegistListener((short) 100, this);
			}
		};
	}

	/**
	 * Waits at most 10 seconds for a packet. A null from poll means no reply came, and
	 * assertNotNull fails the test instead of hanging.
	 */
	private ResponseDataPacket next() throws InterruptedException {
		ResponseDataPacket packet = received.poll(10, TimeUnit.SECONDS);
		assertNotNull(packet);
		return packet;
	}
}
