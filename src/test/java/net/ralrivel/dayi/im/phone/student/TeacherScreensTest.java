/*
 * Opens teacher screens by class name and feeds them TCP responses directly. push wraps a command
 * number and a JSON body in a ResponseDataPacket, hands it to the screen (or one of its objects)
 * as an OnReceiveCmdListener, and drains the main looper so the updates are visible. A screen
 * whose class is absent makes its test skip through assumeTrue instead of fail. Only the booking
 * test also idles through TestServers. The Animation shadow swallows setRepeatCount, so loading
 * spinners cannot keep the paused looper busy.
 */
package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.animation.Animation;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;

import net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject.BookdayiTime;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacher;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Teacher screens fed with TCP answers as the connector sends them (no server needed). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TeacherScreensTest.OneTurn.class)
public class TeacherScreensTest {
	/** The loading dialog's endless spin would keep the paused looper busy for ever: one turn is enough here. */
	@Implements(Animation.class)
	public static class OneTurn {
		/**
		 * Does nothing, so any repeat count an animation asks for, including an endless one, is
		 * dropped and the default stays.
		 */
		@Implementation
		protected void setRepeatCount(int repeatCount) {
		}
	}

	/**
	 * Package prefix that open joins to the relative class names the tests pass in.
	 */
	private static final String P = "net.ralrivel.dayi.im.phone.student.";

	/** The screen, or the test is skipped while another area's class keeps it out of the build. */
	@SuppressWarnings("unchecked")
	private static Activity open(String name, Intent intent) {
		Class<? extends Activity> c;
		try {
			c = (Class<? extends Activity>) Class.forName(P + name);
		} catch (ClassNotFoundException e) {
			c = null;
		}
		// A missing class leaves c null, and assumeTrue then marks the test as skipped. Inside a
		// loop, this also skips the remaining iterations.
		assumeTrue(name + " not in the build yet", c != null);
		// setup runs create, start, resume and visible with the given intent before the activity
		// is returned.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void push(Object listener, int cmd, String json) {
		ResponseDataPacket dp = new ResponseDataPacket();
		dp.setCommandNo((short) cmd);
		dp.setByteData(json.getBytes());
		((OnReceiveCmdListener) listener).onReceiveCmd(dp);
		// The listener may post its UI changes, so the main looper is drained before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the JSON for one teacher entry in which only uid, nickname and status vary. The
	 * status is written as a string: teacher("t1", ..., 1) gives "status":"1".
	 */
	private static String teacher(String uid, String name, int status) {
		return "{\"uid\":\"" + uid + "\",\"nickname\":\"" + name + "\",\"subject\":\"2\",\"grade\":\"7 8 9\",\"status\":\""
				+ status + "\",\"titlepost\":\"高级教师\",\"start_work\":\"5\",\"goodEvaluateRating\":98.5,\"commentCount\":3}";
	}

	/** The pushed teachers (ids t...) in list order; a connector left connected by another test may add its seeded ones. */
	private static String order(ListAdapter a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			GetRecommendTeacherListDataObject t = (GetRecommendTeacherListDataObject) a.getItem(i);
			// Ids that do not start with t are skipped, so the result lists only this test's
			// teachers as id:status pairs, for example "t1:1 t2:2 t3:0".
			if (!t.getID().startsWith("t")) {
				continue;
			}
			sb.append(t.getID()).append(':').append(t.getServiceStatus()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void teacherListShowsOnlineAndOfflineAndFollowsLogins() {
		Activity a = open("fudao.controller.TeacherListActivity", new Intent());
		// Command 126 carries the list with statuses 1, 2 and 0, and the first check expects that
		// order to be kept as sent.
		push(a, 126, "{\"status\":true,\"data\":{\"subject\":\"0\",\"teacherList\":[" + teacher("t1", "王老师", 1) + ","
				+ teacher("t2", "李老师", 2) + "," + teacher("t3", "赵老师", 0) + "]}}");
		ListView lv = (ListView) a.findViewById(R.id.teacher_listview_selectteacher_lv);
		assertEquals("t1:1 t2:2 t3:0", order(lv.getAdapter()));
		// the leisure teacher logs out: offline teachers go last
		push(a, 106, "{\"status\":true,\"data\":{\"uid\":\"t1\"}}");
		// After command 106 for t1, its status becomes 0 and it moves behind the online t2. It
		// still stays ahead of t3, which was already offline.
		assertEquals("t2:2 t1:0 t3:0", order(lv.getAdapter()));
		// a new teacher client logs in: listed as leisure, ahead of the offline ones
		push(a, 105, "{\"status\":true,\"data\":" + teacher("t4", "孙老师", 1) + "}");
		// Command 105 puts the new teacher t4, with status 1, at the front of the list.
		assertEquals("t4:1 t2:2 t1:0 t3:0", order(lv.getAdapter()));
		// a busy teacher is free again
		push(a, 110, "{\"status\":true,\"data\":{\"uid\":\"t2\",\"status\":\"1\"}}");
		// Only t2's new status is checked, not the position it ends up in.
		assertTrue(order(lv.getAdapter()).contains("t2:1"));
	}

	@Test
	public void teacherDetailShowsNameAndStatus() {
		// The teacher id goes in the teacher_id extra. Command 132 then supplies the teacher_info
		// and student_info blocks the screen shows.
		Activity a = open("fudao.controller.TeacherInfoActivity", new Intent().putExtra("teacher_id", "t1"));
		push(a, 132, "{\"status\":true,\"data\":{\"teacher_info\":{\"nickname\":\"王老师\",\"subject\":\"2\",\"grade\":\"7 8 9\","
				+ "\"status\":\"2\",\"queue_len\":\"3\",\"titlepost\":\"高级教师\",\"start_work\":5,\"info\":\"十年教龄\"},"
				+ "\"student_info\":{\"remain\":\"600\",\"isCanGetFreeCard\":\"0\"}}}");
		assertEquals("王老师", ((TextView) a.findViewById(R.id.teacher_informaion_head_portrait_txt)).getText().toString());
		// Status "2" maps to one label here, and the same label view is checked again after the
		// status changes.
		assertEquals("辅导中", ((TextView) a.findViewById(R.id.teacher_information_connection_status_txt)).getText().toString());
		assertEquals("5年教龄", ((TextView) a.findViewById(R.id.teacher_information_school_age_txt)).getText().toString());
		// Command 110 changes t1's status to "1", and the label updates in place on the open
		// screen.
		push(a, 110, "{\"status\":true,\"data\":{\"uid\":\"t1\",\"status\":\"1\"}}");
		assertEquals("空闲", ((TextView) a.findViewById(R.id.teacher_information_connection_status_txt)).getText().toString());
	}

	@Test
	public void myTeachersAndBookingsAskToLogIn() {
		// No user is logged in here, so both screens show their not-logged-in prompt in
		// not_login_txt.
		Activity t = open("myteacher.controller.MyTeacherActivity", new Intent());
		assertEquals("立即登录，查看你的教师情况", ((TextView) t.findViewById(R.id.not_login_txt)).getText().toString());
		Activity b = open("mybook.controller.MyBookActivity", new Intent());
		assertEquals("立即登录，查看你的预约记录", ((TextView) b.findViewById(R.id.not_login_txt)).getText().toString());
	}

	@Test
	public void myTeachersAfterALessonFollowTheirClients() throws Exception {
		// A new UserInfoObject marked as logged in replaces the shared one, so the screen loads
		// its list instead of the prompt. The finally block clears the flag again for later tests.
		UserInfoObject u = new UserInfoObject();
		u.setLogin(true);
		UserInfoObject.setUserInfoObject(u);
		try {
			Activity a = open("myteacher.controller.MyTeacherActivity", new Intent());
			// This screen's listener is held in its private view field, so push targets that
			// object rather than the activity.
			java.lang.reflect.Field f = a.getClass().getDeclaredField("view");
			f.setAccessible(true);
			Object view = f.get(a);
			// Command 145 sends two teachers: t1 with subject "23" and status 1, and t2 with an
			// empty subject and status 0.
			push(view, 145, "{\"status\":true,\"data\":{\"isMyTeacher\":true,\"teacherList\":[{\"uid\":\"t1\",\"nickname\":\"王老师\","
					+ "\"subject\":\"23\",\"status\":1,\"start_work\":\"5\",\"answerCount\":\"2\"},{\"uid\":\"t2\",\"nickname\":\"李老师\","
					+ "\"subject\":\"\",\"status\":0}]}}");
			ListAdapter ad = ((ListView) a.findViewById(R.id.myteacher_listview)).getAdapter();
			assertEquals(2, ad.getCount());
			MyTeacher t1 = (MyTeacher) ad.getItem(0);
			assertEquals("王老师", t1.getName());
			// The check expects "2" to be read back from the subject "23".
			assertEquals("2", t1.getSubject());
			assertEquals(1, t1.getOnlineStatus());
			push(view, 106, "{\"status\":true,\"data\":{\"uid\":\"t1\"}}");
			// Command 106 for t1 sets the online status of the same list item to -1.
			assertEquals(-1, ((MyTeacher) ad.getItem(0)).getOnlineStatus());
		} finally {
			u.setLogin(false);
		}
	}

	@Test
	public void bookingTakesOnlyAFreeTimeSlot() throws Exception {
		Activity a = open("bookdayi.controller.BookDayiActivity", new Intent());
		// The activity class is only known by name here, so the public alertTimeSelectDialog is
		// called by reflection.
		a.getClass().getMethod("alertTimeSelectDialog").invoke(a);
		// the screen's own query (answered by the stub when it runs) comes first; the days below replace it
		com.qualatia.dayi.TestServers.idleFor(500);
		// The private handler receives the map from day to slots. Sending it a message directly
		// replaces whatever the stub answered earlier.
		java.lang.reflect.Field f = a.getClass().getDeclaredField("bookDayiQueryTimeHandler");
		f.setAccessible(true);
		// The slot built with 15 and true is expected to be selectable and shown as 15:00. The one
		// built with 17 and false is expected to be greyed out.
		BookdayiTime free = new BookdayiTime(new java.util.Date(), 15, true);
		free.setDateStr("12-16");
		BookdayiTime taken = new BookdayiTime(new java.util.Date(), 17, false);
		taken.setDateStr("12-16");
		java.util.LinkedHashMap<String, java.util.List<BookdayiTime>> days = new java.util.LinkedHashMap<String, java.util.List<BookdayiTime>>();
		// The key joins a weekday and the date with @, and the LinkedHashMap keeps the days in
		// insertion order.
		days.put("周三@12-16", java.util.Arrays.asList(free, taken));
		Message m = Message.obtain((Handler) f.get(a));
		m.obj = days;
		m.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		java.lang.reflect.Field d = a.getClass().getDeclaredField("timeDialogView");
		d.setAccessible(true);
		// The grid belongs to the dialog's view, held in the private timeDialogView field, not to
		// the activity's layout.
		GridView grid = (GridView) ((android.view.View) d.get(a)).findViewById(R.id.bookdayi_time_tab_gridview);
		TextView time = (TextView) a.findViewById(R.id.book_dayi_time_edittxt);
		// Position 1 is the taken slot: it shows a toast and leaves the time field empty. Position
		// 0 then fills the field with the date, start and end time.
		grid.performItemClick(null, 1, 1);
		assertEquals("灰掉的时间段不能选择", ShadowToast.getTextOfLatestToast());
		assertEquals("", time.getText().toString());
		grid.performItemClick(null, 0, 0);
		assertEquals("12-16 15:00~" + free.getEndTime(), time.getText().toString());
	}

	/** The select-teacher screen's call dialog dials the number it shows. */
	@Test
	public void theCallDialogDialsTheNumberItShows() {
		Activity a = open("selectteacher.controller.SelectTeacherActivity", new Intent());
		a.findViewById(R.id.select_teacher_call_linearlayout).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		// Dashes are stripped from the shown number so it can be compared with the dialled tel:
		// URI.
		String shown = shadowOf(call).getMessage().toString().replace("-", "");
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:" + shown, shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void otherScreensOpen() {
		// Each screen is only opened and its decor view checked. The first missing class skips the
		// rest of the loop.
		for (String s : new String[] {"fudao.controller.ConsultCustomActivity", "fudao.controller.TeacherListTipActivity",
				"fudao.controller.ServiceEvaluationActivity", "authenticationinformation.controller.AuthenticationInformationActivity",
				"privateteacher.PrivateTeacherActivity", "privateteacher.RequestPrivateTeacherActivity",
				"bookdayi.controller.BookDayiActivity", "bookdayi.controller.BookDayiSuccessActivity"}) {
			assertNotNull(s, open(s, new Intent()).getWindow().getDecorView());
		}
	}
}
