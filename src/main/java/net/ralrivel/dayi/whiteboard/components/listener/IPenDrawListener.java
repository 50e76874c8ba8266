/*
 * Callback to which PenDrawObserver forwards each pen-draw BaseEvent it receives.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IPenDrawListener {
    void onPenDraw(BaseEvent event);
}
