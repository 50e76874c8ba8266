/*
 * Holds one booking entry as Gson builds it from the decrypted booking-list reply, with a plain
 * getter and setter per field except the state label, which is recomputed from the numeric status
 * on every read.
 */
package net.ralrivel.dayi.im.httplayer.both.mybook.dataobject;

public class MyBook {
    private String tid;
    private String bookTeacherAvatar;
    private String subject;
    private String bookTeacherName;
    private String bookTime;
    /**
     * Numeric booking state; only 0, 1 and 2 get a label in getStateLabel.
     */
    private int bookStatus;
    private String stateLabel;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getBookTeacherAvatar() {
        return bookTeacherAvatar;
    }

    public void setBookTeacherAvatar(String bookTeacherAvatar) {
        this.bookTeacherAvatar = bookTeacherAvatar;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBookTeacherName() {
        return bookTeacherName;
    }

    public void setBookTeacherName(String bookTeacherName) {
        this.bookTeacherName = bookTeacherName;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public int getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.bookStatus = bookStatus;
    }

    /**
     * Writes stateLabel from bookStatus and returns it, e.g. status 2 yields the booking-cancelled
     * label; for any other status the switch falls to default, so the call returns whatever
     * stateLabel already held, null if nothing set it.
     */
    public String getStateLabel() {
        switch (bookStatus) {
            case 0:
                stateLabel = "提交成功";
                break;
            case 1:
                stateLabel = "预约成功";
                break;
            case 2:
                stateLabel = "预约取消";
                break;
            default:
                break;
        }
        return stateLabel;
    }
}
