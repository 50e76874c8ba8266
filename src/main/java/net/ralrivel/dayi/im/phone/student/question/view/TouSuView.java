/*
 * Inflates the toushu layout, tags its root with the controlling activity and exposes its single
 * EditText so the activity can read the typed text. No listeners are set here, and the title is
 * empty.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.view.View;
import android.widget.EditText;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.question.controller.TouSuActivity;

public  class TouSuView extends AbstractBaseActivityView {
	private TouSuActivity controller;
	private View instance;
	public EditText edit_text_toushuk;
	

	public TouSuView(TouSuActivity controller) {
		this.controller = controller;
		instance = View.inflate(controller, R.layout.toushu, null);
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {
		
	 edit_text_toushuk=(EditText) instance.findViewById(R.id.edit_text_toushuk);
		
	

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
