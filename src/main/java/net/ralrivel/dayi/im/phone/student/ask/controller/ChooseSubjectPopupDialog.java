/*
 * setData wraps the SubjectsEnum list in a ChooseSubjectAdapter and passes it to setList, so the
 * listener gets the tapped position as an index into that same list.
 */
package net.ralrivel.dayi.im.phone.student.ask.controller;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.List;

import net.ralrivel.dayi.im.phone.student.ask.model.adapter.ChooseSubjectAdapter;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;

/**
 * 选择科目的popupwindow
 */
public class ChooseSubjectPopupDialog extends ChooseListPopupDialog {

	public ChooseSubjectPopupDialog(Activity activity) {
		super(activity);
	}

	public void setData(List<SubjectsEnum> list, DialogInterface.OnClickListener listener) {
		setList(new ChooseSubjectAdapter(mActivity, list), listener);
	}
}
