package com.alipay.android.app.lib;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay mobile SDK's PayAgent (not served by any registry). No Alipay is there:
 * gotoAlipay answers the handler (what 1, obj the raw result) with 4000, unpaid, unless a test
 * called setPaid(true).
 */
public class PayAgent {
	private static boolean paid;
	private Order order;
	private Handler handler;

	public PayAgent(Activity activity) {
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void gotoAlipay() {
		String raw = paid
				? "resultStatus={9000};memo={};result={out_trade_no=\"" + order.out_trade_no + "\"&total_fee=\"" + order.total_fee + "\"&success=\"true\"}"
				: "resultStatus={4000};memo={订单支付失败};result={}";
		handler.obtainMessage(1, raw).sendToTarget();
	}
}
