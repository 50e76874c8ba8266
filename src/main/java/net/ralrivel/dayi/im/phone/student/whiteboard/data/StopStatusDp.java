package net.ralrivel.dayi.im.phone.student.whiteboard.data;

/*
 * 功能：    发送停止状态 
 */

public class StopStatusDp {
    
    //1：老师结束，2：学生结束 ,3 老师心跳中断，4学生心跳中断,5 学生长卡余额不足
    private int stopStatus;
    
    /**
     * Allowed stopStatus values. The field itself is not checked and stays 0 until set.
     */
    public static final int TEACHER_FINISH = 1;
    public static final int STUDENT_FINISH = 2;
    public static final int TEACHER_TCP_DISCONNECT = 3;
    public static final int STUDENT_TCP_DISCONNECT = 4;
    public static final int STUDENT_LONG_CARD_EXHAUST = 5;

    /**
     * @return  the stopStatus
     */
    
    public int getStopStatus() {
        return stopStatus;
    }

    /**
     * @param stopStatus  the stopStatus to set
     */
    
    public void setStopStatus(int stopStatus) {
        this.stopStatus = stopStatus;
    }
}
