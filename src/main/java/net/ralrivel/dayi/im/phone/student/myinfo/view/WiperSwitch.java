/*
 * Custom View that draws a pill-shaped switch; a click flips the state, redraws, then notifies the
 * listener, while setChecked from code redraws without notifying.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 滑动开关：点击切换开/关，并通知监听者 */
public class WiperSwitch extends View implements View.OnClickListener {
	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state flips before the callback, so the listener receives the new value.
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		paint.setColor(checked ? 0xFF2BB673 : 0xFFBDBDBD);
		// A corner radius of h/2 rounds the ends fully; a 100x40 view gets a radius of 20.
		canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// Knob radius is h/2 - 2, leaving a 2 px margin; its center is h/2 from the left when off
		// and w - h/2 when on, so x is 20 or 80 for 100x40.
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}
}
