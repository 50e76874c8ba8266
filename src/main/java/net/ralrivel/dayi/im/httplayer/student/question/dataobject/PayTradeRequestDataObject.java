/*
 * Combines order inputs (user, card no, type id, coupon, device id, isScore) with an out_trade_no
 * that has only a getter, so this class itself never writes that value.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 下单请求，应答同形带 out_trade_no */
public class PayTradeRequestDataObject extends BaseObject {
	private String uid;
	private String no;
	private String typeid;
	private String coupon;
	private String deviceId;
	/**
	 * An int, so it reads 0 until setIsScore is called.
	 */
	private int isScore;
	/**
	 * Read-only here; it stays null on an object built only through the setters.
	 */
	private String out_trade_no;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setIsScore(int isScore) {
		this.isScore = isScore;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}
}
