/*
 * Callback receiving a fix-current-image BaseEvent plus a playing-state flag.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IFixCurrentImageListener {
    void onFixCurrentImage(BaseEvent event, boolean isPlaying);
}
