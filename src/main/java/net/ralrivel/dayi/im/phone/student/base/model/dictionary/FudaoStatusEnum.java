/*
 * Defines the eleven statuses a tutoring item can hold, each with the integer key used by the
 * backend and a label for the UI, as IDictionary describes. parse converts a key received as an
 * int into its constant. getEnumValues hands the full set, in declaration order, to code that
 * needs to list the statuses.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 辅导状态
 */
public enum FudaoStatusEnum implements IDictionary {
    /**
     * 1：已废止
     */
    Canceled(1, "已废止"),
    /**
     * 2：未解答
     */
    NotAnswered(2, "未解答"),
    /**
     * 3：已解答
     */
    Answered(3, "已解答"),
    /**
     * 4：被投诉
     */
    BeComplained(4, "被投诉"),
    /**
     * 5：做精选
     */
    DoHandpicked(5, "做精选"),
    /**
     * 6：解答中
     */
    Answering(6, "解答中"),
    /**
     * 7：延期中
     */
    Delayed(7, "延期中"),
    /**
     * 8：题意不明
     */
    Ambiguity(8, "题意不明"),
    /**
     * 9：题目有误
     */
    QuestionError(9, "题目有误"),
    /**
     * 10：题目超纲
     */
    OverRange(10, "题目超纲"),
    /**
     * 11：学生作废
     */
    CanceledByStudent(11, "学生作废"),;

    private int value;
    private String label;

    FudaoStatusEnum(int value, String label) {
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
     * Looks the key up case by case, and keys follow declaration order, so 7 yields Delayed. For
     * 0, 12 or any other unlisted key, result stays null and null is returned, so a caller must
     * handle null before calling getLabel.
     */
    public static FudaoStatusEnum parse(int value) {
        FudaoStatusEnum result = null;
        switch (value) {
            case 1:
                result = FudaoStatusEnum.Canceled;
                break;
            case 2:
                result = FudaoStatusEnum.NotAnswered;
                break;
            case 3:
                result = FudaoStatusEnum.Answered;
                break;
            case 4:
                result = FudaoStatusEnum.BeComplained;
                break;
            case 5:
                result = FudaoStatusEnum.DoHandpicked;
                break;
            case 6:
                result = FudaoStatusEnum.Answering;
                break;
            case 7:
                result = FudaoStatusEnum.Delayed;
                break;
            case 8:
                result = FudaoStatusEnum.Ambiguity;
                break;
            case 9:
                result = FudaoStatusEnum.QuestionError;
                break;
            case 10:
                result = FudaoStatusEnum.OverRange;
                break;
            case 11:
                result = FudaoStatusEnum.CanceledByStudent;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Arrays.asList wraps the fresh array from values(), giving a fixed-size list. add or remove
     * throws UnsupportedOperationException, and set changes only that copy, never the enum itself.
     */
    public static List<FudaoStatusEnum> getEnumValues() {
        return Arrays.asList(FudaoStatusEnum.values());
    }
}
