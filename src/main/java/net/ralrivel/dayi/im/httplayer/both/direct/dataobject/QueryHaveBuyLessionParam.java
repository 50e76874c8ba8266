/*
 * Request object holding uid and cardNo, both write-only strings that stay null unless set.
 */
package net.ralrivel.dayi.im.httplayer.both.direct.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class QueryHaveBuyLessionParam extends BaseObject {
	private String uid;
	private String cardNo;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
