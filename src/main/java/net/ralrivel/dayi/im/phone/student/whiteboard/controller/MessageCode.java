/*
 * Integer codes for whiteboard connection outcomes: auto-cancelled connect and teacher accept
 * failure.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.controller;

public class MessageCode {
    /**
     *  开始连接老师，并且自动取消
     */
    public static final int WHITEBOARD_AUTO_CANCEL_CONNECT = 0x201;

    public static final int WHITEBOARD_TEA_ACCEPT_FAIL = 0x202;
}
