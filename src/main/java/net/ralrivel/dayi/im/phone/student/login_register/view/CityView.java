/*
 * Builds the city list screen by inflating the shared list layout, finding its ListView and
 * sending item taps to the CityActivity controller. No adapter is set here, so rows appear only
 * after one is given to the public gradeListview field.
 */
package net.ralrivel.dayi.im.phone.student.login_register.view;

import android.view.View;
import android.widget.ListView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.login_register.controller.CityActivity;

public class CityView extends AbstractBaseActivityView {

	public CityActivity controller;
	public View instance;
	public ListView gradeListview;
	public CityView(CityActivity controller) {
		this.controller = controller;
		instance = View.inflate(controller, R.layout.activity_grade_listview, null);
		// The root view carries its controller as its tag, so code that holds only the view can
		// get back to the activity.
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {
		gradeListview = (ListView) instance.findViewById(R.id.grade_listview);
		gradeListview.setOnItemClickListener(controller);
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
