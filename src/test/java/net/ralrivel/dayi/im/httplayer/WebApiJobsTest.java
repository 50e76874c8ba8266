/*
 * Runs start-up and registration jobs through the app's webservice classes against the stub. The
 * registration test first asks for a code, then checks that a wrong code is refused and the code
 * the stub holds for the phone is accepted. It then registers once and again, where the repeat
 * must fail. The province test reads the stub's seeded province list.
 */
package net.ralrivel.dayi.im.httplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.qualatia.dayi.TestServers;
import com.qualatia.dayi.TestServers.Inbox;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;
import net.ralrivel.dayi.im.httplayer.both.area.webservice.GetProvinceList;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.CheckMobileAndValidNumberOjbect;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.login_register.webservice.CheckMobileAndVaildNumber;
import net.ralrivel.dayi.im.httplayer.both.login_register.webservice.Register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web API jobs of start-up and registration, through the app's own webservice classes and the stub. */
@RunWith(RobolectricTestRunner.class)
public class WebApiJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final Inbox inbox = new Inbox();

	@Test
	public void registerWithTheSentCodeOnly() throws Exception {
		String phone = "13900002222";
		// With no code, the request only asks the stub to send one.
		assertEquals(0, checkPhone(phone, null).arg2);
		// The wrong code is chosen to differ from the sent one: "111111" if the stub's code is
		// "000000", otherwise "000000".
		assertTrue(checkPhone(phone, "000000".equals(TestServers.get().code(phone)) ? "111111" : "000000").arg2 < 0);
		// The code is read back from the stub for the same phone.
		assertEquals(0, checkPhone(phone, TestServers.get().code(phone)).arg2);

		UserInfoObject user = new UserInfoObject();
		user.setUsername(phone);
		user.setPassword("secret1");
		user.setGrade(7);
		new Register(inbox, app).StartRequest(user);
		Message registered = inbox.next();
		assertEquals(0, registered.arg2);
		// A successful registration returns the user with a uid set.
		assertNotNull(((UserInfoObject) registered.obj).getUid());

		// Same phone again: the stub refuses with a negative result.
		new Register(inbox, app).StartRequest(user);
		assertTrue(inbox.next().arg2 < 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void provincesComeFromTheSeed() throws Exception {
		TestServers.get();
		new GetProvinceList(inbox, app).StartRequest();
		List<Province> provinces = (List<Province>) inbox.next().obj;
		// The seed holds 3 provinces, with 北京 first.
		assertEquals(3, provinces.size());
		assertEquals("北京", provinces.get(0).getName());
	}

	private Message checkPhone(String phone, String code) throws Exception {
		TestServers.get();
		CheckMobileAndValidNumberOjbect request = new CheckMobileAndValidNumberOjbect();
		request.setUserphone(phone);
		request.setCode(code);
		new CheckMobileAndVaildNumber(inbox, app).StartRequest(request);
		return inbox.next();
	}
}
