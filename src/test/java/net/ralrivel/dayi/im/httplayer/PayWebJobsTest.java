/*
 * Checks cards, activation, coupons, account and orders through the app's webservice classes
 * against the stub. Before each test, a fresh student with a new phone number is registered in the
 * stub state and installed as the app's current user. Each request's reply is read as a Message
 * from the Inbox, where arg2 is the result code (0 on success, negative on failure) and obj the
 * payload. Some tests also read or change the stub state directly, such as its orders or the
 * user's mobile.
 */
package net.ralrivel.dayi.im.httplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import com.qualatia.dayi.TestServers;
import com.qualatia.dayi.TestServers.Inbox;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CardDetail;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CardPayDetail;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CouponListRequestObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.CouponListResObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailList;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayCard;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayInfoRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayListRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayTradeRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.CreatePayTrade;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetCardActivition;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetCouponList;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetDayiCardList;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetMyAccountDetail;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetPayDetaioInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetPracticecard;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetStudentAccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** Cards, activation, coupons, account and orders through the app's webservice classes and the stub. */
@RunWith(RobolectricTestRunner.class)
public class PayWebJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final Inbox inbox = new Inbox();
	/**
	 * Static, so it keeps counting across tests and no two students share a username.
	 */
	private static int students;
	private State.User user;

	@Before
	public void newStudent() throws Exception {
		State state = TestServers.get().state;
		// Pre-increment, so the first name is 13700000001: seven fixed digits plus a zero-padded
		// four-digit count.
		user = state.register(String.format("1370000%04d", ++students), "secret1");
		UserInfoObject u = new UserInfoObject();
		u.setUid(user.uid);
		// Only the uid is set on the installed user; the webservices see this student as the
		// current one.
		UserInfoObject.setUserInfoObject(u);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void dayiCardsComeFromTheSeed() throws Exception {
		PayListRequestDataObject req = new PayListRequestDataObject();
		req.setUid(user.uid);
		new GetDayiCardList(inbox, app).StartRequest(req);
		// StartRequest answers through the Inbox; next() waits for the Message, and its obj holds
		// the parsed list.
		List<PayCard> cards = (List<PayCard>) inbox.next().obj;
		assertEquals(2, cards.size());
		assertEquals("10次答疑", cards.get(0).getDesc());
	}

	@Test
	public void aCardNumberActivatesOnce() throws Exception {
		// Success adds a 300-minute duration card, which the account detail then shows.
		assertEquals(0, activate("DY20260002", "274951").arg2);
		assertEquals("300分钟", accountDetail().getDurationCard().getRemain());
		// The same card number again fails with the stub's already-activated message.
		Message again = activate("DY20260002", "274951");
		assertTrue(again.arg2 < 0);
		assertEquals("该卡已被激活", again.obj);
		// An unknown number and a wrong password both fail, and the remaining time staying at 300
		// minutes shows neither added anything.
		assertTrue(activate("DY20269999", "274951").arg2 < 0);
		assertTrue(activate("DY20260001", "000000").arg2 < 0);
		assertEquals("300分钟", accountDetail().getDurationCard().getRemain());
	}

	@Test
	public void aTradeStaysUnpaid() throws Exception {
		PayTradeRequestDataObject req = new PayTradeRequestDataObject();
		req.setUid(user.uid);
		req.setNo("1");
		new CreatePayTrade(inbox, app).StartRequest(req);
		// The reply echoes the request with the new order number, which is then looked up in the
		// stub's orders map.
		String no = ((PayTradeRequestDataObject) inbox.next().obj).getOut_trade_no();
		assertFalse(TestServers.get().state.orders.get(no).paid);
		new GetStudentAccountInfo(inbox, app).StartRequest();
		// Creating the trade without paying adds no time, so the total stays 0.
		assertEquals(0, ((StudentAccountDataObject) inbox.next().obj).getTotalTime());
	}

	@Test
	public void theFreeCardNeedsABoundMobileAndComesOnce() throws Exception {
		// Without a bound mobile, the stub answers -2. Once one is bound, the first claim succeeds
		// and a second gets -1.
		user.mobile = null;
		assertEquals(-2, practiceCard().arg2);
		user.mobile = user.username;
		assertEquals(0, practiceCard().arg2);
		assertEquals(-1, practiceCard().arg2);
		// Only the single successful claim is credited: 30 minutes.
		assertEquals("30分钟", accountDetail().getDurationCard().getRemain());
	}

	@Test
	public void couponsForACardAndTheBestOneIsTaken() throws Exception {
		// With no type set, both coupons are listed. With type and type id "1", only those for
		// that card come back, and C102 is first.
		CouponListRequestObject req = new CouponListRequestObject();
		req.setUid(user.uid);
		new GetCouponList(inbox, app).StartRequest(req);
		assertEquals(2, ((CouponListResObject) inbox.next().obj).getList().size());
		req.setType("1");
		req.setTypeId("1");
		new GetCouponList(inbox, app).StartRequest(req);
		assertEquals("C102", ((CouponListResObject) inbox.next().obj).getList().get(0).getId());

		PayInfoRequestDataObject price = new PayInfoRequestDataObject();
		price.setUid(user.uid);
		price.setTypeid("3");
		// The stub picks coupon C101 for type "3", and the price after it is 118; the float is
		// compared within 0.001.
		new GetPayDetaioInfo(inbox, app).StartRequest(price);
		CardPayDetail detail = (CardPayDetail) inbox.next().obj;
		assertEquals("C101", detail.getCouponId());
		assertEquals(118f, detail.getPayRmb(), 0.001f);
	}

	/**
	 * Sends one activation for this student and returns the raw Message, so callers can read arg2
	 * and obj.
	 */
	private Message activate(String number, String password) throws Exception {
		CardDetail card = new CardDetail();
		card.setUid(user.uid);
		card.setCardNumber(number);
		card.setCardPassword(password);
		new GetCardActivition(inbox, app).StartRequest(card);
		return inbox.next();
	}

	private Message practiceCard() throws Exception {
		UserInfoObject u = new UserInfoObject();
		u.setUid(user.uid);
		// This webservice takes the user in its constructor rather than in StartRequest.
		new GetPracticecard(u, inbox, app).StartRequest();
		return inbox.next();
	}

	/**
	 * Fetches the student's account detail and returns the parsed payload.
	 */
	private MyAccountDetailList accountDetail() throws Exception {
		MyAccountDetailRequestDataObject req = new MyAccountDetailRequestDataObject();
		req.setUid(user.uid);
		new GetMyAccountDetail(inbox, app).StartRequest(req);
		return (MyAccountDetailList) inbox.next().obj;
	}
}
