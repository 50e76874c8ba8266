/*
 * Shows the grade choices passed in by GradeActivity as a one-column list, and the activity
 * receives the item taps. The constructor stores the data list before it inflates the layout and
 * calls initControls. That order matters because the adapter is built from that list, and a null
 * list at that point would leave nothing to bind.
 */
package net.ralrivel.dayi.im.phone.student.login_register.view;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import java.util.ArrayList;
import java.util.Map;

import net.ralrivel.dayi.im.phone.student.login_register.controller.GradeActivity;

public class GradeView extends AbstractBaseActivityView {

	private GradeActivity controller;
	private View instance;
	private ListView gradeListview;
	ArrayList<Map<String, String>> data;
	public GradeView(GradeActivity controller, ArrayList<Map<String, String>> data2) {
		this.controller = controller;
		// The caller's list is kept by reference, not copied.
		data = data2;
		instance = View.inflate(controller, R.layout.activity_grade_listview, null);
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {
		gradeListview = (ListView) instance.findViewById(R.id.grade_listview);
		// Each map fills one city_lv_it row, and only its "grade" value is shown, in the city_name
		// text view. Any other keys in the map are ignored.
		SimpleAdapter adapter = new SimpleAdapter(controller, data, R.layout.city_lv_it, new String[] {"grade"}, new int[] {R.id.city_name});
		gradeListview.setAdapter(adapter);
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
