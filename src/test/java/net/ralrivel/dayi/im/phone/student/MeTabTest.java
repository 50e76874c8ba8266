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

/** J30: the me tab shows the logged-in user's account and a dot while the stub holds unread messages. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void showsAccountAndUnreadDot() throws Exception {
		MeTestSupport.login();
		MyInfoActivity me = Robolectric.buildActivity(MyInfoActivity.class).setup().get();

		assertEquals("小明", ((TextView) me.findViewById(R.id.myinfo_username)).getText().toString());
		assertEquals("初一", ((TextView) me.findViewById(R.id.myinfo_nianji)).getText().toString());
		assertEquals("江苏-南京", ((TextView) me.findViewById(R.id.myinfo_city)).getText().toString());

		View dot = me.findViewById(R.id.iv_my_info_msg_news);
		TestServers.idleFor(400);
		assertEquals(View.VISIBLE, dot.getVisibility());
		MeTestSupport.answer(me, "handler", 9437285, 0, "0");
		assertEquals(View.GONE, dot.getVisibility());
	}
}
