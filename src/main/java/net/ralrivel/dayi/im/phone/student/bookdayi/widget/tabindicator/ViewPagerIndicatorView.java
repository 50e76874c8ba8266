/*
 * Thin subclass of the library ViewPagerIndicatorView whose two constructors only forward to the
 * parent, so paging and tab layout live there.
 */
package net.ralrivel.dayi.im.phone.student.bookdayi.widget.tabindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 预约答疑按日期分页的时间段
 */
public class ViewPagerIndicatorView extends com.wellevio.lib.widget.tabindicator.ViewPagerIndicatorView {
	public ViewPagerIndicatorView(Context context) {
		super(context);
	}

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
