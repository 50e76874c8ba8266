/*
 * Library ViewPagerIndicatorView that rewrites tab keys before layout and adds page selection by
 * index.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.pay.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账户页的标签加页面：标签名写作“名称@余量”，分两行显示；可从代码选中某页。
 */
public class ViewPagerIndicatorView extends com.wellevio.lib.widget.tabindicator.ViewPagerIndicatorView {

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setupLayout(Map<String, View> map) {
		// LinkedHashMap keeps the caller's tab order; every @ becomes a line break, so "A@1" shows
		// A above 1, and keys that become equal collapse into one tab.
		Map<String, View> tabs = new LinkedHashMap<String, View>();
		for (Map.Entry<String, View> e : map.entrySet()) {
			tabs.put(e.getKey().replace('@', '\n'), e.getValue());
		}
		super.setupLayout(tabs);
	}

	public void onPageSelected(int index) {
		((ViewPager) getChildAt(1)).setCurrentItem(index);
	}
}
