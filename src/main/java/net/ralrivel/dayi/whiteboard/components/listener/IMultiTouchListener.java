/*
 * Callback to which MultiTouchObserver forwards every multi-touch BaseEvent, bypassing page
 * turning.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IMultiTouchListener {
    void onMultiTouch(BaseEvent event);
}
