/*
 * Inflates the my_fudao_listview layout, tags its root with the controlling activity and looks up
 * the list, the empty-state layout and the retry text. The activity receives both the retry clicks
 * and the list item clicks, so it must implement View.OnClickListener and
 * AdapterView.OnItemClickListener.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.question.controller.MyFudaoListActivity;

public  class MyFudaoListView extends AbstractBaseActivityView {
	public MyFudaoListActivity controller;
	public View instance;

	public TextView trybtn;
	/**
	 * Empty-state container; this class never changes its visibility.
	 */
	public LinearLayout when_empty;
	public ListView my_fudao_listview;

	public MyFudaoListView(MyFudaoListActivity controller) {
		this.controller = controller;
		instance = View.inflate(controller, R.layout.my_fudao_listview, null);
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {

		trybtn = (TextView) instance.findViewById(R.id.trybtn);
		when_empty = (LinearLayout) instance.findViewById(R.id.when_empty);

		my_fudao_listview = (ListView) instance
				.findViewById(R.id.my_fudao_listview);
		
		trybtn = (TextView) instance.findViewById(R.id.trybtn);
		trybtn.setOnClickListener(controller);
		
		my_fudao_listview.setOnItemClickListener(controller);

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
