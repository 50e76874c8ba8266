/*
 * Logs a student in through MeTestSupport, with nickname 小明, grade 7 and 江苏/南京. Before the screen
 * is built, the test adds a 30-minute duration card and 72 gold to the stub user, so the screen's
 * requests see them. It checks the header fields from the current user, then the figures and
 * unread dot after the answers land. Finally it hands the screen's handler an answer with no
 * unread messages.
 */
package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** The me tab shows the logged-in user's account, its figures from the stub, and a dot while the stub holds unread messages. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void showsAccountAndUnreadDot() throws Exception {
		MeTestSupport.login();
		// A duration card of 30, shown on the screen as 30 minutes.
		State.Held card = new State.Held();
		card.duration = true;
		card.amount = 30;
		MeTestSupport.student.held.add(card);
		MeTestSupport.student.goldCount = 72;
		MyInfoActivity me = Robolectric.buildActivity(MyInfoActivity.class).setup().get();

		assertEquals("小明", ((TextView) me.findViewById(R.id.myinfo_username)).getText().toString());
		// Grade 7 is shown as 初一, and the place as province-city.
		assertEquals("初一", ((TextView) me.findViewById(R.id.myinfo_nianji)).getText().toString());
		assertEquals("江苏-南京", ((TextView) me.findViewById(R.id.myinfo_city)).getText().toString());

		View dot = me.findViewById(R.id.iv_my_info_msg_news);
		// Idles so the screen's webservice answers reach the views before they are read.
		TestServers.idleFor(400);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals(" 30分钟", ((TextView) me.findViewById(R.id.myinfo_online_time_context)).getText().toString());
		assertEquals(" 0次", ((TextView) me.findViewById(R.id.myinfo_answer_times_context)).getText().toString());
		assertEquals(" 72个", ((TextView) me.findViewById(R.id.myinfo_gold_beans_context)).getText().toString());
		// Calls the private handler field with a result of 0 and the string "0" as data, in the
		// string form GetMessageCount answers carry. The dot must then hide.
		MeTestSupport.answer(me, "handler", 9437285, 0, "0");
		assertEquals(View.GONE, dot.getVisibility());
	}
}
