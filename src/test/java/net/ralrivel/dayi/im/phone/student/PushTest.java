/*
 * Tests the push agent set up by UmengHelper. The first test clicks wiperSwitch2 in
 * SettingMessageActivity twice and checks that the agent's enabled state and the "ifPushNotify"
 * flag in the "sp" preferences follow each click. The second takes the agent's private
 * clickHandler by reflection and feeds it a custom push. It then checks the last broadcast the app
 * sent: the switch-tab action, index 4 and the message text.
 */
package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qualatia.dayi.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.SettingMessageActivity;
import net.ralrivel.dayi.im.phone.student.umeng.UmengHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the push switch turns the push agent on and off; a tapped push opens the tab the code names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void settingTurnsPushOffAndOn() throws Exception {
		MeTestSupport.login();
		Application app = RuntimeEnvironment.getApplication();
		UmengHelper.init(app);
		// Lets init work posted to the main looper finish before the agent's state is read.
		shadowOf(Looper.getMainLooper()).idle();
		PushAgent agent = UmengHelper.getPushAgent();
		assertTrue(agent.isEnabled());

		SettingMessageActivity setting = Robolectric.buildActivity(SettingMessageActivity.class).setup().get();
		setting.findViewById(R.id.wiperSwitch2).performClick();
		assertFalse(agent.isEnabled());
		// The default is true, so false here proves the flag was written; the later check uses
		// default false for the same reason.
		assertFalse(app.getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean("ifPushNotify", true));

		setting.findViewById(R.id.wiperSwitch2).performClick();
		assertTrue(agent.isEnabled());
		assertTrue(app.getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean("ifPushNotify", false));
	}

	@Test
	public void tappedPushSwitchesToTabFour() throws Exception {
		MeTestSupport.login();
		Application app = RuntimeEnvironment.getApplication();
		UmengHelper.init(app);
		// Only onActivityCreated is called, on an activity built without setup, so the manager has
		// a MainTabActivity on record without its lifecycle running.
		AppActivityLifecycleManager.getInstance().onActivityCreated(Robolectric.buildActivity(MainTabActivity.class).get(), null);
		Field f = PushAgent.class.getDeclaredField("clickHandler");
		f.setAccessible(true);
		UMessage msg = new UMessage();
		msg.custom = "push-5";
		msg.extra.put("message", "您有新消息");

		((UmengNotificationClickHandler) f.get(UmengHelper.getPushAgent())).dealWithCustomAction(app, msg);

		// Every broadcast the app sent is recorded; the last one is the one from the click
		// handler.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.qualatia.dayi.switchtab", last.getAction());
		// The -1 default fails the check if the index extra is missing.
		assertEquals(4, last.getIntExtra("broadcast_main_switchtab_index", -1));
		assertEquals("您有新消息", last.getStringExtra("NOTIFICATION_EXTRAS"));
	}
}
