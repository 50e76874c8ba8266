/*
 * Routes multi-touch BaseEvents either to one registered IMultiTouchListener or, when none is set,
 * to page turning on a VideoGroupView. A set listener takes precedence and receives every event,
 * leaving the view untouched.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

import java.util.Observable;
import java.util.Observer;

import net.ralrivel.dayi.whiteboard.components.listener.IMultiTouchListener;
import net.ralrivel.dayi.whiteboard.components.views.VideoGroupView;

public class MultiTouchObserver implements Observer {
    private IMultiTouchListener mMultiTouchListener;
    private VideoGroupView mView;

    public MultiTouchObserver() {
    }

    public MultiTouchObserver(VideoGroupView view){
       mView = view;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Data must be a BaseEvent; any other type makes this cast throw ClassCastException.
        BaseEvent e = (BaseEvent) data;
        if (mMultiTouchListener != null) {
            mMultiTouchListener.onMultiTouch(e);
            return;
        }
        // Only the two long-draw codes turn pages; every other event is ignored here.
        if(mView != null){
            if (e.getEvent() == HBEvents.MUlTITOUCH_LONGDRAW_FYUP){
                mView.nextPage();
                return;
            }
            if (e.getEvent() == HBEvents.MUlTITOUCH_LONGDRAW_ZYUP){
                mView.prePage();
            }
        }
    }

    public void addMultiTouchListener(IMultiTouchListener multiTouchListener) {
        this. mMultiTouchListener = multiTouchListener;
    }
}
