/*
 * Shows a row of equal-width tabs inside a host row. setTabs rebuilds the row from the titles and
 * selects the first tab. setCurrentTab recolours the text and toggles each underline. A click only
 * reports its index to the listener and leaves the selection to the caller. The text size is read
 * when tabs are built, so invitationThis must run before setTabs to take effect.
 */
package com.wellevio.lib.widget.tabindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevio.lib.R;

import java.util.Collection;

/**
 * 标签栏：一排等宽标签，选中的标签文字变色并显示下划线。
 */
public class TabIndicatorView extends LinearLayout {
	private final LinearLayout mTabHost;
	private OnIndicateChangeListener mListener;
	private float mTextSizeSp = 16;

	public TabIndicatorView(Context context) {
		this(context, null);
	}

	public TabIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.tab_indicator_layout, this, true);
		mTabHost = (LinearLayout) findViewById(R.id.tab_host);
	}

	/** 邀请页：三个较长的标签，用小一号的字 */
	public void invitationThis() {
		mTextSizeSp = 14;
	}

	void setTabs(Collection<String> titles) {
		mTabHost.removeAllViews();
		int i = 0;
		for (String title : titles) {
			View item = LayoutInflater.from(getContext()).inflate(R.layout.tab_indicator_item, mTabHost, false);
			TextView text = (TextView) item.findViewById(R.id.indicator_text);
			text.setText(title);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeSp);
			// Each click handler captures its own copy of the position, 0 for the first title.
			final int index = i++;
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onTabChanged(index);
					}
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			mTabHost.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		setCurrentTab(0);
	}

	void setCurrentTab(int index) {
		int selected = getResources().getColor(R.color.title);
		for (int i = 0; i < mTabHost.getChildCount(); i++) {
			View item = mTabHost.getChildAt(i);
			((TextView) item.findViewById(R.id.indicator_text)).setTextColor(i == index ? selected : 0xff666666);
			item.findViewById(R.id.bottom_line).setVisibility(i == index ? VISIBLE : INVISIBLE);
		}
	}

	void setOnTabClickListener(OnIndicateChangeListener listener) {
		mListener = listener;
	}

	public interface OnIndicateChangeListener {
		void onTabChanged(int index);
	}
}
