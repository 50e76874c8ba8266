/*
 * Builds the login screen, fills the username field from the stored UserInfoObject and routes the
 * login button, the forgotten-password link and the register link to LoginActivity. The view
 * handles two behaviours itself. While either input has focus, the title image is pushed up to
 * make room. A tap on the empty background clears focus, and through onFocusChange that puts the
 * image back.
 */
package net.ralrivel.dayi.im.phone.student.login_register.view;

import android.text.TextUtils;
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

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;

public class LoginView extends AbstractBaseActivityView implements
		View.OnFocusChangeListener, View.OnClickListener {

	private LoginActivity controller;
	private View instance;
	public EditText username;
	public EditText password;
	public Button btn_login;
	public TextView quick_login;
	public TextView lose_password_edittext;

	public LoginView(LoginActivity controller) {
		this.controller = controller;
		instance = View.inflate(controller, R.layout.activity_login, null);
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {
		username = (EditText) instance.findViewById(R.id.username_edittext);
		username.setOnFocusChangeListener(this);
		UserInfoObject uio = UserInfoObject.getInstance(controller);
		// The saved name is copied only when one exists, so an empty saved value leaves the field
		// as it was inflated.
		if(!TextUtils.isEmpty(uio.getUsername())){
			username.setText(uio.getUsername());
		}
		password = (EditText) instance.findViewById(R.id.password_edittext);
		password.setOnFocusChangeListener(this);
		btn_login = (Button) instance.findViewById(R.id.btn_login);
		lose_password_edittext =  (TextView) instance.findViewById(R.id.lose_password_edittext);
		lose_password_edittext.setOnClickListener(controller);
		btn_login.setOnClickListener(controller);
		instance.findViewById(R.id.login_toRegist_tv).setOnClickListener(controller);
		// Clicks on the root itself come to this view rather than to the controller. Child
		// controls with their own listeners consume their clicks, so onClick only sees taps on
		// empty space.
		instance.setOnClickListener(this);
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
		// When either field gains focus, the title's top margin is set to -100 dp, sliding it up.
		// When it loses focus, the margin goes back to 67 dp. Both values are converted to pixels
		// for the current screen before use.
		if (v == username || v == password) {
			ImageView titleImageView = (ImageView) instance.findViewById(R.id.register_title_iv);
			if (hasFocus) {
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) titleImageView.getLayoutParams();
				lParams.topMargin = DpAndPx.dip2px(controller, -100);
				titleImageView.setLayoutParams(lParams);
			} else {
				RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) titleImageView.getLayoutParams();
				lParams.topMargin = DpAndPx.dip2px(controller, 67);
				titleImageView.setLayoutParams(lParams);
			}
			// The root is redrawn after the title's layout params change.
			instance.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing both fields drops focus from whichever one had it. That fires onFocusChange
		// with hasFocus false, which restores the title position.
		if(v==instance){
			username.clearFocus();
			password.clearFocus();
		}
	}
}
