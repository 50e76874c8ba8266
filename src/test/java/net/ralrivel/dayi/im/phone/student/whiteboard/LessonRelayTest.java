package net.ralrivel.dayi.im.phone.student.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SubmitServiceScoreRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.SubmitServiceScoreWebService;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;
import net.ralrivel.dayi.im.phone.student.question.controller.TouSuActivity;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.StopStatusDp;
import net.ralrivel.dayi.im.phone.student.whiteboard.data.TeacherAcceptDp;
import net.ralrivel.dayi.whiteboard.components.common.PenPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Lessons;
import stubserver.TeacherClient;

/** A lesson relayed between a student on TcpUtil and the teacher stand-in; then its rating and a complaint. */
@RunWith(RobolectricTestRunner.class)
public class LessonRelayTest {
	private final BlockingQueue<ResponseDataPacket> received = new LinkedBlockingQueue<ResponseDataPacket>();
	private final OnReceiveCmdListener listener = new OnReceiveCmdListener() {
		@Override
		public void onReceiveCmd(ResponseDataPacket packet) {
			received.add(packet);
		}
	};

	@Test
	public void callAcceptPenPageEndThenRateAndComplain() throws Exception {
		TestServers.get().state.register("13900005555", "secret1");
		TestServers.connectApp();
		for (int cmd : new int[] {100, 107, 109, 115, 121, 128}) {
			TcpUtil.registListener((short) cmd, listener);
		}
		JsonObject json = new JsonObject();
		json.addProperty("username", "13900005555");
		json.addProperty("password", "secret1");
		TcpUtil.sendDataPacket(packet(100, json));
		String uid = ResponseObj.parseFrom(next(100), LoginResDp.class).getData().getUid();

		TeacherClient teacher = new TeacherClient(TestServers.get().tcpPort());
		assertTrue(teacher.login("teacher1", "123456"));
		json = new JsonObject();
		json.addProperty("studentId", uid);
		json.addProperty("teacherId", "9001");
		TcpUtil.sendDataPacket(packet(107, json));
		assertTrue(ResponseObj.parseFrom(next(107), JsonObject.class).isStatus());
		assertEquals(uid, teacher.acceptCall());
		ResponseDataPacket accepted = next(109);
		assertEquals(teacher.qid, accepted.getQid());
		assertEquals(teacher.qid, ResponseObj.parseFrom(accepted, TeacherAcceptDp.class).getData().getAvRoomId());

		teacher.pen(0, 800, 600, 0xFFFF001E, 4, 10, 20, 30, 40);
		PenPacket pen = new PenPacket(next(115).getByteData());
		pen.parse();
		assertEquals(800, pen.getScreenWidth());
		assertEquals(16, pen.getBodies().length);
		teacher.page(1);
		assertEquals(121, next(121).getCommandNo());
		teacher.end();
		assertEquals(1, ResponseObj.parseFrom(next(128), StopStatusDp.class).getData().getStopStatus());
		teacher.close();

		Lessons.Lesson lesson = TestServers.get().lessons.byQid.get(accepted.getQid());
		assertEquals(1, lesson.strokes);
		TestServers.Inbox inbox = new TestServers.Inbox();
		assertTrue(rate(inbox, uid, lesson.qid, 3, "").arg2 < 0);
		assertTrue(rate(inbox, uid, lesson.qid, 1, "讲得清楚").arg2 >= 0);
		assertEquals(1, lesson.evaluate);
		assertTrue(rate(inbox, uid, lesson.qid, 2, "").arg2 < 0);

		UserInfoObject.getInstance(RuntimeEnvironment.getApplication()).setUid(uid);
		TouSuActivity complain = Robolectric.buildActivity(TouSuActivity.class,
				new Intent().putExtra("qid", String.valueOf(lesson.qid))).setup().get();
		complain.getRightBtn().performClick();
		assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
		((EditText) complain.findViewById(R.id.edit_text_toushuk)).setText("声音断断续续");
		complain.getRightBtn().performClick();
		for (int i = 0; i < 250 && lesson.complaints.isEmpty(); i++) {
			TestServers.idleFor(20);
		}
		assertEquals("声音断断续续", lesson.complaints.get(0));
	}

	private static Message rate(TestServers.Inbox inbox, String uid, int qid, int evaluate, String content) throws Exception {
		SubmitServiceScoreRequestDataObject req = new SubmitServiceScoreRequestDataObject();
		req.setUid(uid);
		req.setQid(String.valueOf(qid));
		req.setEvaluate(evaluate);
		req.setContent(content);
		new SubmitServiceScoreWebService(inbox, RuntimeEnvironment.getApplication()).StartRequest(req);
		return inbox.next();
	}

	private static RequestDataPacket packet(int command, JsonObject json) {
		RequestDataPacket p = new RequestDataPacket();
		p.setCommandNo((short) command);
		p.setJson(json);
		return p;
	}

	private ResponseDataPacket next(int command) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			ResponseDataPacket p = received.poll(100, TimeUnit.MILLISECONDS);
			if (p != null && p.getCommandNo() == command) {
				return p;
			}
		}
		assertNotNull("no " + command, null);
		return null;
	}
}
