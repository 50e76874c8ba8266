/*
 * Tracks the student's whiteboard connection state as an Observable and pushes each accepted
 * transition to its observers. boot moves from the initial -1 to NOT_CONNECT, connectTeacher moves
 * NOT_CONNECT to CONNECTING, and from CONNECTING either cancelConnect returns to NOT_CONNECT or
 * receiveTchAccept reaches CONNECTED. An event arriving in any other state is silently ignored.
 * Observers read the new state through getCurrentState; the notify argument carries the waiting
 * count on connect, -1 on a decrement, and nothing otherwise.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.statemachine;

import android.util.Log;

import java.util.Observable;

public class WhiteboardStateMachine extends Observable implements IWhiteboradEvent {
    /**
     * Stays -1 until boot runs, so every event sent before boot fails its state check and is
     * dropped.
     */
    private int currentState = -1;

    public class WhiteBoardState {
        /** 未连接状态 */
        public static final int NOT_CONNECT = 1;
        /** 正在连接状态 */
        public static final int CONNECTING = 2;
        /** 已连接状态 */
        public static final int CONNECTED = 3;
    }

    /**
     * 开机启动！
     */
    public void boot() {
        currentState = WhiteBoardState.NOT_CONNECT;
        setChanged();
        notifyObservers();
    }

    /**
     * 关机结束！
     */
    public void stop(){
        // Only drops observers; currentState keeps its last value, so events after stop still
        // change state but nobody is told.
        clearChanged();
        deleteObservers();
    }

    /**
     * 连接老师
     * 点连线触发。使白板状态进入【正在连接中】
     *
     * @param waitPeopleNum 等待人数
     */
    @Override
    public void connectTeacher(int waitPeopleNum) {
        // 状态流转：未连接状态 -> 正在连接中状态
        if(currentState == WhiteBoardState.NOT_CONNECT){
            currentState = WhiteBoardState.CONNECTING;
            Log.i("点连线没反应", "7 machine "+"connectTeacher"+" 白板状态变成 " +"正在连接中…");
            setChanged();
            notifyObservers(waitPeopleNum);
        }
    }

    /**
     * 取消连接老师
     * 使白板状态变为【未连接】
     */
    @Override
    public void cancelConnect() {
        // 状态流转：正在连接中状态 -> 未连接状态
        if(currentState == WhiteBoardState.CONNECTING){
            currentState = WhiteBoardState.NOT_CONNECT;
            setChanged();
            notifyObservers();
        }
    }

    /**
     * 等待人数减少1
     */
    @Override
    public void waitPeopleDecrement() {
        // 状态流转：正在连接中状态 -> 正在连接中
        if(currentState == WhiteBoardState.CONNECTING){
            setChanged();
            // The state stays CONNECTING, so observers must tell this notification apart from a
            // transition by its -1 argument rather than by getCurrentState.
            notifyObservers(-1);
        }
    }

    /**
     * 接收老师的连线命令
     * 使白板状态变为【已连接】
     */
    @Override
    public void receiveTchAccept() {
        // 状态流转：正在连接中状态 -> 已连接状态
        if(currentState == WhiteBoardState.CONNECTING){
            currentState = WhiteBoardState.CONNECTED;
            setChanged();
            notifyObservers();
        }
    }

    public int getCurrentState() {
        return currentState;
    }
}
