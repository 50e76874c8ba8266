package com.alipay.android.app.lib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the Alipay mobile SDK's Result (not served by any registry): resultStatus reads like "支付成功(9000)". */
public class Result {
	public String resultStatus;

	public Result(String raw) {
		Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(raw == null ? "" : raw);
		String code = m.find() ? m.group(1) : "";
		String label = "9000".equals(code) ? "支付成功" : "6001".equals(code) ? "用户取消" : "支付失败";
		resultStatus = label + "(" + code + ")";
	}
}
