/*
 * Builds confirm dialogs on a CMDialog with a fixed style. Constructors resolve the title, message
 * and button texts, and each show method inflates a layout, fills its views and displays it. show
 * uses a one-button layout. The showDialog forms use a two-button layout in which dialog_button2
 * is confirm and dialog_button1 is cancel. The single-listener showDialog forms make both the
 * cancel button and the back key run any action set through setCancelAction and then dismiss.
 */
package com.wellevio.lib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wellevio.lib.R;

public class ConfirmAlertDialog {

	/**
	 * After this the context is gone, so the show methods, which inflate from it, can no longer be
	 * used.
	 */
	public void clear()
	{
		mContext = null;
	}

	private Context mContext;
	private CharSequence mTitle;
	private CharSequence mMessageView, mConfirm, mCancel;
	private CMDialog mDialog;
	private TextView tv;

	public CMDialog getDialog() {
		return mDialog;
	}

	public ConfirmAlertDialog(Context context) {
		this.mContext = context;
		mDialog = new CMDialog(mContext, R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, CharSequence mTitle,
							  CharSequence message) {
		this.mContext = context;
		this.mTitle = mTitle;
		this.mMessageView = message;
		// Button labels default to the library's confirm and cancel strings.
		this.mConfirm = mContext.getText(R.string.confirm);
		this.mCancel = mContext.getText(R.string.cancel);
		mDialog = new CMDialog(mContext, R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, int mTitleID, int messageID) {
		this.mContext = context;
		this.mTitle = mContext.getText(mTitleID);
		this.mMessageView = mContext.getText(messageID);
		this.mConfirm = mContext.getText(R.string.confirm);
		this.mCancel = mContext.getText(R.string.cancel);
		mDialog = new CMDialog(mContext, R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, CharSequence mTitle,
							  CharSequence message, CharSequence confirm, CharSequence cancel) {
		this.mContext = context;
		this.mTitle = mTitle;
		this.mMessageView = message;
		this.mConfirm = confirm;
		this.mCancel = cancel;
		mDialog = new CMDialog(mContext, R.style.common_dialog_style);
	}

	public ConfirmAlertDialog(Context context, int mTitleID, int messageID,
							  int confirmID, int cancelID) {
		this.mContext = context;
		this.mTitle = mContext.getText(mTitleID);
		this.mMessageView = mContext.getText(messageID);
		this.mConfirm = mContext.getText(confirmID);
		this.mCancel = mContext.getText(cancelID);
		mDialog = new CMDialog(mContext, R.style.common_dialog_style);
	}

	/**
	 * This constructor leaves the cancel text null, so it suits only the one-button show.
	 */
	public ConfirmAlertDialog(Context context, int mTitleID, int messageID,
			int confirmID)
	{
		this.mContext = context;
		this.mTitle = mContext.getText(mTitleID);
		this.mMessageView = mContext.getText(messageID);
		this.mConfirm = mContext.getText(confirmID);

		mDialog = new CMDialog(mContext, R.style.common_dialog_style);
	}

	public void show(View.OnClickListener mListener) {

		LayoutInflater factory = LayoutInflater.from(mContext);
		View dialogView = factory.inflate(R.layout.confirm_dialog_view, null);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		titleView.setText(mTitle);
		tv = (TextView) dialogView.findViewById(R.id.dialog_text);
		tv.setText(mMessageView);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_button1);
		confirm.setText(mConfirm);
		confirm.setOnClickListener(mListener);
		mDialog.setContentView(dialogView);
		// Only this one-button form blocks dismissal by touching outside; the showDialog forms
		// keep the dialog's default.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

	}

	public void setType() {
		// The window type is read when the window is added, so call this before a show method.
		// Android requires the SYSTEM_ALERT_WINDOW permission for this type.
		mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}

	public void showDialog(OnClickListener mListener1,
			OnClickListener mListener2) {

		LayoutInflater factory = LayoutInflater.from(mContext);
		View dialogView = factory.inflate(R.layout.confirm_cancel_dialog_view,
				null);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		titleView.setText(mTitle);
		// This local hides the tv field, so setMessage cannot update a dialog shown this way. No
		// cancel action or back-key hook is set here, so back only runs callbacks already on the
		// dialog.
		TextView tv = (TextView) dialogView.findViewById(R.id.dialog_text);
		tv.setText(mMessageView);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_button2);
		confirm.setText(mConfirm);
		confirm.setOnClickListener(mListener1);
		Button cancel = (Button) dialogView.findViewById(R.id.dialog_button1);
		cancel.setText(mCancel);
		cancel.setOnClickListener(mListener2);

		mDialog.setContentView(dialogView);
		mDialog.show();
	}

	public void showDialog(OnClickListener mListener) {

		LayoutInflater factory = LayoutInflater.from(mContext);
		View dialogView = factory.inflate(R.layout.confirm_cancel_dialog_view,
				null);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		titleView.setText(mTitle);
		tv = (TextView) dialogView.findViewById(R.id.dialog_text);
		tv.setText(mMessageView);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_button2);
		confirm.setText(mConfirm);
		confirm.setOnClickListener(mListener);
		Button cancel = (Button) dialogView.findViewById(R.id.dialog_button1);
		cancel.setText(mCancel);
		// Cancel runs the optional cancel action and then dismisses. The back key reaches the same
		// action through CMDialog.onBackPressed, followed by the dismiss hook set below.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog.getCancelAction() != null) {
					mDialog.getCancelAction().cacel();
				}
				dismiss();
			}
		});

		mDialog.setDismiss(new CMDialog.DismissDialog() {
			@Override
			public void dismissDialog() {
				dismiss();
			}
		});

		mDialog.setContentView(dialogView);
		mDialog.show();
	}
	public void showDialog(OnClickListener mListener,boolean isEnable) {

		LayoutInflater factory = LayoutInflater.from(mContext);
		View dialogView = factory.inflate(R.layout.confirm_cancel_dialog_view,
				null);
		TextView titleView = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		titleView.setText(mTitle);
		tv = (TextView) dialogView.findViewById(R.id.dialog_text);
		tv.setText(mMessageView);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_button2);
		confirm.setText(mConfirm);
		confirm.setOnClickListener(mListener);
		// Only the confirm button is disabled; cancel and back still work.
		confirm.setEnabled(isEnable);
		Button cancel = (Button) dialogView.findViewById(R.id.dialog_button1);
		cancel.setText(mCancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialog.getCancelAction() != null) {
					mDialog.getCancelAction().cacel();
				}
				dismiss();
			}
		});

		mDialog.setDismiss(new CMDialog.DismissDialog() {
			@Override
			public void dismissDialog() {
				dismiss();
			}
		});

		mDialog.setContentView(dialogView);
		mDialog.show();
	}

	/**
	 * The isShowing guard makes repeated calls, or calls before show, do nothing.
	 */
	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void setCancelable(boolean flag) {
		mDialog.setCancelable(flag);
	}

	public void setCancelAction(CMDialog.CancelAction cancelAction) {
		mDialog.setCancelAction(cancelAction);
	}

	/**
	 * The visible text changes only if a show method stored tv; otherwise the new text appears at
	 * the next show.
	 */
	public void setMessage(String message) {
		mMessageView = message;
		if (tv != null) {
			tv.setText(message);
		}
	}

	public boolean isShowing() {
		return mDialog != null ? mDialog.isShowing() : false;
	}
}
