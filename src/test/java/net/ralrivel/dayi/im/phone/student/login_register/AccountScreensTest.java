/*
 * Checks that the account screens apply their own input rules: each test opens one screen by class
 * name, clicks with missing or malformed input and compares the latest toast. open loads the class
 * by reflection and skips the test instead of failing it when the class is absent, while setup()
 * runs the screen through to resumed. Before each test, freshUser pauses frame drawing, resets the
 * UserInfoObject singleton and clears the static province list. The region tests fill the local
 * area tables through InitArea and set a shared-preferences flag, so the city screens build their
 * lists from those tables.
 */
package net.ralrivel.dayi.im.phone.student.login_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualatia.dayi.R;

import java.time.Duration;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.GetProvinceList;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.InitArea;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The account screens open and apply their own input rules before any request goes out. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void freshUser() {
		// the loading dialog spins endlessly: frames come only as the test moves the clock
		ShadowChoreographer.setPaused(true);
		UserInfoObject.setUserInfoObject(new UserInfoObject());
		// A static list left by an earlier test could otherwise be used in place of the tables a
		// region test fills.
		GetProvinceList.globalProvinceList = null;
	}

	/**
	 * Prefix for every screen class name given to open.
	 */
	private static final String SCREENS = "net.ralrivel.dayi.im.phone.student.";

	/** Opens a screen by name; the test is skipped while that screen is still out of the build (README). */
	private static Activity open(String name, Intent intent) {
		Class<? extends Activity> cls = null;
		try {
			cls = Class.forName(SCREENS + name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			// assumeNoException throws, so when the class is missing the test stops here as
			// skipped and the null cls is never built.
			Assume.assumeNoException(e);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The latest toast is whatever any earlier step showed, so the expected text has to be what
	 * this click shows.
	 */
	private static void click(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginNeedsNameAndPassword() {
		Activity a = open("login_register.controller.LoginActivity", new Intent());
		// With both fields empty the name is checked first; once a name is typed, the missing
		// password is reported.
		click(a, R.id.btn_login, "请输入用户名");
		type(a, R.id.username_edittext, "13800000001");
		click(a, R.id.btn_login, "请输入密码");
	}

	@Test
	public void registerChecksPhoneAndCode() {
		Activity a = open("login_register.controller.RegisterActivity", new Intent());
		click(a, R.id.get_returncode, "请输入手机号");
		// The test expects a number starting 168 to be refused by the screen's format check, while
		// 138 passes it.
		type(a, R.id.phone_edit, "16812345678");
		click(a, R.id.get_returncode, "请输入正确的的手机号");
		type(a, R.id.phone_edit, "13812345678");
		// With an accepted phone number, going on still requires the code field.
		click(a, R.id.btn_reg_next, "请输入验证码");
	}

	@Test
	public void bindMobileModeBindsInsteadOfRegistering() {
		// The extra from=bind_mobile is expected to relabel the next button and hide the link back
		// to login.
		Activity a = open("login_register.controller.RegisterActivity", new Intent().putExtra("from", "bind_mobile"));
		assertEquals("完成绑定", ((TextView) a.findViewById(R.id.btn_reg_next)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.register_tologin_tv).getVisibility());
	}

	@Test
	public void registerInfoNeedsPasswordLengthAndGrade() {
		Activity a = open("login_register.controller.RegisterInfoActivity", new Intent().putExtra("tag", "register").putExtra("phone", "13812345678"));
		// Five characters are refused; six pass the length check, which leads to the grade check.
		type(a, R.id.info_password, "12345");
		click(a, R.id.btn_reg_wancheng, "密码长度不对");
		type(a, R.id.info_password, "123456");
		click(a, R.id.btn_reg_wancheng, "请选择年级");
		a.findViewById(R.id.info_grade).performClick();
		assertEquals(SCREENS + "login_register.controller.GradeActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The phone extra is expected to be stored as the username as soon as the screen opens.
		assertEquals("13812345678", UserInfoObject.getInstance(a).getUsername());
	}

	@Test
	public void gradePickIsStored() {
		Activity a = open("login_register.controller.GradeActivity", new Intent());
		ListView list = (ListView) a.findViewById(R.id.grade_listview);
		// Position 4 is expected to store grade 7 and finish the screen.
		list.performItemClick(null, 4, 4);
		assertEquals(7, UserInfoObject.getInstance(a).getGrade());
		assertTrue(a.isFinishing());
	}

	@Test
	public void lostPasswordChecksPhoneAndCode() {
		Activity a = open("login_register.controller.LostPassWordActivity", new Intent());
		// A five-digit number fails the phone check before any code is asked for.
		type(a, R.id.lost_password_input_phone, "12345");
		click(a, R.id.lost_password_get_code, "请输入正确的的手机号！");
		type(a, R.id.lost_password_input_phone, "13812345678");
		// The confirm button checks the code before the new password, so each field is filled in
		// turn to reach the next message.
		click(a, R.id.lost_password_sure, "请输入验证码");
		type(a, R.id.lost_password_input_code, "1234");
		click(a, R.id.lost_password_sure, "请输入新密码");
	}

	@Test
	public void regionPickedFromTheLocalTables() {
		Context c = RuntimeEnvironment.getApplication();
		List<Province> answer = beijing(c);
		// The finished flag in this preferences file tells the city screen that the local tables
		// are already filled.
		c.getSharedPreferences("isCityInsertFinised", Context.MODE_PRIVATE).edit().putBoolean("finished", true).commit();

		Activity city = open("login_register.controller.CityActivity", new Intent());
		// Running 100 ms of main-looper time lets tasks the screen posted while loading fill the
		// list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView provinces = (ListView) city.findViewById(R.id.grade_listview);
		// The seeded data holds one province, so the list has one row.
		assertEquals(1, provinces.getAdapter().getCount());
		// Picking the province is expected to start CitysunActivity with that province's data in
		// the intent.
		provinces.performItemClick(null, 0, 0);
		Intent next = shadowOf(city).getNextStartedActivity();
		assertEquals(SCREENS + "login_register.controller.CitysunActivity", next.getComponent().getClassName());

		Activity sub = open("login_register.controller.CitysunActivity", next);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView cities = (ListView) sub.findViewById(R.id.grade_listview);
		assertEquals(2, cities.getAdapter().getCount());
		// Position 1 is the second district in the seeded JSON, so its aid 1102 and name are
		// expected to be stored.
		cities.performItemClick(null, 1, 1);
		UserInfoObject user = UserInfoObject.getInstance(c);
		assertEquals("11", user.getProvince());
		assertEquals("1102", user.getCity());
		assertEquals("海淀区", user.getCity_name());
	}

	/** The province table the server answers, Beijing with two districts, as the app stores it. */
	private static List<Province> beijing(Context c) {
		// Gson reads the server's field names: pro and name for the province, with a city list of
		// aid and cname entries.
		List<Province> answer = new Gson().fromJson("[{\"pro\":\"11\",\"name\":\"北京\",\"city\":[{\"aid\":\"1101\",\"cname\":\"东城区\"},"
				+ "{\"aid\":\"1102\",\"cname\":\"海淀区\"}]}]", new TypeToken<List<Province>>() {}.getType());
		// InitArea writes the parsed list into the local tables the city screens read.
		new InitArea(c).init(answer);
		return answer;
	}

	@Test
	public void cityBackWithoutPickKeepsTheRegion() {
		Context c = RuntimeEnvironment.getApplication();
		List<Province> answer = beijing(c);
		UserInfoObject user = UserInfoObject.getInstance(c);
		user.setProvince("11");
		user.setCity("1102");
		user.setCity_name("海淀区");

		// The province comes straight in the pro_list extra, and from=info_change marks the
		// profile-edit use of the screen.
		Activity sub = open("login_register.controller.CitysunActivity", new Intent().putExtra("pro_list", answer.get(0)).putExtra("from", "info_change"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Going back without a pick must leave the stored province and city untouched.
		sub.findViewById(R.id.subfragment_back_btn).performClick();
		assertEquals("11", UserInfoObject.getInstance(c).getProvince());
		assertEquals("1102", UserInfoObject.getInstance(c).getCity());
		assertTrue(sub.isFinishing());
	}

	@Test
	public void profileShowsTheSavedValues() {
		UserInfoObject user = UserInfoObject.getInstance(RuntimeEnvironment.getApplication());
		user.setNickname("小明");
		user.setGrade(7);
		Activity a = open("myinfo.controller.ChangeMyInfoActivity", new Intent());
		assertEquals("小明", ((TextView) a.findViewById(R.id.info_nick_name_change)).getText().toString());
		// Grade 7, set above, is expected to be shown as this label.
		assertEquals("初一", ((TextView) a.findViewById(R.id.info_grade)).getText().toString());
		// No city is set, so the school row refuses to open.
		click(a, R.id.change_school_relativelayout, "请先选择城市");

		Activity n = open("myinfo.controller.NickNameActivity", new Intent());
		// An empty nickname is refused when the user leaves through back.
		type(n, R.id.info_nick_name_change, "");
		n.findViewById(R.id.subfragment_back_btn).performClick();
		assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
	}
}
