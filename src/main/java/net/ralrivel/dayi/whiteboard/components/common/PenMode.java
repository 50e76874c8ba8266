/*
 * Names the pen-type value 0, used for drawing.
 */
package net.ralrivel.dayi.whiteboard.components.common;

/**
 * 笔的类型：0 为画笔，其他值为橡皮擦。
 */
public class PenMode {
	public static final int PEN = 0;
}
