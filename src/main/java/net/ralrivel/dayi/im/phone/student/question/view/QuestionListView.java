/*
 * Inflates the my_question_listview layout, tags its root with the controlling activity and
 * exposes the list, its empty-state layout and a retry button. The activity handles retry clicks,
 * so it must implement View.OnClickListener; item clicks are not wired here.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.question.controller.QuestionListActivity;

public class QuestionListView extends AbstractBaseActivityView {
	private QuestionListActivity controller;
	private View instance;
	public ListView questionListView;
	/**
	 * Empty-state container; this class never sets its visibility.
	 */
	public LinearLayout whenEmpty;
	public Button trybtn;

	public QuestionListView(QuestionListActivity activity) {
		this.controller = activity;
		instance = View
				.inflate(this.controller, R.layout.my_question_listview, null);
		instance.setTag(this.controller);
		initControls();
	}

	private void initControls() {
		questionListView = (ListView) instance.findViewById(R.id.my_question_listview);
		whenEmpty = (LinearLayout) instance.findViewById(R.id.my_question_when_empty);
		trybtn = (Button) instance.findViewById(R.id.my_question_trybtn);
		trybtn.setOnClickListener(this.controller);
	}

	@Override
	public BaseActivity getController() {
		return this.controller;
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
