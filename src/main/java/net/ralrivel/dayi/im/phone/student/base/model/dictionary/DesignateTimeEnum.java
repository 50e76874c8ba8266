/*
 * Lists four selectable time spans, each pairing a numeric key and a display label with the span's
 * length in hours in num. parse turns a stored key back into a constant, and getEnumValues
 * supplies every constant in declaration order.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import java.util.Arrays;
import java.util.List;

public enum DesignateTimeEnum implements IDictionary {
    OneHour(1, "1小时", 1),
    TwelveHours(2, "12小时", 12),
    TwentyFourHours(3, "24小时", 24),
    FortyEightHours(4, "48小时", 48),;

    private int value;
    private String label;
    private int num;

    DesignateTimeEnum(int value, String label, int num) {
        this.value = value;
        this.label = label;
        this.num = num;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getNum() {
        return num;
    }

    /**
     * Maps a key to its constant: for example, 3 gives TwentyFourHours, whose num is 24. Keys
     * outside 1 to 4 fall to default and return null, so callers must check the result.
     */
    public static DesignateTimeEnum parse(int value) {
        DesignateTimeEnum result = null;
        switch (value) {
            case 1:
                result = DesignateTimeEnum.OneHour;
                break;
            case 2:
                result = DesignateTimeEnum.TwelveHours;
                break;
            case 3:
                result = DesignateTimeEnum.TwentyFourHours;
                break;
            case 4:
                result = DesignateTimeEnum.FortyEightHours;
                break;
            default:
                break;
        }
        return result;
    }

    public static List<DesignateTimeEnum> getEnumValues() {
        return Arrays.asList(DesignateTimeEnum.values());
    }
}
