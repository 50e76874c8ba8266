/*
 * Observable exposing setChanged publicly so callers can arm notifyObservers.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

import java.util.Observable;

public class MultiTouchObservable extends Observable {
    @Override
    public void setChanged() {
        super.setChanged();
    }
}
