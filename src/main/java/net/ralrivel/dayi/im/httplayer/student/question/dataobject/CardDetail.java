/*
 * Request object holding a uid with a card number and card password, all write-only strings;
 * nothing in this class reads them back.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 卡激活请求 */
public class CardDetail extends BaseObject {
	private String uid;
	private String cardNumber;
	private String cardPassword;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}
}
