/*
 * One royalty split: receiving account, amount and remark, fixed in the constructor; the amount is
 * a string, so no number format is checked here.
 */
package net.ralrivel.pay.thirdparty.cedupay.data;

/**
 * 分润：收款账户、金额、备注
 */
public class Royalty {
	private String royAccount;
	private String royAmount;
	private String royRemark;

	public Royalty(String royAccount, String royAmount, String royRemark) {
		this.royAccount = royAccount;
		this.royAmount = royAmount;
		this.royRemark = royRemark;
	}

	public String getRoyAccount() {
		return royAccount;
	}

	public String getRoyAmount() {
		return royAmount;
	}

	public String getRoyRemark() {
		return royRemark;
	}
}
