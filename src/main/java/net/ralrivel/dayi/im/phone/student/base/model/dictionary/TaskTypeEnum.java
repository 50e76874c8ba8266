/*
 * Enumerates three task kinds, each with a key, a label and an int taken from an R.drawable field
 * when the enum is initialised. A task's image id is therefore reached from its key through parse
 * and then getImageId.
 */
package net.ralrivel.dayi.im.phone.student.base.model.dictionary;

import com.qualatia.dayi.R;

import java.util.Arrays;
import java.util.List;

/**
 * 任务类型枚举。
 */
public enum TaskTypeEnum implements IDictionary {
    /**
     * 9:即时连线
     */
    Connect_to_Teacher(9, "即时连线", R.drawable.connect_to_teacher),
    /**
     * 10:邀请好友
     */
    Invite_Friends(10, "邀请好友", R.drawable.invite_friends),
    /**
     * 11:拍照提问
     */
    Asking_By_Photo(11, "拍照提问", R.drawable.asking_by_photo),;

    private int value;
    private String label;
    private int imageId;

    TaskTypeEnum(int value, String label, int imageId) {
        this.value = value;
        this.label = label;
        this.imageId = imageId;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * Keys start at 9, not 1: only 9, 10 and 11 resolve, and every other key, including 1 to 8,
     * returns null.
     */
    public static TaskTypeEnum parse(int value) {
        TaskTypeEnum result = null;
        switch (value) {
            case 9:
                result = TaskTypeEnum.Connect_to_Teacher;
                break;
            case 10:
                result = TaskTypeEnum.Invite_Friends;
                break;
            case 11:
                result = TaskTypeEnum.Asking_By_Photo;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a fixed-size list in declaration order, which matches keys 9, 10 and 11.
     */
    public static List<TaskTypeEnum> getEnumValues() {
        return Arrays.asList(TaskTypeEnum.values());
    }
}
