/*
 * Builds the profile-completion form used during registration, with password and invite-code
 * inputs, a grade field, a finish button and a back link. The view only looks up and exposes these
 * widgets. Clicks on the grade field, the finish button and the back link all go to
 * RegisterInfoActivity.
 */
package net.ralrivel.dayi.im.phone.student.login_register.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterInfoActivity;

public class RegisterInfoView extends AbstractBaseActivityView {

	private RegisterInfoActivity controller;
	private View instance;
	public EditText info_password;
	public EditText inviteCodeEditText;
	public TextView info_grade;
	public Button btn_reg_wancheng;

	public RegisterInfoView(RegisterInfoActivity controller) {
		this.controller = controller;
		// Inflated from the controller's context field rather than the activity itself. The
		// controller is then stored as the root's tag for code that holds only the view.
		instance = View.inflate(controller.context, R.layout.qq_perfect_information, null);
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {
		info_password = (EditText) instance.findViewById(R.id.info_password);
		inviteCodeEditText = (EditText) instance.findViewById(R.id.info_invitecode);
		info_grade = (TextView) instance.findViewById(R.id.info_grade);
		btn_reg_wancheng = (Button) instance.findViewById(R.id.btn_reg_wancheng);
		// The grade is a plain TextView with a click listener, so tapping it reaches the
		// controller instead of opening a keyboard.
		info_grade.setOnClickListener(controller);
		btn_reg_wancheng.setOnClickListener(controller);
		instance.findViewById(R.id.back_tv).setOnClickListener(controller);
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

}
