/*
 * Callback receiving a BaseEvent when a page change is reported.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface IPageChangeListener {
    void onPageChange(BaseEvent event);
}
