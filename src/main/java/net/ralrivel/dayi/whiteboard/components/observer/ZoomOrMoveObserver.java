/*
 * Observer that casts notification data to BaseEvent and forwards it to one registered
 * IZoomOrMoveListener, doing nothing without one. Width and height come from the constructor or
 * the setters and can be changed later.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

import java.util.Observable;
import java.util.Observer;

import net.ralrivel.dayi.whiteboard.components.common.ZoomOrMovePacket;
import net.ralrivel.dayi.whiteboard.components.listener.IZoomOrMoveListener;

public class ZoomOrMoveObserver implements Observer {
    private IZoomOrMoveListener mIZoomOrMoveListener;
    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ZoomOrMoveObserver(int width, int height){
        this.width = width;
        this.height = height;
    }

    public ZoomOrMoveObserver() {
    }

    @Override
    public void update(Observable observable, Object data) {
        BaseEvent e = (BaseEvent) data;
        // The event's payload must be a ZoomOrMovePacket or null, otherwise this cast throws
        // before the listener runs.
        ZoomOrMovePacket object = (ZoomOrMovePacket) e.getObject();

        if(mIZoomOrMoveListener != null) {
            mIZoomOrMoveListener.onZoomOrMove(e);
        }
    }

    public void addZoomOrMoveListener(IZoomOrMoveListener iZoomOrMoveListener){
        mIZoomOrMoveListener = iZoomOrMoveListener;
    }
}
