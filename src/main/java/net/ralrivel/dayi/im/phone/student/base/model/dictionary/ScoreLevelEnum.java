/*
 * Models the five-step score a student gives, ordered from worst at key 1 to best at key 5. parse
 * maps a stored key back to its constant, and getEnumValues lists all five in that same order.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 学生评分等级
 */
public enum ScoreLevelEnum implements IDictionary {
    /**
     * 1：差
     */
    Poor(1, "差"),
    /**
     * 2：不太好
     */
    NoGood(2, "不太好"),
    /**
     * 3：一般
     */
    General(3, "一般"),
    /**
     * 4：满意
     */
    Satisfied(4, "满意"),
    /**
     * 5：很满意
     */
    VerySatisfied(5, "很满意"),;

    private int value;
    private String label;

    ScoreLevelEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Returns the constant whose key matches, so 4 gives Satisfied; any value outside 1 to 5
     * returns null.
     */
    public static ScoreLevelEnum parse(int value) {
        ScoreLevelEnum result = null;
        switch (value) {
            case 1:
                result = ScoreLevelEnum.Poor;
                break;
            case 2:
                result = ScoreLevelEnum.NoGood;
                break;
            case 3:
                result = ScoreLevelEnum.General;
                break;
            case 4:
                result = ScoreLevelEnum.Satisfied;
                break;
            case 5:
                result = ScoreLevelEnum.VerySatisfied;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Declaration order equals key order here, so a list index is the key minus one: index 0 is
     * Poor, index 4 is VerySatisfied.
     */
    public static List<ScoreLevelEnum> getEnumValues() {
        return Arrays.asList(ScoreLevelEnum.values());
    }
}
