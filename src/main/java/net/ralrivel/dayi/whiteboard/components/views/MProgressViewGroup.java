/*
 * LinearLayout that remembers the coordinates of the last touch event it received and exposes them
 * through getEventX and getEventY, while leaving the handling of the touch to the parent class.
 */
package net.ralrivel.dayi.whiteboard.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MProgressViewGroup extends LinearLayout {

	private float eventX;
	private float eventY;

	public float getEventX() {
		return eventX;
	}

	public float getEventY() {
		return eventY;
	}

	public MProgressViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recorded before delegating, in this view's own coordinates.
		eventX = event.getX();
		eventY = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
