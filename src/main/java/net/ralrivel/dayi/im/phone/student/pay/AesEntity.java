/*
 * Serializable entity whose three payment-channel checks each return true without any condition.
 */
package net.ralrivel.dayi.im.phone.student.pay;

import java.io.Serializable;

public class AesEntity implements Serializable {

	public boolean isAlipay() {

		return true;
	}

	public boolean isWxpay() {
		return true;
	}

	public boolean isUnionpay() {
		return true;
	}
}
