/*
 * Runs the home and ask screens against the running stub servers, using real HTTP and TCP traffic
 * instead of injected packets. student registers a user in the stub state and copies its uid,
 * grade and login flag into the app's UserInfoObject. Tests wait with waitFor, polling a
 * condition, then check both the screen and the stub's recorded state. The online-teacher tests
 * also log the app in over TCP, connect a TeacherClient, and close it in finally.
 */
package net.ralrivel.dayi.im.phone.student.asknew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.home.NewHomeActivity;
import net.ralrivel.dayi.im.phone.student.home.controller.ServiceIntroductionActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;
import stubserver.TeacherClient;

/** Home and asking against the stubs: the home ticker, asking with a photo, asking an online teacher. */
@RunWith(RobolectricTestRunner.class)
public class AskJobsTest {

	private static State.User student(String phone, int grade) throws Exception {
		// Each test starts here: the choreographer is paused and external storage mounted. The
		// stub password secret1 is the same one logInOverTcp sends.
		ShadowChoreographer.setPaused(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		State.User u = TestServers.get().state.register(phone, "secret1");
		u.grade = grade;
		UserInfoObject info = UserInfoObject.getInstance(RuntimeEnvironment.getApplication());
		info.setUid(u.uid);
		info.setGrade(grade);
		info.setLogin(true);
		return u;
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 turns of 50 ms, about ten seconds. The final assertTrue reports a
		// timeout as a failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			TestServers.idleFor(50);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void chooseSubject(AskActivityNew ask, String name) {
		// Window focus is reported before the grid is read. Every child whose text equals name is
		// then clicked, and an unknown name clicks nothing.
		ask.onWindowFocusChanged(true);
		ViewGroup grid = (ViewGroup) ((View) ReflectionHelpers.getField(ask, "subjectView")).findViewById(R.id.grid_layout);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
				grid.getChildAt(i).performClick();
			}
		}
	}

	/** The ask screen as the camera opens it, with a picture taken. */
	private static AskActivityNew askWithPhoto() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// Writes a small 40 by 30 JPEG to the cache folder. Its path then goes in the IMGPATH
			// extra.
			Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskActivityNew.class)
				.putExtra(AskActivityNew.IMGPATH, photo.getPath());
		return Robolectric.buildActivity(AskActivityNew.class, intent).setup().get();
	}

	@Test
	public void homeShowsTheServersTicker() throws Exception {
		student("13900007001", 5);
		NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
		TextView ticker = (TextView) home.findViewById(R.id.autoTextView);
		// The ticker text comes from the stub, so the test waits until the text is non-empty.
		waitFor(() -> ticker.getText().length() > 0);
		assertEquals(View.VISIBLE, ticker.getVisibility());
		// two running activities: the second shows first; it has no page, so a tap opens its screen
		assertEquals("服务介绍", ticker.getText().toString());
		ticker.performClick();
		assertEquals(ServiceIntroductionActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void askingWithAPhotoPostsTheQuestionAndOpensItsAnswer() throws Exception {
		State.User u = student("13900007002", 8);
		// The stub user's gold is set before asking, and the last check expects it to drop by the
		// question's price.
		u.goldCount = 100;
		AskActivityNew ask = askWithPhoto();
		// The account data is loaded from the stub. Submitting before it arrives would meet a null
		// account, which AskTest shows ends the screen.
		waitFor(() -> ReflectionHelpers.getField(ask, "studentAccountDataObject") != null);
		chooseSubject(ask, "物理");
		((EditText) ask.findViewById(R.id.et_quetion_description)).setText("这道题怎么做");
		ask.findViewById(R.id.btn_no_teacher_submit).performClick();

		// peek leaves the intent queued so that getNextStartedActivity can take it on the next
		// line.
		waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
		Intent answer = shadowOf(ask).getNextStartedActivity();
		assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
		List<State.Question> asked = TestServers.get().state.questions(u);
		assertEquals(1, asked.size());
		State.Question q = asked.get(0);
		assertEquals(q.qid, answer.getStringExtra("qid"));
		assertEquals("这道题怎么做", q.text);
		// The stub stores the chosen physics subject as "5".
		assertEquals("5", q.subject);
		// The question's image is a URL under the stub's /files/image path, so the photo was
		// uploaded along with the question.
		assertTrue(q.image.startsWith(TestServers.get().webBase() + "/files/image"));
		assertEquals(1, u.askCount);
		assertEquals(100 - 35, u.goldCount); // no answer card: a physics question costs 35 beans
	}

	@Test
	public void askingAnOnlineTeacherListsTheSubjectsOnlineTeachers() throws Exception {
		State.User u = student("13900007003", 8);
		// The app's TCP link is logged in before the teacher connects.
		logInOverTcp(u);
		TeacherClient teacher = new TeacherClient(TestServers.get().tcpPort());
		// teacher1 logs in over its own TCP connection, and the list below expects exactly one
		// teacher for math.
		assertTrue(teacher.login("teacher1", "123456"));
		try {
			AskActivityNew ask = askWithPhoto();
			chooseSubject(ask, "数学");
			ListView list = (ListView) ask.findViewById(R.id.lv_teach_info_new);
			// The list stays hidden until teachers arrive, so its visibility is the signal that it
			// can be read.
			waitFor(() -> list.getVisibility() == View.VISIBLE);
			assertEquals(1, list.getAdapter().getCount());
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());
		} finally {
			teacher.close();
		}
	}

	@Test
	public void askingAnOnlineTeacherSendsThePictureAndOpensTheBoard() throws Exception {
		State.User u = student("13900007004", 8);
		// Gives the stub user a held card with duration set and amount 30 before the app logs in.
		State.Held card = new State.Held();
		card.duration = true;
		card.amount = 30;
		u.held.add(card);
		logInOverTcp(u);
		TeacherClient teacher = new TeacherClient(TestServers.get().tcpPort());
		assertTrue(teacher.login("teacher1", "123456"));
		try {
			AskActivityNew ask = askWithPhoto();
			waitFor(() -> ReflectionHelpers.getField(ask, "studentAccountDataObject") != null);
			chooseSubject(ask, "数学");
			ListView list = (ListView) ask.findViewById(R.id.lv_teach_info_new);
			waitFor(() -> list.getVisibility() == View.VISIBLE);
			// Clicks the button on the first row, the only teacher listed.
			list.getAdapter().getView(0, null, list).findViewById(R.id.btn).performClick();
			// The microphone check finds no recording here, so "继续连线" confirms the call.
			waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null || (ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1) != null));
			// The board may already have opened. The dialog's first button is clicked only when it
			// has not.
			if (shadowOf(ask).peekNextStartedActivity() == null) {
				ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
			}

			waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
			Intent board = shadowOf(ask).getNextStartedActivity();
			assertEquals(WhiteBoardActivity.class.getName(), board.getComponent().getClassName());
			// The intent carries the enter action 2 and exactly one StuPic.
			assertEquals(2, board.getIntExtra("key_enter_action", 0));
			List<StuPic> pics = board.getParcelableArrayListExtra("com.qualatia.dayi.StuPics");
			assertEquals(1, pics.size());
			assertTrue(pics.get(0).getUrl().startsWith(TestServers.get().webBase() + "/files/image"));
			// The stub's lesson records for this student's uid hold the same URL as the first
			// picture.
			assertEquals(pics.get(0).getUrl(), TestServers.get().lessons.pictures.get(u.uid).get(0).get("url").getAsString());
			// the board calls the teacher as it opens, with its laid-out size
			ActivityController<WhiteBoardActivity> opened = Robolectric.buildActivity(WhiteBoardActivity.class, board).setup();
			TestServers.idleFor(500);
			// teacher.await(107) waits for the 107 command the board sends, and its data must
			// carry a positive screen width and height.
			JsonObject call = teacher.await(107).json().getAsJsonObject("data");
			assertTrue(call.get("screen_width").getAsInt() > 0 && call.get("screen_height").getAsInt() > 0);
			// Takes the board through pause, stop and destroy before the teacher client is closed
			// in finally.
			opened.pause().stop().destroy();
		} finally {
			teacher.close();
		}
	}

	/** The app's TCP link logs the student in, as start-up does with a saved login. */
	private static void logInOverTcp(State.User u) throws Exception {
		// connectApp opens the app's TCP link to the stub. Command 100 then carries the username
		// and password as JSON.
		TestServers.connectApp();
		RequestDataPacket login = new RequestDataPacket();
		login.setCommandNo((short) 100);
		JsonObject json = new JsonObject();
		json.addProperty("username", u.username);
		json.addProperty("password", "secret1");
		login.setJson(json);
		TcpUtil.sendDataPacket(login);
	}
}
