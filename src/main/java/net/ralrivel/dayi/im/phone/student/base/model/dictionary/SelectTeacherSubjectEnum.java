/*
 * Lists the subjects offered in the teacher-selection dialog, each with a key in value, a display
 * label and a second integer in number. Keys run from 1 to 23 in declaration order, so parse and
 * getEnumValues agree on ordering, while number follows its own scheme. getPrimarySbujects returns
 * a short fixed subset, and getEnumValues returns the full list.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择老师弹出框科目
 */
public enum SelectTeacherSubjectEnum implements IDictionary {
    /**
     * 1：全科
     */
    General(1, "全科", 99),
    /**
     * 2：语文
     */
    Chinese(2, "语文", 1),
    /**
     * 3：数学
     */
    Math(3, "数学", 2),
    /**
     * 4：生物
     */
    Biology(4, "生物", 3),
    /**
     * 5：化学
     */
    Chemistry(5, "化学", 4),
    /**
     * 6：物理
     */
    Physics(6, "物理", 5),
    /**
     * 7：历史
     */
    History(7, "历史", 6),
    /**
     * 8：地理
     */
    Geography(8, "地理", 7),
    /**
     * 9：英语
     */
    English(9, "英语", 8),
    /**
     * 10：政治
     */
    Politics(10, "政治", 9),
    /**
     * 11：记叙文
     */
    Narrative(11, "记叙文", 10),
    /**
     * 12：说明文
     */
    Exposition(12, "说明文", 11),
    /**
     * 13：议论文
     */
    Argument(13, "议论文", 12),
    /**
     * 14：应用文
     */
    Practical(14, "应用文", 13),
    /**
     * 15：诗歌
     */
    Poetry(15, "诗歌", 14),
    /**
     * 16：散文
     */
    Prose(16, "散文", 15),
    /**
     * 17：小说
     */
    Novel(17, "小说", 16),
    /**
     * 18：英语作文
     */
    EnglishComposition(18, "英语作文", 17),
    /**
     * 19：文综
     */
    WenZong(19, "文综", 18),
    /**
     * 20：理综
     */
    IntegratedManagement(20, "理综", 19),
    /**
     * 21：基本能力
     */
    BasicAbility(21, "基本能力", 97),
    /**
     * 22：信息技术
     */
    InformationTechnology(22, "信息技术", 98),
    /**
     * 23：其他
     */
    Other(23, "其他", 17),;

    private int value;
    private String label;
    /**
     * For keys 2 to 20, number is value minus one, so Math 3 gives 2. For Chinese through
     * Politics, it equals the value of the same-named SubjectsEnum constant. General,
     * BasicAbility, InformationTechnology and Other do not follow this pattern, so read it through
     * getNumber rather than computing it from value.
     */
    private int number;

    SelectTeacherSubjectEnum(int value, String label, int number) {
        this.value = value;
        this.label = label;
        this.number = number;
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
     * Use this rather than getValue when the SubjectsEnum key of a subject is needed, because
     * value here is offset by one for those subjects: Math is 3 here and 2 in SubjectsEnum.
     */
    public int getNumber() {
        return number;
    }

    /**
     * Resolves a dialog key through one explicit case per key, so 15 gives Poetry, and keys below
     * 1 or above 23 return null. A new constant needs its own case added here, or parse returns
     * null for its key.
     */
    public static SelectTeacherSubjectEnum parse(int value) {
        SelectTeacherSubjectEnum result = null;
        switch (value) {
            case 1:
                result = SelectTeacherSubjectEnum.General;
                break;
            case 2:
                result = SelectTeacherSubjectEnum.Chinese;
                break;
            case 3:
                result = SelectTeacherSubjectEnum.Math;
                break;
            case 4:
                result = SelectTeacherSubjectEnum.Biology;
                break;
            case 5:
                result = SelectTeacherSubjectEnum.Chemistry;
                break;
            case 6:
                result = SelectTeacherSubjectEnum.Physics;
                break;
            case 7:
                result = SelectTeacherSubjectEnum.History;
                break;
            case 8:
                result = SelectTeacherSubjectEnum.Geography;
                break;
            case 9:
                result = SelectTeacherSubjectEnum.English;
                break;
            case 10:
                result = SelectTeacherSubjectEnum.Politics;
                break;
            case 11:
                result = SelectTeacherSubjectEnum.Narrative;
                break;
            case 12:
                result = SelectTeacherSubjectEnum.Exposition;
                break;
            case 13:
                result = SelectTeacherSubjectEnum.Argument;
                break;
            case 14:
                result = SelectTeacherSubjectEnum.Practical;
                break;
            case 15:
                result = SelectTeacherSubjectEnum.Poetry;
                break;
            case 16:
                result = SelectTeacherSubjectEnum.Prose;
                break;
            case 17:
                result = SelectTeacherSubjectEnum.Novel;
                break;
            case 18:
                result = SelectTeacherSubjectEnum.EnglishComposition;
                break;
            case 19:
                result = SelectTeacherSubjectEnum.WenZong;
                break;
            case 20:
                result = SelectTeacherSubjectEnum.IntegratedManagement;
                break;
            case 21:
                result = SelectTeacherSubjectEnum.BasicAbility;
                break;
            case 22:
                result = SelectTeacherSubjectEnum.InformationTechnology;
                break;
            case 23:
                result = SelectTeacherSubjectEnum.Other;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds a new mutable ArrayList on each call, holding Chinese, Math and English in that
     * order, so one caller's edits do not reach another caller.
     */
    public static List<SelectTeacherSubjectEnum> getPrimarySbujects() {
        List<SelectTeacherSubjectEnum> result = new ArrayList<SelectTeacherSubjectEnum>();
        result.add(SelectTeacherSubjectEnum.Chinese);
        result.add(SelectTeacherSubjectEnum.Math);
        result.add(SelectTeacherSubjectEnum.English);
        return result;
    }

    /**
     * Returns every constant in declaration order, which is also ascending key order, as a
     * fixed-size list over a fresh copy of values().
     */
    public static List<SelectTeacherSubjectEnum> getEnumValues() {
        return Arrays.asList(SelectTeacherSubjectEnum.values());
    }
}
