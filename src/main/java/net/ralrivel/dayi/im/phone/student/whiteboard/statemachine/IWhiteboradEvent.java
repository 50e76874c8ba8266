package net.ralrivel.dayi.im.phone.student.whiteboard.statemachine;

/**
 * Events that move the whiteboard between not connected, connecting and connected.
 */
public interface IWhiteboradEvent {

    /**
     * 连接老师
     * 点连线触发。使白板状态进入【正在连接中】
     *
     * @param waitPeopleNum 等待人数
     */
    void connectTeacher(int waitPeopleNum);

    /**
     * 取消连接老师
     * 使白板状态变为【未连接】
     */
    void cancelConnect();

    /**
     * 等待人数减少1
     */
    void waitPeopleDecrement();

    /**
     * 接收老师的连线命令
     * 使白板状态变为【已连接】
     */
    void receiveTchAccept();
}
