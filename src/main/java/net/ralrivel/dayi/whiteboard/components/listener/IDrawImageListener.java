/*
 * Single-method callback that receives a draw-image BaseEvent from its caller.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IDrawImageListener {
    void onDrawImage(BaseEvent event);
}
