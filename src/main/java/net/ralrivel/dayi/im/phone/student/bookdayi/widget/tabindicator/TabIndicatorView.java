/*
 * Subclass of the library TabIndicatorView that adds nothing: both constructors pass straight to
 * the parent, so all tab behaviour comes from it.
 */
package net.ralrivel.dayi.im.phone.student.bookdayi.widget.tabindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 预约答疑的日期标签栏
 */
public class TabIndicatorView extends com.wellevio.lib.widget.tabindicator.TabIndicatorView {
	public TabIndicatorView(Context context) {
		super(context);
	}

	public TabIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
