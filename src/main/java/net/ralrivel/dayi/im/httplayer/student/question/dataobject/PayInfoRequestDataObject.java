/*
 * Carries a user id, a type id and a coupon code, all Strings set by callers; there are no
 * getters, and coupon stays null unless set.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class PayInfoRequestDataObject extends BaseObject {
	private String uid;
	private String typeid;
	private String coupon;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
}
