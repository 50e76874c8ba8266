package net.ralrivel.pay.thirdparty.common.util;

public class StringTool {
    /**
     * 
     * <pre>
     * 功能说明：字符串是否为空判断
     * </pre>
     *
     * @param str 判断字符串
     * @return 是否为空 true空;false非空
     */
    public static boolean isEmpty(String str) {
        // null and whitespace-only strings both count as empty, because of trim().
        return null == str || "".equals(str.trim());
    }
}
