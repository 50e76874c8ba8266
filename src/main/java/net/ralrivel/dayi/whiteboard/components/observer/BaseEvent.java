/*
 * Carries an int event code and an arbitrary, possibly null payload, both set only in the
 * constructor.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

/**
 * 白板事件：事件码（见 HBEvents）和随事件传递的对象。
 */
public class BaseEvent implements IHBEvent {
	private int event;
	private Object object;

	public BaseEvent(int event, Object object) {
		this.event = event;
		this.object = object;
	}

	public int getEvent() {
		return event;
	}

	public Object getObject() {
		return object;
	}
}
