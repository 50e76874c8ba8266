/*
 * Describes the four stages of a task, each carrying a key, a status label, the caption for the
 * task's action button in operateInfo, and whether that button is enabled in enableState. parse
 * maps a stored key to its stage, from which all four properties can be read.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 任务状态
 */
public enum TaskStatusEnum implements IDictionary {
    /**
     * 1:已领取
     */
    Obtained(1, "已领取", "做任务", true),
    /**
     * 2:待领取奖励
     */
    WaitAward(2, "待领取奖励", "领奖励", true),
    /**
     * 3:审核中
     */
    Auditing(3, "审核中", "等待中", false),
    /**
     * 4:已完成
     */
    Finished(4, "已完成", "已完成", false),;

    private int value;
    private String label;
    /**
     * The button caption can be the same as the status label, as Finished shows.
     */
    private String operateInfo;
    private boolean enableState;    //操作按钮是否可用，true可用，false不可用

    TaskStatusEnum(int value, String label, String operateInfo, boolean enableState) {
        this.value = value;
        this.label = label;
        this.operateInfo = operateInfo;
        this.enableState = enableState;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getOperateInfo() {
        return operateInfo;
    }

    /**
     * Only Obtained and WaitAward return true; Auditing and Finished return false.
     */
    public boolean getEnableState() {
        return enableState;
    }

    /**
     * Keys 1 to 4 map to stages in order. Any other key returns null, so check the result before
     * reading getEnableState or getOperateInfo.
     */
    public static TaskStatusEnum parse(int value) {
        TaskStatusEnum result = null;
        switch (value) {
            case 1:
                result = TaskStatusEnum.Obtained;
                break;
            case 2:
                result = TaskStatusEnum.WaitAward;
                break;
            case 3:
                result = TaskStatusEnum.Auditing;
                break;
            case 4:
                result = TaskStatusEnum.Finished;
                break;
            default:
                break;
        }
        return result;
    }

    public static List<TaskStatusEnum> getEnumValues() {
        return Arrays.asList(TaskStatusEnum.values());
    }
}
