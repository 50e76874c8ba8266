/*
 * Keeps only the layout constructor; the nested listener adds no methods, so any implementation of
 * it also fits the library listener.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.pay.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 账户页的标签栏：即通用标签栏，监听者接口沿用它的。
 */
public class TabIndicatorView extends com.wellevio.lib.widget.tabindicator.TabIndicatorView {

	public TabIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnIndicateChangeListener extends com.wellevio.lib.widget.tabindicator.TabIndicatorView.OnIndicateChangeListener {
	}
}
