/*
 * Builds the shared title-bar screen used by sub pages. The constructor inflates the subfragment
 * layout, tags its root with the owning activity, looks up the title bar widgets and sends back
 * and right button clicks to that activity. The activity then reads the public widget fields
 * directly and gets the root view through GetViewInstance.
 */
package net.ralrivel.dayi.im.phone.student.base.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

public class SubFragmentView extends AbstractBaseActivityView {

	public RelativeLayout titleLayout;
	public ImageButton backBtn;
	public TextView title;
	public Button rightBtn;
	public View lineView;

	private SubFragmentActivity controller;
	private View instance;

	public SubFragmentView(SubFragmentActivity controller) {
		this.controller = controller;
		instance = View.inflate(controller, R.layout.activity_subfragment, null);
		instance.setTag(controller);
		initView();
	}

	private void initView() {
		titleLayout = (RelativeLayout) instance
				.findViewById(R.id.subfragment_title_layout);
		backBtn = (ImageButton) instance.findViewById(R.id.subfragment_back_btn);
		// Both buttons report to the same activity, which tells them apart by view id.
		backBtn.setOnClickListener(controller);

		title = (TextView) instance.findViewById(R.id.subfragment_title);

		rightBtn = (Button) instance.findViewById(R.id.subfragment_right_btn);
		rightBtn.setOnClickListener(controller);
		
		lineView = instance.findViewById(R.id.subfragment_line);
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
