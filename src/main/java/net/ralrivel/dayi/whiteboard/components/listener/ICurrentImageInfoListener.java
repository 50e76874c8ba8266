/*
 * Callback for receiving an image-information event wrapped in a BaseEvent.
 */
package net.ralrivel.dayi.whiteboard.components.listener;

import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

public interface ICurrentImageInfoListener {
    void onImageInfo(BaseEvent event);
}
