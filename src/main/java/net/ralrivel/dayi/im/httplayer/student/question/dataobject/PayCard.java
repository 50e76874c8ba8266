/*
 * Serializable description of a purchasable card in which every value, including both prices, is a
 * String. Only price, oriprice and finalPayRMB can be set; the others are read only.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import java.io.Serializable;

/** 可购买的卡 */
public class PayCard implements Serializable {
	private String no;
	private String type;
	private String desc;
	private String img;
	/**
	 * Prices are Strings, so any arithmetic or comparison needs parsing by the caller.
	 */
	private String price;
	private String oriprice;
	private String times;
	private String callback;
	/**
	 * finalPayRMB has a setter but no getter in this class.
	 */
	private String finalPayRMB;

	public String getNo() {
		return no;
	}

	public String getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriprice() {
		return oriprice;
	}

	public void setOriprice(String oriprice) {
		this.oriprice = oriprice;
	}

	public String getTimes() {
		return times;
	}

	public String getCallback() {
		return callback;
	}

	public void setFinalPayRMB(String finalPayRMB) {
		this.finalPayRMB = finalPayRMB;
	}
}
