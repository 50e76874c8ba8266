/*
 * Drives WhiteBoardActivity against the test servers, with a TeacherClient playing the teacher
 * over TCP. The first test follows a lesson from the connect button through drawing, a page turn
 * and a picture to the teacher's end. It then checks the teacher status pushes, the remaining time
 * on the rating screen, and the rating and complaint web services. Most changes arrive from the
 * server, so the test polls in short idle slices until the board shows each one. The second test
 * feeds replies straight into onReceiveCmd to check refused or failed connections.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SubmitServiceScoreRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.SubmitServiceScoreWebService;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherUpdata;
import net.ralrivel.dayi.im.phone.student.question.controller.TouSuActivity;
import net.ralrivel.dayi.im.phone.student.servicescore.controller.ServiceScoreActivity;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;
import net.ralrivel.dayi.im.phone.student.whiteboard.statemachine.WhiteboardStateMachine;
import net.ralrivel.dayi.whiteboard.components.views.PageView;
import net.ralrivel.dayi.whiteboard.components.views.TuyaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Lessons;
import stubserver.TeacherClient;

/**
 * A lesson: the student calls from the whiteboard, the teacher stand-in accepts, draws, turns the page, puts a
 * picture on the board, ends (its status pushed busy, then free); the
 * rating screen opens; the rating's rules and a complaint follow.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteBoardLessonTest {

	@Test
	public void aLessonFromCallToRating() throws Exception {
		stubserver.State.Held card = new stubserver.State.Held();
		// A duration card of 30 minutes; the rating screen later shows it less the one billed
		// minute.
		card.duration = true;
		card.amount = 30;
		TestServers.get().state.register("13900006666", "secret1").held.add(card);
		TestServers.connectApp();
		RequestDataPacket login = new RequestDataPacket();
		login.setCommandNo((short) 100);
		JsonObject json = new JsonObject();
		json.addProperty("username", "13900006666");
		json.addProperty("password", "secret1");
		login.setJson(json);
		TcpUtil.sendDataPacket(login);
		// Gives the login reply time to arrive; the uid is then read from server state rather than
		// from the reply.
		TestServers.idleFor(500);
		String uid = TestServers.get().state.byName("13900006666").uid;
		// Set on the shared UserInfoObject for the web services called later in the test.
		UserInfoObject.getInstance(RuntimeEnvironment.getApplication()).setUid(uid);
		TeacherClient teacher = new TeacherClient(TestServers.get().tcpPort());
		assertTrue(teacher.login("teacher1", "123456"));
		// Collects the status of each teacher-status push (command 110) in arrival order.
		List<String> statuses = new CopyOnWriteArrayList<String>();
		OnReceiveCmdListener status = p -> statuses.add(ResponseObj.parseFrom(p, TeacherUpdata.class).getData().getStatus());
		TcpUtil.registListener((short) 110, status);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("whiteboard_teacherId", "9001");
		intent.putExtra("teacherAvatarUrl", "");
		intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_LOADPHOTO);
		ActivityController<WhiteBoardActivity> lesson = Robolectric.buildActivity(WhiteBoardActivity.class, intent).setup();
		WhiteBoardActivity board = lesson.get();
		// The click sends the call. acceptCall returns the uid the teacher client saw calling,
		// which must be this student's.
		board.findViewById(R.id.btn_connect).performClick();
		assertEquals(uid, teacher.acceptCall());
		// Polls up to 100 × 50 ms until the pen bar appears in the board's layout.
		for (int i = 0; i < 100 && board.findViewById(R.id.bar_pen) == null; i++) {
			TestServers.idleFor(50);
		}
		assertNotNull(board.findViewById(R.id.bar_pen));

		teacher.pen(0, 800, 600, 0xFFFF001E, 4, 100, 100, 300, 200, 500, 150);
		TuyaView tuya = board.view.whiteboard.getmPageView().getTuyaView();
		for (int i = 0; i < 100 && tuya.getmPackets().isEmpty(); i++) {
			TestServers.idleFor(50);
		}
		assertEquals(1, tuya.getmPackets().size());
		// The server also recorded the stroke, on the lesson keyed by the teacher client's qid.
		assertEquals(1, TestServers.get().lessons.byQid.get(teacher.qid).strokes);
		teacher.page(1);
		for (int i = 0; i < 100 && board.view.whiteboard.getCurrentPageNum() != 1; i++) {
			TestServers.idleFor(50);
		}
		assertEquals(1, board.view.whiteboard.getCurrentPageNum());
		// A picture served by the test web server and placed on page 1; the board's image cache
		// for that page must hold the URL as its cache path.
		String url = TestServers.get().webBase() + "/images/invite_bg.png";
		assertTrue(teacher.picture(url, 1, 800, 600, 100, 100, 400, 300));
		PageView pageView = board.view.whiteboard.getmPageView();
		for (int i = 0; i < 100 && (pageView.getPageImageInfoCache(1) == null || pageView.getPageImageInfoCache(1).isEmpty()); i++) {
			TestServers.idleFor(50);
		}
		assertEquals(url, pageView.getPageImageInfoCache(1).get(0).getCachePath());
		teacher.await(136);

		// The lesson record is kept now for the rating and complaint checks made after the board
		// is gone.
		Lessons.Lesson l = TestServers.get().lessons.byQid.get(teacher.qid);
		TestServers.idleFor(1000); // a whole second, so the lesson bills its first minute
		teacher.end();
		// The teacher's end shows an alert on the board, and the alert is confirmed before the two
		// status pushes are awaited.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			TestServers.idleFor(50);
		}
		AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("老师已结束辅导", shadowOf(ended).getMessage());
		ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && statuses.size() < 2; i++) {
			TestServers.idleFor(50);
		}
		// Unregistered before the assertion, so no later push reaches this list or outlives the
		// test.
		TcpUtil.unRegistListener((short) 110, status);
		assertEquals(Arrays.asList("2", "1"), statuses); // the teacher busy in the lesson, free after it
		TestServers.idleFor(200);
		// getNextStartedActivity hands out each started intent once, so the loop walks them until
		// it reaches the rating screen's intent or runs out.
		Intent next = shadowOf(board).getNextStartedActivity();
		for (; next != null && !ServiceScoreActivity.class.getName().equals(next.getComponent().getClassName());) {
			next = shadowOf(board).getNextStartedActivity();
		}
		assertNotNull(next);
		assertTrue(board.isFinishing());
		// the lesson bills its started minute: the rating screen shows 30 - 1
		ActivityController<ServiceScoreActivity> rating = Robolectric.buildActivity(ServiceScoreActivity.class, next).setup();
		android.widget.TextView remain = (android.widget.TextView) rating.get().findViewById(R.id.service_score_account_the_remaining_time);
		// The remaining time is filled in after the screen opens, so it is polled until the
		// label's prefix appears.
		for (int i = 0; i < 100 && !remain.getText().toString().startsWith("账户剩余时长"); i++) {
			TestServers.idleFor(50);
		}
		// 30 minutes on the card less one billed minute gives 29 minutes 0 seconds.
		assertEquals("账户剩余时长：29分0秒", remain.getText().toString());
		rating.pause().stop().destroy(); // its TCP listeners go
		lesson.pause().stop().destroy(); // as the device would after finish: its TCP listeners go (later tests log in)
		teacher.close();

		// rated once, a dissatisfied rating only with a reason; then a complaint needs its text
		TestServers.Inbox inbox = new TestServers.Inbox();
		// A negative arg2 marks a refused rating. Evaluate 3 with empty content is refused, while
		// evaluate 1 with a reason is accepted and stored as the lesson's evaluate.
		assertTrue(rate(inbox, uid, l.qid, 3, "").arg2 < 0);
		assertTrue(rate(inbox, uid, l.qid, 1, "讲得清楚").arg2 >= 0);
		assertEquals(1, l.evaluate);
		assertTrue(rate(inbox, uid, l.qid, 2, "").arg2 < 0);
		TouSuActivity complain = Robolectric.buildActivity(TouSuActivity.class,
				new Intent().putExtra("qid", String.valueOf(l.qid))).setup().get();
		// The first click has no complaint text and only raises a toast. The second click sends
		// the text, which the server adds to the lesson's complaints.
		complain.getRightBtn().performClick();
		assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
		((EditText) complain.findViewById(R.id.edit_text_toushuk)).setText("声音断断续续");
		complain.getRightBtn().performClick();
		// Polls up to 250 × 20 ms, five seconds, for the server to record the complaint.
		for (int i = 0; i < 250 && l.complaints.isEmpty(); i++) {
			TestServers.idleFor(20);
		}
		assertEquals("声音断断续续", l.complaints.get(0));
	}

	/** A refused call without a code, then a failed accept: no crash, and the board stays waiting, with no lesson. */
	@Test
	public void aRefusedCallOrAFailedAcceptStartsNoLesson() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhiteBoardActivity.class);
		intent.putExtra("uid", "1");
		intent.putExtra("whiteboard_teacherId", "9001");
		intent.putExtra("teacherAvatarUrl", "");
		intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_LOADPHOTO);
		ActivityController<WhiteBoardActivity> lesson = Robolectric.buildActivity(WhiteBoardActivity.class, intent).setup();
		WhiteBoardActivity board = lesson.get();
		// status false with an empty msg, so the toast is the failure prefix followed by that
		// empty msg.
		push(board, CommandList.PUSH_STUDENT_TO_TEACHER, "{\"status\":false,\"msg\":\"\"}");
		assertEquals("连线教师请求失败：", ShadowToast.getTextOfLatestToast());
		// A successful push with a length of "0" leaves the state machine in CONNECTING.
		push(board, CommandList.PUSH_STUDENT_TO_TEACHER, "{\"status\":true,\"msg\":\"\",\"data\":{\"length\":\"0\"}}");
		WhiteboardStateMachine machine = ReflectionHelpers.getField(board, "stateMachine");
		assertEquals(WhiteboardStateMachine.WhiteBoardState.CONNECTING, machine.getCurrentState());
		// A failed accept shows its msg in an alert, and the board stays CONNECTING instead of
		// starting a lesson.
		push(board, CommandList.TEACHER_ACCEPT_CONNECT, "{\"status\":false,\"msg\":\"老师已取消\"}");
		assertEquals("老师已取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(WhiteboardStateMachine.WhiteBoardState.CONNECTING, machine.getCurrentState());
		lesson.pause().stop().destroy();
	}

	/**
	 * Builds a reply from the given command and JSON and hands it straight to the activity's
	 * listener method on the test thread, bypassing TCP. It then idles 50 ms so any work the
	 * handler posts can run.
	 */
	private static void push(WhiteBoardActivity board, short cmd, String json) throws Exception {
		ResponseDataPacket p = new ResponseDataPacket();
		p.setCommandNo(cmd);
		p.setByteData(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		board.onReceiveCmd(p);
		TestServers.idleFor(50);
	}

	/**
	 * Submits one rating for qid through the service-score web service and returns the reply
	 * message from the inbox; callers read arg2 to see whether it was accepted.
	 */
	private static Message rate(TestServers.Inbox inbox, String uid, int qid, int evaluate, String content) throws Exception {
		SubmitServiceScoreRequestDataObject req = new SubmitServiceScoreRequestDataObject();
		req.setUid(uid);
		req.setQid(String.valueOf(qid));
		req.setEvaluate(evaluate);
		req.setContent(content);
		new SubmitServiceScoreWebService(inbox, RuntimeEnvironment.getApplication()).StartRequest(req);
		return inbox.next();
	}
}
