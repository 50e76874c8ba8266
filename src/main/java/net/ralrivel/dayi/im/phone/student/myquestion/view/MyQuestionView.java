/*
 * Builds the my-questions screen for MyQuestionActivity by inflating the layout, tagging the root
 * view with the controller and finding the ListView, whose item clicks go to the activity. The
 * base-class hooks return the controller, the root view and an empty title.
 */
package net.ralrivel.dayi.im.phone.student.myquestion.view;

import android.view.View;
import android.widget.ListView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myquestion.controller.MyQuestionActivity;

public class MyQuestionView extends AbstractBaseActivityView{
	public MyQuestionActivity controller;
	private View instance;
	public ListView mListView;
	public MyQuestionView(MyQuestionActivity controller){
		this.controller = controller;
		this.instance = View.inflate(controller, R.layout.activity_myquestion, null);
		this.instance .setTag(controller);
		initControls();
	}
	
	/**
	 * 初始化控件
	 */
	private void initControls(){
		mListView = (ListView)instance.findViewById(R.id.myquestion_lv);
		// This requires the activity to implement AdapterView.OnItemClickListener.
		mListView.setOnItemClickListener(controller);
	}
	
	
	@Override
	public BaseActivity getController() {
		return controller;
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

	@Override
	public String GetTitle() {
		return "";
	}

}
