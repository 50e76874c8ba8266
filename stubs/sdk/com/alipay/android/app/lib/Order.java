package com.alipay.android.app.lib;

/** Stand-in for the Alipay mobile SDK's Order (not served by any registry). */
public class Order {
	String out_trade_no;
	String subject;
	String body;
	String total_fee;
	String notify_url;

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
