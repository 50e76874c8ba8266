/*
 * Holds one int room id, exposed through a getter only.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.data;

/*
 * 功能：    教师接受连线（109），语音房间号
 */
public class TeacherAcceptDp {
    private int avRoomId;

    public int getAvRoomId() {
        return avRoomId;
    }
}
