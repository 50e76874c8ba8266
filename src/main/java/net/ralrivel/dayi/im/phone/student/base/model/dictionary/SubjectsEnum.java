/*
 * Defines the nine school subjects by key and label, with keys 1 to 9 in declaration order. parse
 * converts a key into a subject but, unlike the other dictionary enums here, never returns null.
 * getPrimarySbujects supplies the short list of subjects, and getEnumValues the full list.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 科目
 */
public enum SubjectsEnum implements IDictionary {
    /**
     * 1：语文
     */
    Chinese(1, "语文"),
    /**
     * 2：数学
     */
    Math(2, "数学"),
    /**
     * 3：生物
     */
    Biology(3, "生物"),
    /**
     * 4：化学
     */
    Chemistry(4, "化学"),
    /**
     * 5：物理
     */
    Physics(5, "物理"),
    /**
     * 6：历史
     */
    History(6, "历史"),
    /**
     * 7：地理
     */
    Geography(7, "地理"),
    /**
     * 8：英语
     */
    English(8, "英语"),
    /**
     * 9：政治
     */
    Politics(9, "政治"),;

    private int value;
    private String label;

    SubjectsEnum(int value, String label) {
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
     * Maps keys 1 to 9 to their subjects, so 8 gives English. Any other key, such as 0 or 10,
     * falls to the default and returns Math, so after parsing an unknown key cannot be told apart
     * from a real Math key.
     */
    public static SubjectsEnum parse(int value) {
        SubjectsEnum result = null;
        switch (value) {
            case 1:
                result = SubjectsEnum.Chinese;
                break;
            case 2:
                result = SubjectsEnum.Math;
                break;
            case 3:
                result = SubjectsEnum.Biology;
                break;
            case 4:
                result = SubjectsEnum.Chemistry;
                break;
            case 5:
                result = SubjectsEnum.Physics;
                break;
            case 6:
                result = SubjectsEnum.History;
                break;
            case 7:
                result = SubjectsEnum.Geography;
                break;
            case 8:
                result = SubjectsEnum.English;
                break;
            case 9:
                result = SubjectsEnum.Politics;
                break;
            default:
                result = SubjectsEnum.Math;
                break;
        }
        return result;
    }

    /**
     * Creates a new mutable list of Chinese, Math and English on each call, so edits by one caller
     * are not seen by another.
     */
    public static List<SubjectsEnum> getPrimarySbujects() {
        List<SubjectsEnum> result = new ArrayList<SubjectsEnum>();
        result.add(SubjectsEnum.Chinese);
        result.add(SubjectsEnum.Math);
        result.add(SubjectsEnum.English);
        return result;
    }

    public static List<SubjectsEnum> getEnumValues() {
        return Arrays.asList(SubjectsEnum.values());
    }
}
