/*
 * Callback to which ZoomOrMoveObserver forwards each zoom-or-move BaseEvent.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IZoomOrMoveListener {
    void onZoomOrMove(BaseEvent event);
}
