/*
 * Callback receiving a BaseEvent that describes a switch of screen mode.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IOnScreenModeChangeListener {
    void onScreenModeChange(BaseEvent event);
}
