/*
 * Runs the pay screens against the stub servers as a newly registered student. newStudent
 * registers a fresh account for each test and installs a logged-in UserInfoObject holding only its
 * uid, which the screens' requests carry. Tests reach into the activities' view fields and
 * adapters directly and wait with waitFor, which moves the main looper on and sleeps real time
 * between checks. Results are checked on screen and in the stub State, in its orders map and the
 * user's held cards.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;
import com.qualatia.dayi.wxapi.WXPayEntryActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailList;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetMyAccountDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The pay screens as a new student uses them, against the stub servers. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
	/**
	 * Static, so the count survives JUnit's new instance per test and each test gets a new number:
	 * the first becomes 13600000001. From 10000 on, %04d prints five digits and the number grows
	 * to twelve.
	 */
	private static int students;
	private State state;
	private State.User user;

	@Before
	public void newStudent() throws Exception {
		// Frames are drawn only as waitFor moves the clock, so screens that keep animating do not
		// keep the looper busy.
		ShadowChoreographer.setPaused(true);
		state = TestServers.get().state;
		user = state.register(String.format("1360000%04d", ++students), "secret1");
		UserInfoObject u = new UserInfoObject();
		u.setUid(user.uid);
		u.setLogin(true);
		UserInfoObject.setUserInfoObject(u);
	}

	@Test
	public void buyingAListedCardOpensACheckoutThatStaysUnpaid() throws Exception {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		ListView list = pay.view.dayiCardListView;
		// The adapter is set only after the card list comes back from the server.
		waitFor(() -> list.getAdapter() != null);
		ListAdapter cards = list.getAdapter();
		assertEquals(2, cards.getCount());
		// getView builds a row outside any layout pass, so the test can read its fields without
		// drawing the list.
		View row = cards.getView(0, null, list);
		assertEquals("¥50", ((TextView) row.findViewById(R.id.item_pay_price)).getText().toString());
		// The buy button on the first card starts the checkout screen.
		row.findViewById(R.id.item_pay_btn).performClick();
		Intent checkout = shadowOf(pay).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), checkout.getComponent().getClassName());

		// The controller is kept so the checkout screen can be handed the intent its pay button
		// started.
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, checkout).setup();
		WXPayEntryActivity wx = c.get();
		wx.findViewById(R.id.btn_pay).performClick();
		// peek leaves the intent in the queue, so the next line can still take it.
		waitFor(() -> shadowOf(wx).peekNextStartedActivity() != null);
		// Delivering the started intent back through newIntent stands for the payment result
		// returning to the checkout screen.
		c.newIntent(shadowOf(wx).getNextStartedActivity());
		assertEquals("支付失败", ((TextView) wx.findViewById(R.id.weixin_response_tv)).getText().toString());
		// orders also asserts that each of the user's orders is unpaid.
		assertEquals(1, orders());
		assertEquals(0, user.held.size());
	}

	@Test
	public void aCardActivatesOnceAndShowsInTheAccount() throws Exception {
		CardActivitionActivity a = Robolectric.buildActivity(CardActivitionActivity.class).setup().get();
		// The first activation leads to the finished screen; reusing the same card or an unknown
		// number starts nothing and shows a toast.
		assertEquals(CardActivitonFinshedActivity.class.getName(), activate(a, "DY20260001", "518306").getComponent().getClassName());
		assertEquals(null, activate(a, "DY20260001", "518306"));
		assertEquals("该卡已被激活", ShadowToast.getTextOfLatestToast());
		assertEquals(null, activate(a, "DY00000000", "518306"));
		assertEquals("卡号或卡密错误", ShadowToast.getTextOfLatestToast());

		TestServers.Inbox inbox = new TestServers.Inbox();
		MyAccountDetailRequestDataObject req = new MyAccountDetailRequestDataObject();
		req.setUid(user.uid);
		// The request posts its reply to the inbox, and next() hands back that message, whose obj
		// is the account detail.
		new GetMyAccountDetail(inbox, a).StartRequest(req);
		MyAccountDetailList data = (MyAccountDetailList) inbox.next().obj;
		// type=time selects the duration list that the rows below are read from.
		MyAccountDetailActivity detail = Robolectric.buildActivity(MyAccountDetailActivity.class,
				new Intent().putExtra("data", data).putExtra("type", "time")).setup().get();
		View row = detail.view.durationListView.getAdapter().getView(0, null, detail.view.durationListView);
		assertEquals("600分钟辅导卡", ((TextView) row.findViewById(R.id.detail_item_name)).getText().toString());
		assertEquals("600分", ((TextView) row.findViewById(R.id.detail_item_remain)).getText().toString());
	}

	@Test
	public void couponsListTheServersRecords() throws Exception {
		// mycoupon=true selects the student's own coupons.
		CouponListActivity a = Robolectric.buildActivity(CouponListActivity.class,
				new Intent().putExtra("mycoupon", true)).setup().get();
		// The count is 0 until the server answers, so the test waits for any row and then checks
		// the exact count.
		waitFor(() -> a.couponAdapter.getCount() > 0);
		assertEquals(2, a.couponAdapter.getCount());
		View row = a.couponAdapter.getView(0, null, a.listview);
		assertEquals("新人优惠券", ((TextView) row.findViewById(R.id.couponTitle)).getText().toString());
		assertEquals("未使用", ((TextView) row.findViewById(R.id.couponStatus)).getText().toString());
	}

	private Intent activate(CardActivitionActivity a, String number, String password) throws Exception {
		// Clearing old toasts lets the condition below match only a toast from this click.
		ShadowToast.reset();
		a.view.cardnumble.setText(number);
		a.view.cardpassword.setText(password);
		a.view.btn.performClick();
		// Either a started screen or a toast ends the wait; when only a toast came,
		// getNextStartedActivity returns null.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Moves the clock on frame by frame (each layout pass lifts its barrier) until the condition holds, 10 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round moves the main looper 20 ms and sleeps 20 ms of real time, giving background
		// threads time to deliver replies. It returns without failing when the condition never
		// holds, so the caller's next assertion reports it.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/**
	 * Counts this user's orders across all of the stub's orders and fails at once if any of them
	 * is paid.
	 */
	private int orders() {
		int n = 0;
		for (State.Order o : state.orders.values()) {
			if (o.uid.equals(user.uid)) {
				assertFalse(o.paid);
				n++;
			}
		}
		return n;
	}
}
