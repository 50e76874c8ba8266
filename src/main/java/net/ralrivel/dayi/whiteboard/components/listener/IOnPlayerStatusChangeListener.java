/*
 * Callback receiving a BaseEvent when a player status change is reported.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IOnPlayerStatusChangeListener {
    void onPlayerStatusChange(BaseEvent event);
}
