/*
 * Wraps a CMDialog styled with common_dialog_style in a confirm prompt whose message and button
 * labels are fixed at construction, either as text or as string resource ids resolved through the
 * Context. Each show method inflates a layout, copies the stored text into it, wires click
 * listeners, sets it as the dialog content and shows it. Call a show method before clear(),
 * because inflation goes through the stored Context. setMessage can change the text before or
 * after showing. The color setters work only after showDialog(listener1, listener2), the one
 * method that keeps its buttons.
 */
package com.wellevio.lib.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevio.lib.R;

//特殊确认dialog，特殊地方指其中一个按钮功能特殊
public class CustomConfirmAlertDialog {
    /**
     * Resolves string ids in the constructors and inflates layouts in every show method; clear()
     * nulls it.
     */
    private Context mContext;
    /**
     * Every constructor creates this, yet dismiss() and isShowing() still check it for null.
     */
    private CMDialog mDialog;
    /**
     * Stored text that each show method copies into the freshly inflated TextView.
     */
    private CharSequence mMessageTxt;
    private CharSequence mConfirm;
    private CharSequence mCancel;
    /**
     * Label for the single button of show(); only the two constructors that take an other label
     * set it.
     */
    private CharSequence mOther;
    /**
     * TextView from the most recent inflation, null until a show method runs; setMessage writes to
     * it only when it is set.
     */
    private TextView mMessage;
    /**
     * Stored only by showDialog(listener1, listener2), and read by the color setters.
     */
    private Button confirmBtn;
    private Button cancelBtn;

    /**
     * Drops the Context reference, so any later show call has no Context to inflate with.
     */
    public void clear() {
        mContext = null;
    }

    public CMDialog getDialog() {
        return mDialog;
    }

    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context) {
        mContext = context;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context, CharSequence message) {
        mContext = context;
        mMessageTxt = message;
        // Falls back to the library's default confirm and cancel strings; the other label stays
        // null.
        mConfirm = mContext.getText(R.string.confirm);
        mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context, int messageID) {
        mContext = context;
        mMessageTxt = mContext.getText(messageID);
        mConfirm = mContext.getText(R.string.confirm);
        mCancel = mContext.getText(R.string.cancel);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context, CharSequence message, CharSequence other) {
        mContext = context;
        mMessageTxt = message;
        // Leaves the confirm and cancel labels unset, because show() reads only the message and
        // the other label.
        mOther = other;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context, CharSequence message, int otherID) {
        mContext = context;
        mMessageTxt = message;
        mOther = mContext.getText(otherID);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context, CharSequence message, CharSequence confirm, CharSequence cancel) {
        mContext = context;
        mMessageTxt = message;
        mConfirm = confirm;
        mCancel = cancel;
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context, int messageID, int confirmID, int cancelID) {
        mContext = context;
        mMessageTxt = mContext.getText(messageID);
        mConfirm = mContext.getText(confirmID);
        mCancel = mContext.getText(cancelID);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    // 只有一个确定按钮dialog
    @SuppressWarnings("unused")
    public CustomConfirmAlertDialog(Context context, int messageID, int confirmID) {
        // The cancel label stays null here.
        mContext = context;
        mMessageTxt = mContext.getText(messageID);
        mConfirm = mContext.getText(confirmID);
        mDialog = new CMDialog(mContext, R.style.common_dialog_style);
    }

    /**
     * Puts a single button, button1, in the special layout and passes the caller's listener
     * through unchanged, so closing the dialog is that listener's job.
     */
    @SuppressWarnings("unused")
    public void show(android.view.View.OnClickListener mListener) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(
                R.layout.custom_special_confirm_dialog_view, null);
        mMessage = ((TextView) dialogView.findViewById(R.id.custom_dialog_text));
        mMessage.setText(mMessageTxt);
        Button other = (Button) dialogView
                .findViewById(R.id.custom_dialog_button1);
        other.setText(mOther);
        other.setOnClickListener(mListener);
        mDialog.setContentView(dialogView);
        // A touch outside does not close the dialog; the back key follows setCancelable.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    // 2003 = TYPE_SYSTEM_ALERT
    @SuppressWarnings("unused")
    public void setType() {
        mDialog.getWindow().setType(2003);
    }

    // 两个按钮的dialog
    @SuppressWarnings("unused")
    public void showDialog(android.view.View.OnClickListener mListener1, android.view.View.OnClickListener mListener2) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(
                R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = ((TextView) dialogView.findViewById(R.id.custom_dialog_text));
        mMessage.setText(mMessageTxt);
        confirmBtn = (Button) dialogView
                .findViewById(R.id.custom_dialog_button1);
        confirmBtn.setText(mConfirm);
        confirmBtn.setOnClickListener(mListener1);
        cancelBtn = (Button) dialogView
                .findViewById(R.id.custom_dialog_button2);
        cancelBtn.setText(mCancel);
        cancelBtn.setOnClickListener(mListener2);
        mDialog.setContentView(dialogView);
        mDialog.show();
    }

    /**
     * The caller's listener handles only confirm. Cancel is wired here to run the dialog's cancel
     * action, when one is set, and then close the dialog.
     */
    public void showDialog(android.view.View.OnClickListener mListener) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(
                R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = (TextView) dialogView.findViewById(R.id.custom_dialog_text);
        mMessage.setText(mMessageTxt);
        Button confirm = (Button) dialogView
                .findViewById(R.id.custom_dialog_button1);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener);
        Button cancel = (Button) dialogView
                .findViewById(R.id.custom_dialog_button2);
        cancel.setText(mCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel action runs before dismiss(), so it runs while the dialog is still
                // showing.
                if (mDialog.getCancelAction() != null) {
                    mDialog.getCancelAction().cacel();
                }
                dismiss();
            }
        });
        // Hands CMDialog a callback that goes through dismiss(); the isShowing check there makes a
        // second close after the cancel button harmless.
        mDialog.setDismiss(new CMDialog.DismissDialog() {
            @Override
            public void dismissDialog() {
                dismiss();
            }
        });
        mDialog.setContentView(dialogView);
        mDialog.show();
    }

    // isEnable 控制确定按钮是否可点击
    public void showDialog(android.view.View.OnClickListener mListener,
                           boolean isEnable) {
        LayoutInflater factory = LayoutInflater.from(mContext);
        final View dialogView = factory.inflate(
                R.layout.custom_normal_confirm_dialog_view, null);
        mMessage = ((TextView) dialogView.findViewById(R.id.custom_dialog_text));
        mMessage.setText(mMessageTxt);
        Button confirm = (Button) dialogView
                .findViewById(R.id.custom_dialog_button1);
        confirm.setText(mConfirm);
        confirm.setOnClickListener(mListener);
        // When false, the confirm listener cannot fire. Otherwise this behaves the same as
        // showDialog(listener).
        confirm.setEnabled(isEnable);
        Button cancel = (Button) dialogView
                .findViewById(R.id.custom_dialog_button2);
        cancel.setText(mCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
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

    @SuppressWarnings("unused")
    public void dismiss() {
        // The isShowing guard lets the cancel handler and the dismiss callback both call this
        // without closing twice.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    public void setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
    }

    @SuppressWarnings("unused")
    public void setCancelAction(CMDialog.CancelAction cancelAction) {
        mDialog.setCancelAction(cancelAction);
    }

    /**
     * Updates the stored text for the next show, and also the visible TextView once a show method
     * has inflated one.
     */
    public void setMessage(String message) {
        mMessageTxt = message;
        if (mMessage != null) {
            mMessage.setText(message);
        }
    }

    @SuppressWarnings("unused")
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    @SuppressWarnings("unused")
    public void setConfirmBtnTxtColor(String hexColor) {
        // confirmBtn is set only by the two-listener showDialog. Color.parseColor accepts forms
        // such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for strings it
        // cannot parse.
        confirmBtn.setTextColor(Color.parseColor(hexColor));
    }

    @SuppressWarnings("unused")
    public void setCancelBtnTxtColor(String hexColor) {
        // Has the same precondition and parsing rules as setConfirmBtnTxtColor.
        cancelBtn.setTextColor(Color.parseColor(hexColor));
    }

}
