/*
 * Builds an order number from the current time to the millisecond plus a zero-padded five-digit
 * random suffix.
 */
package net.ralrivel.pay.thirdparty.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CodeTool {
	public synchronized static String getOrderNo() {
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS")
				.format(new Date());
		String random = String.format("%05d", (int) (Math.random() * 100000));
		return time.concat(random);
	}
}
