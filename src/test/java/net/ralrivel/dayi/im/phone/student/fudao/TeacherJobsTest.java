/*
 * Tests the student teacher features against the stub servers. The HTTP stub answers booking,
 * teacher detail and evaluations. The TCP stub carries the app's connection and the
 * stubserver.TeacherClient logins whose status changes reach the teacher list. Tests set the app's
 * signed-in user through UserInfoObject and clear its login flag in finally blocks. Waits poll
 * TestServers.idleFor in bounded loops, and some checks reach private fields and the TCP handler's
 * listener map by reflection. The count of rated lessons is computed from the stub's lessons at
 * run time rather than fixed.
 */
package net.ralrivel.dayi.im.phone.student.fudao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qualatia.dayi.R;
import com.google.gson.JsonObject;
import com.qualatia.dayi.TestServers;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.conn.BnsIoHandler;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookDayiSubmitForm;
import net.ralrivel.dayi.im.httplayer.both.bookdayi.webservice.BookDayiSubmitService;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.mybook.dataobject.MyBook;
import net.ralrivel.dayi.im.httplayer.both.mybook.dataobject.MyBookListParams;
import net.ralrivel.dayi.im.httplayer.both.mybook.webservice.MyBookListService;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherDetailInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetTeacherDetail;
import net.ralrivel.dayi.im.phone.student.fudao.controller.ConsultCustomActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.ServiceEvaluationActivity;
import net.ralrivel.dayi.im.phone.student.home.controller.ServiceIntroductionActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.fudao.view.TeacherInfoView;
import net.ralrivel.dayi.im.phone.student.privateteacher.PrivateTeacherActivity;
import net.ralrivel.dayi.im.phone.student.privateteacher.RequestPrivateTeacherActivity;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.TeacherClient;

/** The teacher jobs against the stubs: teacher list, detail and evaluations, private tutor, booking, customer service. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

	/** The listed teachers as uid:status (0 offline, 1 leisure, 2 busy), seeded teachers only. */
	private static String statuses(ListAdapter a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			GetRecommendTeacherListDataObject t = (GetRecommendTeacherListDataObject) a.getItem(i);
			// Each teacher adds "uid:status " and the trim drops the last space, e.g. two teachers
			// give "9001:1 9002:0".
			sb.append(t.getID()).append(':').append(t.getServiceStatus()).append(' ');
		}
		return sb.toString().trim();
	}

	/**
	 * Polls until the list has an adapter whose statuses contain part, or 100 rounds pass. It then
	 * returns the current statuses ("" without an adapter), so the caller's assertion message
	 * shows what was listed.
	 */
	private static String waitFor(ListView lv, String part) throws InterruptedException {
		for (int i = 0; i < 100 && (lv.getAdapter() == null || !statuses(lv.getAdapter()).contains(part)); i++) {
			TestServers.idleFor(50);
		}
		return lv.getAdapter() == null ? "" : statuses(lv.getAdapter());
	}

	@Test
	public void teacherListShowsTheSeededTeachersAndFollowsATeacherClient() throws Exception {
		// The app's TCP connection is opened before the screen is built.
		TestServers.connectApp();
		// a logged-in student of a grade teacher2 teaches (10-12): the list takes in that teacher's logins
		UserInfoObject u = new UserInfoObject();
		u.setLogin(true);
		u.setGrade(11);
		UserInfoObject.setUserInfoObject(u);
		try {
			showsAndFollows();
		} finally {
			// Cleared in finally so that a failed assertion doesn't leave the current user signed
			// in for the tests that follow.
			u.setLogin(false);
		}
	}

	private static void showsAndFollows() throws Exception {
		TeacherListActivity a = Robolectric.buildActivity(TeacherListActivity.class, new Intent()).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.teacher_listview_selectteacher_lv);
		// Waits for 9002 to show offline first, so the later change to 1 is caused by this test's
		// teacher login.
		String shown = waitFor(lv, "9002:0");
		assertTrue(shown, shown.contains("9001:"));
		assertTrue(shown, shown.contains("9002:0"));

		// A teacher connection to the stub's TCP port, closed in finally so that its socket
		// doesn't outlive the test.
		TeacherClient teacher = new TeacherClient(TestServers.get().tcpPort());
		try {
			assertTrue(teacher.login("teacher2", "123456"));
			shown = waitFor(lv, "9002:1");
			assertTrue("a teacher logging in is leisure: " + shown, shown.contains("9002:1"));
			teacher.logout();
			shown = waitFor(lv, "9002:0");
			assertTrue("a teacher logging out is offline: " + shown, shown.contains("9002:0"));
		} finally {
			teacher.close();
		}
	}

	@Test
	public void callingFromTheTeacherScreenOffersTheDraftsAndOpensTheBoard() throws Exception {
		stubserver.State.User s = TestServers.get().state.register("13900007781", "secret1");
		// The student holds a duration item of amount 30 before calling.
		stubserver.State.Held card = new stubserver.State.Held();
		card.duration = true;
		card.amount = 30;
		s.held.add(card);
		// getInstance returns the app's user object, which is then changed in place and reset in
		// the finally block.
		UserInfoObject u = UserInfoObject.getInstance(RuntimeEnvironment.getApplication());
		u.setUid(s.uid);
		u.setGrade(8);
		u.setLogin(true);
		TestServers.connectApp();
		JsonObject json = new JsonObject();
		json.addProperty("username", s.username);
		json.addProperty("password", "secret1");
		// Sends the student's username and password under command 100 over the app's connection.
		send(100, json);
		// a picture sent before any lesson, as the ask screen sends it, waits in the draft box
		json = new JsonObject();
		json.addProperty("url", TestServers.get().webBase() + "/images/invite_bg.png");
		json.addProperty("x", 20);
		json.addProperty("y", 20);
		json.addProperty("width", 300);
		json.addProperty("height", 200);
		json.addProperty("page", 0);
		send(113, json);
		// Waits until the stub holds a picture for this uid, so the draft exists before the call
		// is made.
		for (int i = 0; i < 100 && !TestServers.get().lessons.pictures.containsKey(s.uid); i++) {
			TestServers.idleFor(50);
		}
		TeacherClient teacher = new TeacherClient(TestServers.get().tcpPort());
		ActivityController<TeacherInfoActivity> screen = null;
		try {
			assertTrue(teacher.login("teacher1", "123456"));
			// screens other tests left open (my teachers tab, teacher screens) would answer 129 too; a device stops them
			((java.util.Map<?, ?>) ReflectionHelpers.getField(BnsIoHandler.getInstance(), "listenerMap")).remove((short) 129);
			screen = Robolectric.buildActivity(TeacherInfoActivity.class, new Intent().putExtra("teacher_id", "9001")).setup();
			TeacherInfoActivity a = screen.get();
			View call = a.findViewById(R.id.teacher_information_immediate_connection_btn);
			// The call button only becomes enabled after the screen has loaded, so the click waits
			// for it.
			for (int i = 0; i < 100 && !call.isEnabled(); i++) {
				TestServers.idleFor(50);
			}
			call.performClick();
			// the microphone check hears nothing here: 继续连线, then load the drafts
			for (String text : new String[] {"无法接收您的语音", "有1道题的图片在草稿箱中"}) {
				// dialogSays only reads the latest dialog, so the two prompts are awaited in the
				// order they appear, and the first button of each is pressed.
				for (int i = 0; i < 200 && !dialogSays(text); i++) {
					TestServers.idleFor(50);
				}
				ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
			}
			// peek leaves the intent queued, so getNextStartedActivity below still returns it.
			for (int i = 0; i < 100 && Shadows.shadowOf(a).peekNextStartedActivity() == null; i++) {
				TestServers.idleFor(50);
			}
			Intent board = Shadows.shadowOf(a).getNextStartedActivity();
			assertEquals(WhiteBoardActivity.class.getName(), board.getComponent().getClassName());
			// The board opens with the load-photo action, and its first picture carries the URL
			// and height 200 sent with command 113.
			assertEquals(EnterWhiteBoardAction.ENTER_AND_LOADPHOTO, board.getIntExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, 0));
			List<StuPic> pics = board.getParcelableArrayListExtra("com.qualatia.dayi.StuPics");
			assertEquals(json.get("url").getAsString(), pics.get(0).getUrl());
			assertEquals(200, pics.get(0).getHeight());
		} finally {
			if (screen != null) {
				screen.pause().stop().destroy(); // its TCP listeners go
			}
			teacher.close();
			u.setLogin(false);
		}
	}

	/**
	 * Wraps the JSON body in a request packet with the given command number and hands it to
	 * TcpUtil.
	 */
	private static void send(int command, JsonObject json) {
		RequestDataPacket p = new RequestDataPacket();
		p.setCommandNo((short) command);
		p.setJson(json);
		TcpUtil.sendDataPacket(p);
	}

	/**
	 * False when no dialog exists, it isn't showing, or it lacks the text view. Only the start of
	 * the message is matched.
	 */
	private static boolean dialogSays(String text) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		View message = d == null || !d.isShowing() ? null : d.findViewById(R.id.custom_dialog_text);
		return message != null && ((android.widget.TextView) message).getText().toString().startsWith(text);
	}

	/**
	 * Books subject 2, grade 8 with a fixed phone number for the given student, teacher and time,
	 * and returns the reply message.
	 */
	private static Message book(String uid, String tid, String time) throws Exception {
		TestServers.Inbox inbox = new TestServers.Inbox();
		BookDayiSubmitForm form = new BookDayiSubmitForm();
		form.setUserId(uid);
		form.setBookTeacherId(tid);
		form.setBookTime(time);
		form.setSubjectCode(2);
		form.setGradeCode(8);
		form.setPhoneNo("13900007777");
		new BookDayiSubmitService(inbox, RuntimeEnvironment.getApplication(), form).submit();
		return inbox.next();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aBookingShowsInMyBookingsAndTheSameSlotIsRefused() throws Exception {
		String uid = TestServers.get().state.register("13900007777", "secret1").uid;
		String other = TestServers.get().state.register("13900007778", "secret1").uid;
		String slot = "12-30 15:00~16:00";
		assertEquals(0, book(uid, "9001", slot).arg2);

		TestServers.Inbox inbox = new TestServers.Inbox();
		MyBookListParams params = new MyBookListParams();
		params.setUserId(uid);
		params.setCurPage(1);
		params.setPageCount(10);
		new MyBookListService(inbox, RuntimeEnvironment.getApplication(), params).queryMyBookList();
		Message m = inbox.next();
		assertEquals(0, m.arg2);
		List<MyBook> mine = (List<MyBook>) m.obj;
		assertEquals(1, mine.size());
		assertEquals("王老师", mine.get(0).getBookTeacherName());
		assertEquals(slot, mine.get(0).getBookTime());

		// A second student asking for the same teacher and slot is refused with the clash message,
		// while the same slot with 9002 succeeds, so the clash is per teacher.
		Message again = book(other, "9001", slot);
		assertTrue(again.arg2 < 0);
		assertEquals("该时间段已被预约，请选择其他时间", again.obj);
		assertEquals(0, book(other, "9002", slot).arg2);
	}

	@Test
	public void theTeacherScreenShowsTheDetailAndTheEvaluations() throws Exception {
		// Called for its side effect only; the result isn't kept.
		TestServers.get();
		TestServers.Inbox inbox = new TestServers.Inbox();
		new GetTeacherDetail(inbox, RuntimeEnvironment.getApplication()).StartRequest("9001");
		Message m = inbox.next();
		assertEquals(0, m.arg2);
		TeacherDetailInfo d = (TeacherDetailInfo) m.obj;
		assertEquals("王老师", d.getNickName());
		assertEquals("耐心讲解每一步", d.getMotto());

		TeacherInfoActivity a = Robolectric.buildActivity(TeacherInfoActivity.class,
				new Intent().putExtra("teacher_id", "9001")).setup().get();
		// The screen's private view field is read by reflection to reach its widgets.
		java.lang.reflect.Field f = TeacherInfoActivity.class.getDeclaredField("view");
		f.setAccessible(true);
		TeacherInfoView v = (TeacherInfoView) f.get(a);
		int rated = 0;
		// Counts lessons of teacher 9001 with a nonzero evaluate. For example, two rated and one
		// unrated lesson give 2 and the label "服务评价(2)".
		for (stubserver.Lessons.Lesson l : TestServers.get().lessons.byQid.values()) {
			rated += "9001".equals(l.teacher) && l.evaluate != 0 ? 1 : 0;
		}
		// up to five ratings: the counts show, the good rate does not
		for (int i = 0; i < 100 && v.mGreateRate.getVisibility() == View.VISIBLE; i++) {
			TestServers.idleFor(50);
		}
		assertEquals(View.GONE, v.mGreateRate.getVisibility());
		assertEquals(rated == 0 ? "服务评价" : "服务评价(" + rated + ")", v.mServiceEvaluation.getText().toString());
		assertEquals("暂无", v.mGoodCommentLvZanwu.getText().toString());

		// 查看更多评价: the list loads on open, its 全部 count from the server
		ServiceEvaluationActivity e = Robolectric.buildActivity(ServiceEvaluationActivity.class,
				new Intent().putExtra("tid", "9001")).setup().get();
		android.widget.RadioButton all = (android.widget.RadioButton) e.findViewById(R.id.radio_all);
		for (int i = 0; i < 100 && !all.getText().toString().startsWith("全部评价"); i++) {
			TestServers.idleFor(50);
		}
		// The radio label puts the count from the server on a second line below its title.
		assertEquals("全部评价\n" + rated, all.getText().toString());

		// 差评 lists only the bad ratings, named as the rating screen names them; pulling up repeats none
		java.lang.reflect.Constructor<stubserver.Lessons.Lesson> lesson =
				stubserver.Lessons.Lesson.class.getDeclaredConstructor(int.class, String.class, String.class);
		lesson.setAccessible(true);
		for (int evaluate : new int[] {1, 3}) {
			// Adds lessons 90001 and 90003, keyed by their qid, with evaluate 1 and 3, for the
			// screen opened with tid 9002 below.
			stubserver.Lessons.Lesson l = lesson.newInstance(90000 + evaluate, "0", "9002");
			l.evaluate = evaluate;
			TestServers.get().lessons.byQid.put(l.qid, l);
		}
		e = Robolectric.buildActivity(ServiceEvaluationActivity.class, new Intent().putExtra("tid", "9002")).setup().get();
		ListView rows = (ListView) e.findViewById(R.id.service_evaluation_lv);
		for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
			TestServers.idleFor(50);
		}
		e.findViewById(R.id.radio_bad).performClick();
		for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
			TestServers.idleFor(50);
		}
		// A pull-up load. After the no-more-data toast the list still holds one row, so paging
		// adds no repeats.
		e.onFooterRefresh(null);
		for (int i = 0; i < 100 && !"没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()); i++) {
			TestServers.idleFor(50);
		}
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("不满意", ((android.widget.TextView) row.findViewById(R.id.teacher_information_item_satisfaction_txt)).getText().toString());
	}

	/**
	 * Polls until the tutor item's name view exists and returns its text, or null after 100
	 * rounds.
	 */
	private static String tutorName(PrivateTeacherActivity a) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			View name = a.findViewById(R.id.private_teacher_tutor_item_tchName_tv);
			if (name != null) {
				return ((android.widget.TextView) name).getText().toString();
			}
			TestServers.idleFor(50);
		}
		return null;
	}

	/**
	 * The confirm button of the latest dialog, or null while no dialog has shown.
	 */
	private static View sureButton() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : d.findViewById(R.id.request_private_teacher_dialog_btn);
	}

	@Test
	public void aStudentWithoutATutorSeesTheIndexAndAfterApplyingTheList() throws Exception {
		UserInfoObject u = new UserInfoObject();
		u.setLogin(true);
		u.setUid(TestServers.get().state.register("13900007779", "secret1").uid);
		UserInfoObject.setUserInfoObject(u);
		try {
			PrivateTeacherActivity a = Robolectric.buildActivity(PrivateTeacherActivity.class, new Intent()).setup().get();
			// With no tutor yet, the screen shows its index fragment, whose button is awaited
			// here.
			for (int i = 0; i < 100 && a.findViewById(R.id.private_teacher_index_fragment_btn) == null; i++) {
				TestServers.idleFor(50);
			}
			assertTrue(a.findViewById(R.id.private_teacher_index_fragment_btn) != null);

			RequestPrivateTeacherActivity r = Robolectric.buildActivity(RequestPrivateTeacherActivity.class, new Intent()).setup().get();
			((EditText) r.findViewById(R.id.request_private_teacher_name_edit)).setText("李明");
			((EditText) r.findViewById(R.id.request_private_teacher_phone_edit)).setText("13900007779");
			GridView grid = (GridView) r.findViewById(R.id.activity_request_private_teacher_grid);
			// Picks the grid item at position 1 before saving.
			grid.performItemClick(null, 1, 1);
			r.findViewById(R.id.request_private_teacher_save_btn).performClick();
			for (int i = 0; i < 100 && sureButton() == null; i++) {
				TestServers.idleFor(50);
			}
			// Confirming the dialog finishes the request screen.
			sureButton().performClick();
			assertTrue(r.isFinishing());

			PrivateTeacherActivity again = Robolectric.buildActivity(PrivateTeacherActivity.class, new Intent()).setup().get();
			// Reopened after applying, the screen lists the tutor by the pending-assignment name.
			assertEquals("待分配", tutorName(again));
		} finally {
			u.setLogin(false);
		}
	}

	@Test
	public void customerServiceAndServiceIntroductionOpenTheirPages() {
		// Each screen loads its fixed URL from Urls when created.
		assertEquals(Urls.CONSULT_CUSTON_URL_3_6_0, loadedUrl(ConsultCustomActivity.class));
		assertEquals(Urls.SERVICE_INTRODUCE_URL_3_6_0, loadedUrl(ServiceIntroductionActivity.class));
	}

	private static String loadedUrl(Class<? extends android.app.Activity> screen) {
		android.app.Activity a = Robolectric.buildActivity(screen, new Intent()).setup().get();
		// Both screens use this view id. The Tencent WebView wraps a platform WebView, whose
		// shadow reports the last loaded URL.
		com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) a.findViewById(R.id.activity_consultcustomservice);
		return Shadows.shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
	}
}
