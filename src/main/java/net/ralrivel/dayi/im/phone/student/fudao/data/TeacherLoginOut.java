/*
 * Holds only a uid, with no setter, so it stays null unless filled reflectively.
 */
package net.ralrivel.dayi.im.phone.student.fudao.data;

/**
 * 老师下线（TCP 106）
 */
public class TeacherLoginOut {
    private String uid;

    public String getUid() {
        return uid;
    }
}
