/*
 * PagerAdapter over a public list of ready-made views; the constructor ignores its arguments, so
 * pages exist only as the caller adds them to viewList.
 */
package net.ralrivel.dayi.im.phone.student.home.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.home.dataobject.AdvertDataObject;

/**
 * Carousel pages: the caller fills viewList with one view per advert.
 */
public class ViewPagerAdapter extends PagerAdapter {
	public List<View> viewList = new ArrayList<View>();
	public ViewPagerAdapter(Context context, List<AdvertDataObject> adverts) {
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The View instance itself is the page key, which is why isViewFromObject compares by
		// identity.
		View v = viewList.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removed views stay in viewList and are added again when the pager returns to that
		// position.
		container.removeView((View) object);
	}
}
