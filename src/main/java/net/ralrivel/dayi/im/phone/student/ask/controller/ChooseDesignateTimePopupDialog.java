/*
 * setData wraps the DesignateTimeEnum list in a ChooseDesignateTimeAdapter and hands it to
 * setList, so the listener receives the tapped row's index into that list.
 */
package net.ralrivel.dayi.im.phone.student.ask.controller;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

import net.ralrivel.dayi.im.phone.student.ask.model.adapter.ChooseDesignateTimeAdapter;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.DesignateTimeEnum;

/**
 * 选择指定时间的popupwindow
 */
public class ChooseDesignateTimePopupDialog extends ChooseListPopupDialog {

	public ChooseDesignateTimePopupDialog(Activity activity) {
		super(activity);
	}

	/**
	 * Call this before showing the popup; each call replaces the content with a new list view.
	 */
	public void setData(List<DesignateTimeEnum> list, DialogInterface.OnClickListener listener) {
		setList(new ChooseDesignateTimeAdapter(mActivity, list), listener);
	}
}
