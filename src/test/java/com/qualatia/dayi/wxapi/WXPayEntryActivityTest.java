/*
 * Opens the pay screen with a card, then sends pay requests through the SDK factory and feeds each
 * started intent back with newIntent, checking the unpaid outcome and then the paid one.
 */
package com.qualatia.dayi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualatia.dayi.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PayCard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The WeChat stand-in answers the checkout unpaid; only a test's setPaid(true) lets it finish. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	/**
	 * The paid flag is static, so it is reset after each test to keep later tests unpaid.
	 */
	@After
	public void unpaid() {
		WXAPIFactory.setPaid(false);
	}

	@Test
	public void payAnswersUnpaidUnlessTestSaysPaid() {
		Intent start = new Intent().putExtra("payCard",
				new Gson().fromJson("{\"no\":\"1\",\"desc\":\"答疑卡10次\",\"price\":\"30\"}", PayCard.class))
				.putExtra("isDayiCard", true);
		start.setClassName("com.qualatia.dayi", WXPayEntryActivity.class.getName());
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, start).setup();
		WXPayEntryActivity a = c.get();
		// The card JSON's price "30" is shown as 30元.
		assertEquals("30元", ((TextView) a.findViewById(R.id.cardPrice)).getText().toString());

		WXAPIFactory.createWXAPI(a, WXPayEntryActivity.wxAppId).sendReq(new PayReq());
		// The reply arrives as a started activity; passing its intent to newIntent delivers it to
		// the same screen.
		c.newIntent(shadowOf(a).getNextStartedActivity());
		assertEquals("支付失败", ((TextView) a.findViewById(R.id.weixin_response_tv)).getText().toString());

		WXAPIFactory.setPaid(true);
		WXAPIFactory.createWXAPI(a, WXPayEntryActivity.wxAppId).sendReq(new PayReq());
		c.newIntent(shadowOf(a).getNextStartedActivity());
		// On success the screen starts another activity with a text built from the card's
		// description, and finishes itself.
		assertEquals("您已经成功购买答疑卡10次", shadowOf(a).getNextStartedActivity().getStringExtra("text"));
		assertTrue(a.isFinishing());
	}
}
