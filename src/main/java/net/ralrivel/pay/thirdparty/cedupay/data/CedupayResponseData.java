package net.ralrivel.pay.thirdparty.cedupay.data;

/**
 * 支付结果（解密后的平台应答）
 */
public class CedupayResponseData {
}
