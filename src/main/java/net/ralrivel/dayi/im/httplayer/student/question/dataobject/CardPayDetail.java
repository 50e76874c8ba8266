/*
 * Holds the price breakdown of a card payment: the amount fields oldrmb, origiRmb, useRmb and
 * couponRmb, the useScore value, coupon name and id, and payRmb. Every field except payRmb is a
 * String and starts as null until set.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class CardPayDetail extends BaseObject {
	private String oldrmb;
	private String origiRmb;
	private String useScore;
	/**
	 * The only numeric field, so it starts at 0.0. As a float it holds a value such as 0.1 only
	 * approximately: String.valueOf(19.9f) gives "19.9", but sums of floats can drift in the last
	 * digits.
	 */
	private float payRmb;
	private String couponRmb;
	private String couponName;
	private String couponId;
	private String useRmb;
	
	
	public String getOldrmb() {
		return oldrmb;
	}
	public void setOldrmb(String oldrmb) {
		this.oldrmb = oldrmb;
	}
	public String getOrigiRmb() {
		return origiRmb;
	}
	public void setOrigiRmb(String origiRmb) {
		this.origiRmb = origiRmb;
	}
	public String getUseScore() {
		return useScore;
	}
	public void setUseScore(String useScore) {
		this.useScore = useScore;
	}
	public float getPayRmb() {
		return payRmb;
	}
	public void setPayRmb(float payRmb) {
		this.payRmb = payRmb;
	}
	public String getCouponRmb() {
		return couponRmb;
	}
	public void setCouponRmb(String couponRmb) {
		this.couponRmb = couponRmb;
	}
	public String getCouponName() {
		return couponName;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	public String getCouponId() {
		return couponId;
	}
	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}
	public String getUseRmb() {
		return useRmb;
	}
	public void setUseRmb(String useRmb) {
		this.useRmb = useRmb;
	}
	
}
