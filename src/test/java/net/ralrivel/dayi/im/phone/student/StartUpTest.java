/*
 * Starts the welcome screen in two stored states and reads which screen it opens next. It also
 * checks that the switch-tab broadcast moves the main tab screen's selection. The welcome screen
 * starts its next screen only after time passes, so nextScreen polls until an intent appears or
 * the attempts run out.
 */
package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatia.dayi.TestServers;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.welcome.controller.UserFristActivity;
import net.ralrivel.dayi.im.phone.student.welcome.controller.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up: the guide on a first run, the main tabs after a saved login; the switchtab broadcast. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aFirstRunShowsTheGuide() throws Exception {
		// Only makes sure the stub servers are running. Nothing is registered or saved, so the
		// welcome screen sees a first run.
		TestServers.get();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(UserFristActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void aSavedLoginLogsInAndOpensTheMainTabs() throws Exception {
		TestServers.get().state.register("13900005555", "secret1");
		// Marks the guide as seen in the welcome screen's own preferences, so start-up takes the
		// saved-login path instead.
		app.getSharedPreferences(WelcomeActivity.class.getName(), Context.MODE_PRIVATE).edit().putInt("first_open_1.0", 1).commit();
		UserInfoObject user = UserInfoObject.getInstance(app);
		user.setUsername("13900005555");
		user.setPassword("secret1");
		// Persists the credentials of the stub user registered above, which the welcome screen
		// then uses to log in.
		UserInfoObject.saveLoginInfo(app);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals(MainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals(true, UserInfoObject.isLogin());
	}

	@Test
	public void theSwitchTabBroadcastChangesTheTab() throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(0, main.getCurrentTabIndex());
		// The broadcast is restricted to this app's package. Index 3 moves the selection away from
		// the starting tab 0.
		app.sendBroadcast(new Intent(MainTabActivity.ACTION_SWITCH_TAB).setPackage(app.getPackageName())
				.putExtra(MainTabActivity.EXTRA_SWITCH_TAB_INDEX, 3));
		TestServers.idleFor(200);
		assertEquals(3, main.getCurrentTabIndex());
	}

	private Intent nextScreen() throws InterruptedException {
		Intent next = null;
		// Stops at the first started intent. 300 turns of 20 ms give about six seconds before
		// assertNotNull fails.
		for (int i = 0; i < 300 && next == null; i++) {
			TestServers.idleFor(20);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}
}
