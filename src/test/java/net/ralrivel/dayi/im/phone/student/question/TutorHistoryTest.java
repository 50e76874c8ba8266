/*
 * Runs a whole lesson over TCP between the app's connection, logged in as a student, and a
 * TeacherClient on the test server's port. It then checks the HTTP services that report that
 * lesson afterwards. TCP replies for login, the call request and the two lesson notices go into
 * one queue, and next takes them out in order. The lesson is then read back from the history list,
 * its detail, its replay text file and the account's tutor count.
 */
package net.ralrivel.dayi.im.phone.student.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.google.gson.JsonObject;
import com.qualatia.dayi.TestServers;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.AccountInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RealTimeLessonDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RealTimeLessonItemDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.RealTimeLessonRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TutorDetailDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetAccountInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetRealTimeLessonList;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetTutorDetail;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TeacherClient;

/** A lesson given by the teacher stand-in shows in the student's history, with its detail, replay track and count. */
@RunWith(RobolectricTestRunner.class)
public class TutorHistoryTest {
	/**
	 * Filled by the TCP listeners registered in the test and drained only by next, which drops
	 * every packet whose command it is not waiting for.
	 */
	private final BlockingQueue<ResponseDataPacket> received = new LinkedBlockingQueue<ResponseDataPacket>();

	@Test
	public void finishedLessonIsListedWithDetailAndReplay() throws Exception {
		TestServers.get().state.register("13900006666", "secret1");
		TestServers.connectApp();
		// The listeners must be in place before the login is sent, or the reply to 100 could
		// arrive unobserved.
		for (int cmd : new int[] {100, 107, 109, 128}) {
			TcpUtil.registListener((short) cmd, new OnReceiveCmdListener() {
				@Override
				public void onReceiveCmd(ResponseDataPacket packet) {
					received.add(packet);
				}
			});
		}
		JsonObject json = new JsonObject();
		json.addProperty("username", "13900006666");
		json.addProperty("password", "secret1");
		send(100, json);
		// The uid comes from the login reply and is reused as studentId for the call and as the
		// uid for the HTTP requests.
		String uid = ResponseObj.parseFrom(next(100), LoginResDp.class).getData().getUid();
		TeacherClient teacher = new TeacherClient(TestServers.get().tcpPort());
		assertTrue(teacher.login("teacher1", "123456"));
		json = new JsonObject();
		json.addProperty("studentId", uid);
		json.addProperty("teacherId", "9001");
		send(107, json);
		// Each next is called in reply order, because a later command's packet polled while
		// waiting for an earlier one would be discarded.
		next(107);
		teacher.acceptCall();
		// The lesson's qid comes with the 109 push after the teacher accepts, and the history row
		// must later match it.
		int qid = next(109).getQid();
		teacher.pen(0, 800, 600, 0xFF000000, 4, 10, 20, 30, 40);
		teacher.end();
		// Waits for the 128 notice that follows the teacher's end, so the lesson is over before
		// the history is queried.
		next(128);
		teacher.close();

		TestServers.Inbox inbox = new TestServers.Inbox();
		RealTimeLessonRequestDataObject page = new RealTimeLessonRequestDataObject();
		page.setUid(uid);
		page.setPage("1");
		page.setLimit("10");
		new GetRealTimeLessonList(inbox, RuntimeEnvironment.getApplication()).StartRequest(page);
		RealTimeLessonItemDataObject row = ((RealTimeLessonDataObject) inbox.next().obj).getList().get(0);
		assertEquals(String.valueOf(qid), row.getQid());
		assertEquals("王老师", row.getAnswername());
		assertEquals(3, row.getStatus());
		assertEquals(0, row.getIsMark());
		// Only one lesson exists and a page holds 10 rows, so page 2 comes back empty.
		page.setPage("2");
		new GetRealTimeLessonList(inbox, RuntimeEnvironment.getApplication()).StartRequest(page);
		assertTrue(((RealTimeLessonDataObject) inbox.next().obj).getList().isEmpty());

		new GetTutorDetail(inbox, RuntimeEnvironment.getApplication()).StartRequest(row.getQid());
		TutorDetailDataObject detail = (TutorDetailDataObject) inbox.next().obj;
		assertEquals("王老师", detail.getTeacherName());
		assertTrue(detail.getEndTime().length() > 0);
		try (InputStream in = new URL(detail.getTutorVideo().getTxt()).openStream()) {
			// One pen call was made, so the replay text holds one line.
			assertEquals(1, new String(in.readAllBytes(), "UTF-8").trim().split("\n").length);
		}

		// GetAccountInfo takes no uid argument, so the uid is put in the shared UserInfoObject
		// first.
		UserInfoObject.getInstance(RuntimeEnvironment.getApplication()).setUid(uid);
		new GetAccountInfo(inbox, RuntimeEnvironment.getApplication()).StartRequest();
		Message m = inbox.next();
		assertEquals(0, m.arg2);
		assertEquals("1", ((AccountInfo) m.obj).getTutor_count());
	}

	private static void send(int command, JsonObject json) {
		RequestDataPacket p = new RequestDataPacket();
		p.setCommandNo((short) command);
		p.setJson(json);
		TcpUtil.sendDataPacket(p);
	}

	private ResponseDataPacket next(int command) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			ResponseDataPacket p = received.poll(100, TimeUnit.MILLISECONDS);
			if (p != null && p.getCommandNo() == command) {
				return p;
			}
		}
		// Reached only after ten seconds without the wanted command. Asserting a null fails the
		// test with "no" and the command number, so the return below never runs.
		assertNotNull("no " + command, null);
		return null;
	}
}
