/*
 * Shows the grade list screen for SchoolListActivity: it inflates activity_grade_listview, exposes
 * the list as a public field for the activity to fill, and sends item clicks back to the activity.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.widget.ListView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.SchoolListActivity;

public class SchoolView extends AbstractBaseActivityView {
    
	public View instance;
	public SchoolListActivity controller;
	public ListView gradeListview;

	public SchoolView(SchoolListActivity controller) {
		this.controller = controller;
		
		instance = View.inflate(controller, R.layout.activity_grade_listview, null);
		instance.setTag(controller);
				
		initControls();
	}
	
	private void initControls(){
		gradeListview = (ListView) instance.findViewById(R.id.grade_listview);
		// The activity handles item clicks and so must implement AdapterView.OnItemClickListener;
		// no adapter is set on the list here.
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
