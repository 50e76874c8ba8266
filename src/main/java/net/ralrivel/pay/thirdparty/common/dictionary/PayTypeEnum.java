/*
 * Lists the supported payment channels. Each carries a numeric code, a display label and a payment
 * method string, exposed through the IDictionary code and label getters. parse maps a stored code
 * back to its constant.
 */
package net.ralrivel.pay.thirdparty.common.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 交易类型枚举类
 */
public enum PayTypeEnum implements IDictionary {
    EBANK(1, "网上银行", "bankpay"), 
    ALIPAY(2, "支付宝支付", "alipay"), 
    TENPAY(3, "微信支付", "tenpay"), 
    UNIONPAY(4, "中国银联支付", "unionpay"), 
    CCBPAY(5, "建行支付", "ccbpay");

    private int value;
    private String label;
    private String paymethod;

    PayTypeEnum(int value, String label, String paymethod) {
        this.value = value;
        this.label = label;
        this.paymethod = paymethod;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public String getPaymethod() {
        return this.paymethod;
    }

    /**
     * Codes outside 1 to 5 match no case and yield null, so callers must handle a missing match.
     * For example, parse(3) gives TENPAY.
     */
    public static PayTypeEnum parse(int value) {
        PayTypeEnum result = null;
        switch (value) {
            case 1:
                result = PayTypeEnum.EBANK;
                break;
            case 2:
                result = PayTypeEnum.ALIPAY;
                break;
            case 3:
                result = PayTypeEnum.TENPAY;
                break;
            case 4:
                result = PayTypeEnum.UNIONPAY;
                break;
            case 5:
                result = PayTypeEnum.CCBPAY;
                break;
        }

        return result;
    }

    /**
     * 获得该类型的所有枚举项
     * 
     * @return
     */
    public static List<PayTypeEnum> getEnumValues() {
        // Arrays.asList wraps a fresh copy of values(), giving a fixed-size list in declaration
        // order. Adding or removing entries throws.
        return Arrays.asList(values());
    }
}
