/*
 * Builds the phone-registration screen: a phone field, a code field, a get-code link, a next
 * button and a link back to login. Every click except a background tap goes to RegisterActivity.
 * Focus in either field lifts the title image with a negative top margin, and losing focus
 * restores it. A tap on the background clears focus so the image returns.
 */
package net.ralrivel.dayi.im.phone.student.login_register.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.converter.DpAndPx;

import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;

public class RegisterView extends AbstractBaseActivityView implements
		View.OnFocusChangeListener, View.OnClickListener {

	private RegisterActivity controller;
	private View instance;
	public EditText phone_edit;
	public EditText returncode;
	public Button btn_reg_next;
	public TextView get_returncode;
	public TextView toLoginTv;
	public RegisterView(RegisterActivity controller) {
		this.controller = controller;
		// Inflates with the controller's context field rather than passing the activity directly.
		instance = View.inflate(controller.context, R.layout.activity_register,
				null);
		// The background listener is attached before initControls. Child controls send their
		// clicks to the controller, so only taps on empty space reach onClick.
		instance.setOnClickListener(this);
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {
		phone_edit = (EditText) instance.findViewById(R.id.phone_edit);
		phone_edit.setOnFocusChangeListener(this);
		get_returncode = (TextView) instance.findViewById(R.id.get_returncode);
		returncode = (EditText) instance.findViewById(R.id.returncode);
		returncode.setOnFocusChangeListener(this);
		btn_reg_next = (Button) instance.findViewById(R.id.btn_reg_next);
		toLoginTv = (TextView) instance.findViewById(R.id.register_tologin_tv);
		toLoginTv.setOnClickListener(controller);
		get_returncode.setOnClickListener(controller);
		btn_reg_next.setOnClickListener(controller);
	}

	@Override
	public BaseActivity getController() {
		return controller;
	}

	@Override
	public String GetTitle() {
		return "";
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the phone field or code field gains focus, the title's top margin becomes -100 dp,
		// moving it up. When it loses focus, the margin goes back to 67 dp. Both are converted to
		// pixels for the current screen, and the root is then redrawn.
		if (v == phone_edit || v == returncode) {
			ImageView titleImageView = (ImageView) instance
					.findViewById(R.id.register_title_iv);
			if (hasFocus) {
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) titleImageView
						.getLayoutParams();
				lParams.topMargin = DpAndPx.dip2px(controller, -100);
				titleImageView.setLayoutParams(lParams);
			} else {
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) titleImageView
						.getLayoutParams();
				lParams.topMargin = DpAndPx.dip2px(controller, 67);
				titleImageView.setLayoutParams(lParams);
			}
			instance.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing both fields removes focus from whichever held it. That calls onFocusChange with
		// hasFocus false, which puts the title back.
		if(v==instance){
			phone_edit.clearFocus();
			returncode.clearFocus();
		}
	}
}
