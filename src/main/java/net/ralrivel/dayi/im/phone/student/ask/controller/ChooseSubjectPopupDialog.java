package net.ralrivel.dayi.im.phone.student.ask.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import net.ralrivel.dayi.im.phone.student.ask.model.adapter.ChooseSubjectAdapter;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;

/**
 * 选择科目的popupwindow: the row tapped goes to the listener as its position.
 */
public class ChooseSubjectPopupDialog extends PopupWindow {
	private Activity mActivity;

	public ChooseSubjectPopupDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
	}

	public void setData(List<SubjectsEnum> list, final DialogInterface.OnClickListener listener) {
		ListView lv = new ListView(mActivity);
		lv.setAdapter(new ChooseSubjectAdapter(mActivity, list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onClick(null, position);
			}
		});
		setContentView(lv);
	}
}
