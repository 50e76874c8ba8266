/*
 * Coupon-list request holding uid, type and typeId as write-only strings, each null unless its
 * setter runs.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class CouponListRequestObject extends BaseObject {
	private String uid;
	private String type;
	private String typeId;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
