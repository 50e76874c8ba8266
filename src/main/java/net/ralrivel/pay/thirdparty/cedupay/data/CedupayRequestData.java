/*
 * Request holder for the payment call. Gson and Java serialization skip transient fields, so a
 * serialized request carries only the merchant number and the royalty parameter string. The key,
 * gateway and royalty list stay in memory for the caller.
 */
package net.ralrivel.pay.thirdparty.cedupay.data;

import java.util.List;

/**
 * 支付请求；加密发送时只带商户号与分润串，密钥、网关和分润列表不进报文
 */
public class CedupayRequestData {
	private String merchantNo;
	private transient String privateKey;
	private transient String paycenterGateway;
	private transient List<Royalty> royalties;
	/**
	 * Has a setter but no getter, so it is read only through serialization.
	 */
	private String royaltyParameters;

	public String getMerchantNo() {
		return merchantNo;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPaycenterGateway() {
		return paycenterGateway;
	}

	public void setPaycenterGateway(String paycenterGateway) {
		this.paycenterGateway = paycenterGateway;
	}

	public List<Royalty> getRoyalties() {
		return royalties;
	}

	public void setRoyalties(List<Royalty> royalties) {
		this.royalties = royalties;
	}

	public void setRoyaltyParameters(String royaltyParameters) {
		this.royaltyParameters = royaltyParameters;
	}
}
