/*
 * Holds one count, kept as a string rather than a number.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.data;

/*
 * 功能：    请求连线（107）回执，排在前面的人数
 */
public class TeacherOnlineInfoDp {
    private String length;

    public String getLength() {
        return length;
    }
}
