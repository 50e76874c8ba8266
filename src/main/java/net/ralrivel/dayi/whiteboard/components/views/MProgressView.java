/*
 * Progress bar view whose filled width comes from setPos and whose last touch x is kept for
 * callers.
 */
package net.ralrivel.dayi.whiteboard.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放进度条：从左边画到 pos 像素处，记住最后一次触摸的 x 供点击跳转。
 */
public class MProgressView extends View {
	private Paint paint;
	private int pos;
	private float eventX;

	public MProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.parseColor("#1a6e53"));
	}

	public float getEventX() {
		return eventX;
	}

	/**
	 * pos is in pixels and is not clamped; invalidate schedules a redraw that uses it.
	 */
	public void setPos(int pos) {
		this.pos = pos;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recorded before super handles the event, so a click listener can read the x of the touch
		// that fired it.
		eventX = event.getX();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, pos, getHeight(), paint);
	}
}
