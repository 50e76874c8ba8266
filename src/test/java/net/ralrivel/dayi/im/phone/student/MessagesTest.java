/*
 * Adds notes for the stub student through activityNote, whose target is AboutActivity, and drives
 * MessageListActivity and MainTabActivity. The test idles the looper so webservice answers land
 * before checks. unread() asks the stub for the current user's count through GetMessageCount and
 * returns it as a string. The polling test runs KeepLiveService briefly and checks that it stores
 * the newest message id in the "sp" preferences under "<uid>_maxMsgId". It also checks that the
 * tab dot follows.
 */
package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.message.webservice.GetMessageCount;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.message.controller.MessageListActivity;
import net.ralrivel.dayi.im.phone.student.message.model.adapter.MessageAdapter;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.AboutActivity;
import net.ralrivel.dayi.im.phone.student.service.KeepLiveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.State;

/** Messages on the stub: the list shows the server's messages, reading one marks it read there; polling finds new ones and the messages tab shows a dot until they are read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * The target type "activity", with a custom_value naming AboutActivity, makes a tap on the
	 * note open that screen, as the first test asserts.
	 */
	private static State.Note activityNote() throws Exception {
		State.Note n = TestServers.get().state.addNote(MeTestSupport.student, "系统", "新活动");
		n.app_target_type = "activity";
		n.app_target_params = "[{\"custom_key\":\"\",\"custom_value\":\"" + AboutActivity.class.getName() + "\"}]";
		return n;
	}

	private static String unread() throws Exception {
		TestServers.Inbox inbox = new TestServers.Inbox();
		// Asks for the count of the user installed by MeTestSupport.login.
		new GetMessageCount(inbox, RuntimeEnvironment.getApplication()).StartRequest(UserInfoObject.getInstance(RuntimeEnvironment.getApplication()));
		return (String) inbox.next().obj;
	}

	@Test
	public void listShowsServerMessagesAndReadingOneLowersTheUnreadCount() throws Exception {
		MeTestSupport.login();
		activityNote();
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.message_listview);
		MessageAdapter adapter = (MessageAdapter) listView.getAdapter();
		TestServers.idleFor(600);
		// Two items: the note the new student already holds plus the added one. The added one is
		// first.
		assertEquals(2, adapter.arrayList.size());
		assertEquals("新活动", adapter.arrayList.get(0).getNote());
		assertEquals("2", unread());

		// Tapping the first item marks it read on the stub, so the count drops from "2" to "1",
		// and opens its target with from=message.
		listView.performItemClick(null, 0, 0);
		TestServers.idleFor(300);

		assertEquals("1", unread());
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("message", opened.getStringExtra("from"));
	}

	@Test
	public void aPolledMessageShowsTheDotOnTheMessagesTabAndReadingItClearsIt() throws Exception {
		MeTestSupport.login();
		// Marks the student's existing note read, so the tab starts with no dot.
		MeTestSupport.student.notes.get(0).read = true;
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		View dot = tabs.findViewById(R.id.main_tab_message_unread);
		TestServers.idleFor(300);
		assertEquals(View.GONE, dot.getVisibility());

		State.Note n = activityNote();
		Application app = RuntimeEnvironment.getApplication();
		// The service runs for 600 ms of idling to poll, then is destroyed so it does not keep
		// polling in later steps.
		ServiceController<KeepLiveService> controller = Robolectric.buildService(KeepLiveService.class).create();
		TestServers.idleFor(600);
		controller.destroy();
		String key = MeTestSupport.student.uid + "_maxMsgId";
		// The stored id must equal the new note's id; the -1 default fails if nothing was stored.
		assertEquals(Integer.parseInt(n.id), app.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt(key, -1));
		// More idling lets the tab pick up the new unread state.
		TestServers.idleFor(300);
		assertEquals(View.VISIBLE, dot.getVisibility());

		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		// The list loads before its first item, the unread note, is tapped.
		TestServers.idleFor(600);
		((ListView) list.findViewById(R.id.message_listview)).performItemClick(null, 0, 0);
		TestServers.idleFor(600);
		assertEquals(View.GONE, dot.getVisibility());
	}
}
