/*
 * Builds an order number from the current time down to the millisecond followed by a zero-padded
 * five-digit random number, giving a 22-character string.
 */
package net.ralrivel.dayi.im.phone.student.pay;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 功能描述:生成系统订单号
 *
 */
public class CodeTool {
    /**
     * 生成随机订单号
     */
    public static synchronized String getOrderNo() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = sdf.format(new Date());
        // 生成一个五位随机数
        Double d = Math.random() * 100000;
        int result = d.intValue();
        DecimalFormat df = new DecimalFormat("00000");
        String ordernum = df.format(result);
        date = date + ordernum;
        return date;
    }
}
