/*
 * Holds a single horizontal row of item views built by HorizontalScrollViewAdapter and tracks
 * which item is current. initDatas fills the row, resets the selection and makes item 0 current.
 * Scrolling derives the current index from the scroll offset. Each change turns every item's
 * background white before telling the change listener. Clicks also clear the backgrounds, then
 * report the tapped item to the click listener.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.ralrivel.dayi.im.phone.student.question.model.adapter.HorizontalScrollViewAdapter;

/**
 * 辅导图片横向列表：一行放下适配器的全部项，点击或滚动时通知当前项
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private LinearLayout container;
	private CurrentImageChangeListener changeListener;
	private OnItemClickListener clickListener;
	/**
	 * Index of the current item, or -1 when there is none. select compares against it to skip
	 * repeats.
	 */
	private int current = -1;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		addView(container);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		changeListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Set the listeners before calling this, or the first callback from select(0) is not heard.
	 * With an empty adapter select(0) finds no child and returns, so current stays -1.
	 */
	public void initDatas(HorizontalScrollViewAdapter adapter) {
		container.removeAllViews();
		current = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, container);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click does not change current. It only whitens every item before handing
					// the view to the listener.
					clearMarks();
					if (clickListener != null) {
						clickListener.onClick(item, position);
					}
				}
			});
			container.addView(item);
		}
		select(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View first = container.getChildAt(0);
		if (first != null && first.getWidth() > 0) {
			// The index assumes all items have the same width. With 176 px items and a scroll
			// offset of 400, 400 / 176 = 2, and the result is capped at the last index.
			select(Math.min(l / first.getWidth(), container.getChildCount() - 1));
		}
	}

	private void select(int position) {
		// Positions past the last item and the already-current index are ignored, so repeated
		// scroll events that give the same index fire the listener only once.
		if (position == current || position >= container.getChildCount()) {
			return;
		}
		current = position;
		clearMarks();
		if (changeListener != null) {
			changeListener.onCurrentImgChanged(position, container.getChildAt(position));
		}
	}

	private void clearMarks() {
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setBackgroundColor(Color.WHITE);
		}
	}
}
