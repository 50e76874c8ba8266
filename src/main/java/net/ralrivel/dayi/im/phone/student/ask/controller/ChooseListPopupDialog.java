/*
 * Full-width popup, as tall as its content, with a white background; its content is a list view
 * built in setList from an adapter that subclasses supply. It is focusable and outside-touchable,
 * so touches outside it can dismiss it.
 */
package net.ralrivel.dayi.im.phone.student.ask.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 选择列表的popupwindow: the row tapped goes to the listener as its position.
 */
class ChooseListPopupDialog extends PopupWindow {
	protected final Activity mActivity;

	ChooseListPopupDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	protected void setList(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
		// A new ListView is built on every call, so calling setList again drops the earlier list
		// and its listener.
		ListView lv = new ListView(mActivity);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog argument is null because this is a PopupWindow, not a Dialog, so
				// listeners must not use it.
				listener.onClick(null, position);
			}
		});
		setContentView(lv);
	}
}
