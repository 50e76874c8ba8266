/*
 * Builds a styled dialog with one message and up to two buttons. The Builder collects texts and
 * listeners, then create inflates the layout, fills in the message and hands each button to bind.
 * A button whose text was never set is hidden, and the divider between the buttons goes too unless
 * both have text.
 */
package com.wellevio.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevio.lib.R;

/**
 * 确认对话框：一句提示，确定、取消两个按钮。
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context) {
		super(context, R.style.ConfirmDialog);
	}

	public static class Builder {
		private final Context context;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public ConfirmDialog create() {
			// The dialog is created first so the click handlers set up below can refer to it.
			final ConfirmDialog dialog = new ConfirmDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_layout, null);
			((TextView) layout.findViewById(R.id.confirm_message)).setText(message);
			bind(dialog, (Button) layout.findViewById(R.id.confirm_positive_btn), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.confirm_negative_btn), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			// With one button or none showing, the divider would sit next to nothing, so it is
			// removed.
			if (positiveText == null || negativeText == null) {
				layout.findViewById(R.id.button_divider).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		private static void bind(final ConfirmDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A listener receives the dialog and the button constant, and must dismiss the
					// dialog itself if it should close; with no listener, a click only dismisses
					// it.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
