/*
 * Inflates the card activation screen, keeps its card number and password fields, tip text and
 * activation button as public fields for the controller activity to read, and sends clicks on the
 * tip and the button to that activity, which therefore implements View.OnClickListener.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.CardActivitionActivity;

public class CardActivitionView extends AbstractBaseActivityView {
	public EditText cardnumble;
	public EditText cardpassword;
	public Button btn;
	public TextView tip;
	public CardActivitionActivity controller;

	public View instance;

	public CardActivitionView(CardActivitionActivity control) {
		this.controller = control;
		// The root is inflated without a parent, so it stays detached until a caller adds the view
		// returned by GetViewInstance; initControls must run after this because it searches this
		// root.
		instance = View.inflate(controller, R.layout.activity_card_activation,
				null);
		instance.setTag(controller);
		initControls();
	}
	
	private void initControls() {
		tip = (TextView)instance.findViewById(R.id.text_tip);
		tip.setOnClickListener(controller);
		cardnumble = (EditText)instance.findViewById(R.id.cardnumber_et);
		cardpassword = (EditText)instance.findViewById(R.id.cardpassword_et);
		btn = (Button)instance.findViewById(R.id.btn_activition);
		btn.setOnClickListener(controller);
	}

	@Override
	public BaseActivity getController() {
		return (BaseActivity)controller;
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
