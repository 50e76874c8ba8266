/*
 * A Dialog whose back key runs two optional callbacks in place of the default cancel: first the
 * cancel action, then the dismiss hook. With neither set, back does nothing. Search requests are
 * refused.
 */
package com.wellevio.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class CMDialog extends Dialog {


	public void clear()
	{
		mCancel = null;
		mDismissDialog = null;
	}

	protected CMDialog(Context context) {
		super(context);
	}

	public CMDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onBackPressed() {
		if (mCancel != null) {
			mCancel.cacel();
		}

		if (mDismissDialog != null) {
			mDismissDialog.dismissDialog();
		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	

	public interface CancelAction {
		void cacel();
	}

	protected CancelAction mCancel;

	public void setCancelAction(CancelAction cancelAction) {
		mCancel = cancelAction;
	}

	public CancelAction getCancelAction() {
		return mCancel;
	}

	public interface DismissDialog {
		void dismissDialog();
	}

	protected DismissDialog mDismissDialog;

	public void setDismiss(DismissDialog dismiss) {
		mDismissDialog = dismiss;
	}
	
}
