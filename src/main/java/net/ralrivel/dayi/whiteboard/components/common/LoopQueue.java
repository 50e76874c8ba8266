/*
 * Linked list with a cursor that starts at 0, so getCurrent returns the first element until the
 * cursor moves.
 */
package net.ralrivel.dayi.whiteboard.components.common;

import java.util.LinkedList;

/**
 * 按顺序播放的队列，记住当前位置；当前位置无元素时 getCurrent 为 null。
 */
public class LoopQueue<T> extends LinkedList<T> {
	private int currentIndex;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public T getCurrent() {
		return currentIndex >= 0 && currentIndex < size() ? get(currentIndex) : null;
	}

	/**
	 * Advances before reading; past the end it returns null and never wraps.
	 */
	public T getNext() {
		currentIndex++;
		return getCurrent();
	}
}
