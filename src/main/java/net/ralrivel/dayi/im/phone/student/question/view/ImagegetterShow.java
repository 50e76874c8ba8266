/*
 * Adds tap handling for spans of one chosen class to normal TextView link handling. When a touch
 * ends on such a span, message 200 goes to the handler and the event is consumed. Otherwise the
 * normal link behaviour applies. getInstance returns a new instance on every call.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/** 点击文本中的某类span（如图片）时，向handler发送 what=200 的消息，obj 为被点中的 span */
public class ImagegetterShow extends LinkMovementMethod {

	private final Handler handler;
	private final Class<?> spanClass;

	private ImagegetterShow(Handler handler, Class<?> spanClass) {
		this.handler = handler;
		this.spanClass = spanClass;
	}

	public static ImagegetterShow getInstance(Handler handler, Class<?> spanClass) {
		return new ImagegetterShow(handler, spanClass);
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Converts the touch point from view coordinates to text-layout coordinates by
			// removing padding and adding scroll, so taps on scrolled text still map to the right
			// line.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout != null) {
				int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				// Only the character at the offset is checked. At the very end of the text the
				// range shrinks to off..off, so getSpans stays within the buffer.
				Object[] spans = buffer.getSpans(off, off + 1 <= buffer.length() ? off + 1 : off, spanClass);
				if (spans.length != 0) {
					// The message object wraps the whole array of matching spans, which getObj
					// returns as Object[]. Returning true stops the tap from also being handled as
					// a link.
					Message msg = handler.obtainMessage(200, new MessageSpan(spans));
					msg.sendToTarget();
					return true;
				}
			}
		}
		// Other actions, and taps that land on no matching span, go to the normal link handling.
		return super.onTouchEvent(widget, buffer, event);
	}

	public static class MessageSpan {
		private final Object obj;

		public MessageSpan(Object obj) {
			this.obj = obj;
		}

		public Object getObj() {
			return obj;
		}
	}
}
