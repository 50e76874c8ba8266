/*
 * Builds the main tab screen's view from a layout and tags its root with the controlling activity.
 * The constructor inflates the layout and then looks up the tab bar's radio group and its three
 * buttons.
 */
package net.ralrivel.dayi.im.phone.student.main.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;

public class MainTabView extends AbstractBaseActivityView {

	private MainTabActivity controller;
	/**
	 * Root of the inflated layout, set once in the constructor.
	 */
	private View instance = null;

	public MainTabView(MainTabActivity contr) {
		controller = contr;
		instance = View.inflate(controller, R.layout.activity_main_tab, null);
		// With the tag set, code that holds the root view can get the activity back through
		// getTag.
		instance.setTag(controller);
		// Must run after inflation, because the lookups search instance.
		initControls();
	}

	private void initControls() {

		RadioGroup radioGroup = (RadioGroup) instance
				.findViewById(R.id.main_tab_bar);
		RadioButton radio0 = (RadioButton) instance
				.findViewById(R.id.radio_button0);
		RadioButton radio1 = (RadioButton) instance
				.findViewById(R.id.radio_button1);
		RadioButton radio2 = (RadioButton) instance
				.findViewById(R.id.radio_button2);

	}

	@Override
	public BaseActivity getController() {
		return null;
	}

	@Override
	public String GetTitle() {
		return null;
	}

	@Override
	public View GetViewInstance() {
		return null;
	}

}
