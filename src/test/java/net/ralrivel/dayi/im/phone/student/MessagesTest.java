package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualatia.dayi.R;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.message.dataobject.MessageDataObject;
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
import org.robolectric.shadows.ShadowChoreographer;

/** J32/J33: reading a message marks it read and opens its screen; a polled message moves the last seen id. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private static final String MESSAGES = "[{\"id\":\"12\",\"nickname\":\"系统\",\"note\":\"新活动\",\"new_message\":\"1\","
			+ "\"app_target_type\":\"activity\",\"app_target_params\":\"[{\\\"custom_key\\\":\\\"\\\",\\\"custom_value\\\":"
			+ "\\\"net.ralrivel.dayi.im.phone.student.myinfo.controller.AboutActivity\\\"}]\"},"
			+ "{\"id\":\"9\",\"nickname\":\"老师\",\"note\":\"已回答\",\"new_message\":\"0\"}]";

	private static List<MessageDataObject> messages() {
		return new Gson().fromJson(MESSAGES, new TypeToken<List<MessageDataObject>>() {}.getType());
	}

	private static boolean refreshSent(Application app) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.refresh.message".equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void readingAMessageMarksItReadAndOpensItsScreen() {
		MeTestSupport.login();
		// the loading dialog spins forever: frames must not advance the clock
		ShadowChoreographer.setPaused(true);
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.message_listview);
		MessageAdapter adapter = (MessageAdapter) listView.getAdapter();
		adapter.arrayList.addAll(messages());
		adapter.notifyDataSetChanged();
		FrameLayout parent = new FrameLayout(list);
		assertEquals(android.view.View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.message_item_new).getVisibility());

		listView.performItemClick(null, 0, 0);

		assertEquals("0", adapter.arrayList.get(0).getNew_message());
		assertEquals(android.view.View.GONE, adapter.getView(0, null, parent).findViewById(R.id.message_item_new).getVisibility());
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("message", opened.getStringExtra("from"));
		assertTrue(refreshSent(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void polledMessagesMoveTheLastSeenId() throws Exception {
		MeTestSupport.login();
		ServiceController<KeepLiveService> controller = Robolectric.buildService(KeepLiveService.class).create();
		Application app = RuntimeEnvironment.getApplication();

		MeTestSupport.answer(controller.get(), "handler", 9437248, 0, messages());

		assertEquals(12, app.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt("7_maxMsgId", -1));
		assertTrue(refreshSent(app));
		controller.destroy();
	}
}
