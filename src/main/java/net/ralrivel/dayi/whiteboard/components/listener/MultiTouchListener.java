/*
 * Same signature as IMultiTouchListener, but MultiTouchObserver accepts only that one.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface MultiTouchListener {
    void onMultiTouch(BaseEvent event);
}
