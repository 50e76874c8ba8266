/*
 * Defines the subject filter shown to a student: an all-subjects entry plus six subjects, each
 * with a key in value, a label and a code. The constants are declared in an order that differs
 * from key order. So getEnumValues lists General, Math, Chinese, English, Physics, Chemistry,
 * Biology, while parse maps keys independently of that order.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 学生科目
 */
public enum StudentSubjectsEnum implements IDictionary {
    /**
     * 1：全部
     */
    General(1, "全部", 0),
    /**
     * 3：数学
     */
    Math(3, "数学", 2),
    /**
     * 2：语文
     */
    Chinese(2, "语文", 1),
    /**
     * 9：英语
     */
    English(9, "英语", 8),
    /**
     * 6：物理
     */
    Physics(6, "物理", 5),
    /**
     * 5：化学
     */
    Chemistry(5, "化学", 4),
    /**
     * 4：生物
     */
    Biology(4, "生物", 3),;

    private int value;
    private String label;
    /**
     * For the six subjects, code equals the key of the same-named SubjectsEnum constant (Math 2,
     * English 8), and General uses 0.
     */
    private int code;

    StudentSubjectsEnum(int value, String label, int code) {
        this.value = value;
        this.label = label;
        this.code = code;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    /**
     * Keys 1 to 6 and 9 resolve to constants. Keys 7, 8 and every other value return null, because
     * no constant here uses them.
     */
    public static StudentSubjectsEnum parse(int value) {
        StudentSubjectsEnum result = null;
        switch (value) {
            case 1:
                result = StudentSubjectsEnum.General;
                break;
            case 2:
                result = StudentSubjectsEnum.Chinese;
                break;
            case 3:
                result = StudentSubjectsEnum.Math;
                break;
            case 4:
                result = StudentSubjectsEnum.Biology;
                break;
            case 5:
                result = StudentSubjectsEnum.Chemistry;
                break;
            case 6:
                result = StudentSubjectsEnum.Physics;
                break;
            case 9:
                result = StudentSubjectsEnum.English;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a fresh mutable list of General, Math, Chinese and English, in that order, on every
     * call.
     */
    public static List<StudentSubjectsEnum> getPrimarySbujects() {
        List<StudentSubjectsEnum> result = new ArrayList<StudentSubjectsEnum>();
        result.add(StudentSubjectsEnum.General);
        result.add(StudentSubjectsEnum.Math);
        result.add(StudentSubjectsEnum.Chinese);
        result.add(StudentSubjectsEnum.English);
        return result;
    }

    public static List<StudentSubjectsEnum> getEnumValues() {
        return Arrays.asList(StudentSubjectsEnum.values());
    }
}
