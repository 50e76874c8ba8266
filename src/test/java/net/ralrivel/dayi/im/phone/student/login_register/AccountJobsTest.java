/*
 * Drives the account flows end to end: each test builds the real screens with Robolectric, types
 * into their fields, clicks, and then checks the screen the app starts next, the stub server state
 * and the UserInfoObject singleton. Before each test, freshUser fetches the stub servers and swaps
 * in an empty UserInfoObject. closeLogin tears down any login screen opened through logIn. Waiting
 * goes through waitFor, which polls a condition while TestServers.idleFor moves time on, and
 * nextScreen uses it to catch the next started intent. Each test uses its own phone number, so
 * registrations in the stub state do not collide.
 */
package net.ralrivel.dayi.im.phone.student.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.login_register.controller.GradeActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LostPassWordActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterInfoActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.ChangeMyInfoActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.NickNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServers;

/** The account jobs through the real screens against the stubs: log in, register, forgot password, edit profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Stub servers whose state the tests seed through register and read back through code, check
	 * and user.
	 */
	private StubServers stub;
	/**
	 * Set only by logIn, so it stays null in tests that never open the login screen; JUnit builds
	 * a new test instance per test, so it never carries over.
	 */
	private ActivityController<LoginActivity> login;

	@Before
	public void freshUser() throws Exception {
		stub = TestServers.get();
		// A new singleton drops any uid or login flag left by an earlier test, so isLogin starts
		// false.
		UserInfoObject.setUserInfoObject(new UserInfoObject());
	}

	/** A login screen left open would also answer the next test's TCP login (its listener is static). */
	@After
	public void closeLogin() {
		// Tests that skip the login screen have nothing to close, and destroying an unbuilt
		// controller is not wanted.
		if (login != null) {
			login.pause().stop().destroy();
		}
	}

	@Test
	public void logInRefusesAWrongPasswordAndOpensTheTarget() throws Exception {
		// The account exists with a known password, so only the password decides the outcome of
		// the first attempt.
		stub.state.register("13900006001", "secret1");
		LoginActivity a = logIn("13900006001", "wrong1", MainTabActivity.class.getName());
		// The refusal shows up as this toast only after the server answers, so the test polls for
		// it instead of checking at once.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!UserInfoObject.isLogin());

		// Only the password is retyped; the username field still holds the number typed by logIn.
		type(a, R.id.password_edittext, "secret1");
		a.findViewById(R.id.btn_login).performClick();
		// The login screen is expected to start the class passed in the targetActivity extra once
		// login succeeds.
		assertEquals(MainTabActivity.class.getName(), nextScreen(a).getComponent().getClassName());
		assertTrue(UserInfoObject.isLogin());
		assertEquals("13900006001", UserInfoObject.getInstance(a).getUsername());
	}

	@Test
	public void registerWithCodeAndGradeLandsOnTheMainTabs() throws Exception {
		String phone = "13900006002";
		Activity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().get();
		type(reg, R.id.phone_edit, phone);
		reg.findViewById(R.id.get_returncode).performClick();
		// The stub records the code it issued for the number, and the test reads it from there
		// rather than from any message.
		waitFor(() -> stub.code(phone) != null);
		type(reg, R.id.returncode, stub.code(phone));
		reg.findViewById(R.id.btn_reg_next).performClick();

		// The intent RegisterActivity started becomes the next screen's launch intent, so whatever
		// extras it carries reach RegisterInfoActivity.
		Activity info = Robolectric.buildActivity(RegisterInfoActivity.class, nextScreen(reg)).setup().get();
		type(info, R.id.info_password, "secret2");
		info.findViewById(R.id.info_grade).performClick();
		Activity grade = Robolectric.buildActivity(GradeActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
		((ListView) grade.findViewById(R.id.grade_listview)).performItemClick(null, 4, 4);
		// Position 4 in the grade list was just picked; the assertions below expect it to reach
		// the server as grade 7.
		info.findViewById(R.id.btn_reg_wancheng).performClick();

		assertEquals(MainTabActivity.class.getName(), nextScreen(info).getComponent().getClassName());
		// check returns the user only when the password matches, so a non-null result proves the
		// new password was stored.
		State.User user = stub.state.check(phone, "secret2");
		assertNotNull(user);
		assertEquals(7, user.grade);
		assertEquals(user.uid, UserInfoObject.getInstance(info).getUid());
		assertTrue(UserInfoObject.isLogin());
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() throws Exception {
		String phone = "13900006003";
		// The account starts with the old password that the reset has to replace.
		stub.state.register(phone, "secret1");
		Activity lost = Robolectric.buildActivity(LostPassWordActivity.class, new Intent()).setup().get();
		type(lost, R.id.lost_password_input_phone, phone);
		lost.findViewById(R.id.lost_password_get_code).performClick();
		waitFor(() -> stub.code(phone) != null);
		type(lost, R.id.lost_password_input_code, stub.code(phone));
		type(lost, R.id.lost_password_input_password, "newpass3");
		lost.findViewById(R.id.lost_password_sure).performClick();
		// The screen finishes itself only after the reset succeeds, so finishing is the signal to
		// wait for.
		waitFor(lost::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// This local shadows the field, but logIn also sets the field, so closeLogin still
		// destroys this screen.
		LoginActivity login = logIn(phone, "newpass3", MainTabActivity.class.getName());
		assertEquals(MainTabActivity.class.getName(), nextScreen(login).getComponent().getClassName());
		assertTrue(UserInfoObject.isLogin());
	}

	@Test
	public void aNewNicknameIsSavedAndShownAgain() throws Exception {
		State.User user = stub.state.register("13900006004", "secret1");
		// The server record is copied into the singleton by hand, which stands for a login without
		// opening the login screen or the TCP link.
		UserInfoObject me = UserInfoObject.getInstance(RuntimeEnvironment.getApplication());
		me.setUid(user.uid);
		me.setUsername(user.username);
		me.setNickname(user.nickname);
		me.setLogin(true);

		Activity profile = Robolectric.buildActivity(ChangeMyInfoActivity.class, new Intent()).setup().get();
		profile.findViewById(R.id.change_nickname_relativelayout).performClick();
		Activity nick = Robolectric.buildActivity(NickNameActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		type(nick, R.id.info_nick_name_change, "小红");
		// Leaving through the back button is what sends the new nickname.
		nick.findViewById(R.id.subfragment_back_btn).performClick();
		waitFor(nick::isFinishing);
		assertEquals("小红", stub.state.user(user.uid).nickname);

		// A second profile screen, built fresh, has to read the nickname back from what was saved.
		Activity again = Robolectric.buildActivity(ChangeMyInfoActivity.class, new Intent()).setup().get();
		assertEquals("小红", ((TextView) again.findViewById(R.id.info_nick_name_change)).getText().toString());
	}

	/** Connects the app's TCP link as start-up does, then logs in from the login screen. */
	private LoginActivity logIn(String name, String password, String target) throws Exception {
		// The login goes over the app's TCP link, so that link has to be up before the login
		// screen is built.
		TestServers.connectApp();
		login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("targetActivity", target)).setup();
		LoginActivity a = login.get();
		type(a, R.id.username_edittext, name);
		type(a, R.id.password_edittext, password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The one-element array lets the lambda keep the intent, since getNextStartedActivity removes
	 * it from the queue and a second call would not return it.
	 */
	private static Intent nextScreen(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * The condition is checked once before any idling, so one that already holds costs no time;
	 * otherwise it is checked after each of at most 250 TestServers.idleFor(20) steps, and the
	 * test fails if it never holds.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 250 && !ok; i++) {
			TestServers.idleFor(20);
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}
}
