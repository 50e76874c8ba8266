/*
 * Stacks a tab row above a swipeable pager and keeps the two in step. Clicking a tab moves the
 * pager. Any page change, whether from a click or a swipe, selects the matching tab and is passed
 * on to the outside listener. Titles come from the map's keys and pages from its values, which
 * iterate in matching order, so tab n opens page n and the map's own order sets the tab order.
 */
package com.wellevio.lib.widget.tabindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标签栏加可左右滑动的页面：点标签或滑动都切换页面，并通知监听者。
 */
public class ViewPagerIndicatorView extends LinearLayout {
	private final TabIndicatorView mTabIndicatorView;
	private final ViewPager mViewPager;
	private final List<View> mPages = new ArrayList<View>();
	private TabIndicatorView.OnIndicateChangeListener mListener;

	public ViewPagerIndicatorView(Context context) {
		this(context, null);
	}

	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTabIndicatorView = new TabIndicatorView(context);
		addView(mTabIndicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mViewPager = new ViewPager(context);
		// Zero height with weight 1 lets the pager fill whatever height the tab row leaves.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mTabIndicatorView.setOnTabClickListener(new TabIndicatorView.OnIndicateChangeListener() {
			public void onTabChanged(int index) {
				mViewPager.setCurrentItem(index);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabIndicatorView.setCurrentTab(position);
				if (mListener != null) {
					mListener.onTabChanged(position);
				}
			}
		});
	}

	/** 标签名到页面的有序映射 */
	public void setupLayout(Map<String, View> map) {
		// Pages are copied into a list because the adapter looks them up by position.
		mPages.clear();
		mPages.addAll(map.values());
		mTabIndicatorView.setTabs(map.keySet());
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = mPages.get(position);
				// A page still attached elsewhere, for example to this pager from an earlier
				// adapter, is detached first because a view can have only one parent.
				if (page.getParent() != null) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setIndicateChangeListener(TabIndicatorView.OnIndicateChangeListener listener) {
		mListener = listener;
	}

	public TabIndicatorView getTabIndicatorView() {
		return mTabIndicatorView;
	}
}
