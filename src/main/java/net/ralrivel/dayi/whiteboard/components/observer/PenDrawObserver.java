/*
 * Observer that casts each notification's data to BaseEvent and hands it to the single registered
 * IPenDrawListener, dropping it when none is set.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

import java.util.Observable;
import java.util.Observer;

import net.ralrivel.dayi.whiteboard.components.listener.IPenDrawListener;

public class PenDrawObserver implements Observer {
    private IPenDrawListener mIPenDrawListener;

    @Override
    public void update(Observable observable, Object data) {
        BaseEvent e = (BaseEvent) data;
        if(mIPenDrawListener != null) {
            mIPenDrawListener.onPenDraw(e);
        }
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void addPenDrawListener(IPenDrawListener iPenDrawListener) {
        mIPenDrawListener = iPenDrawListener;
    }
}
