/*
 * Response object wrapping a list of Coupon entries, returned as stored.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

public class CouponListResObject extends BaseObject {
	private List<Coupon> list;

	public List<Coupon> getList() {
		return list;
	}
}
