/*
 * Holds the widgets of the service evaluation screen: the constructor inflates
 * activity_service_evaluation, tags the root with the controller and looks up the list, the four
 * filter radio buttons, the radio group, the empty-state layout and the pull-to-refresh view into
 * public fields for the controller to use.
 */
package net.ralrivel.dayi.im.phone.student.fudao.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.PullToRefreshView;

import net.ralrivel.dayi.im.phone.student.fudao.controller.ServiceEvaluationActivity;

public class ServiceEvaluationView extends AbstractBaseActivityView {

	public RadioButton mAllEvaluationRb;
	public RadioButton mGreateEvaluationRb;
	public RadioButton mGeneralEvaluationRb;
	public RadioButton mBadEvaluationRb;
	public PullToRefreshView pullToRefreshView;
    public RadioGroup radiogroup;
    public RelativeLayout when_empty1;
    
	/**控制器*/
	public ServiceEvaluationActivity controller;

	
	public ServiceEvaluationView(ServiceEvaluationActivity controller) {
		this.controller = controller;
		// The root is inflated without a parent; GetViewInstance hands it out so the caller can
		// attach it.
		instance = View.inflate(controller, R.layout.activity_service_evaluation, null);
		instance.setTag(controller);
		iniaView();
		
	}
	

	/**
	 *View实例
	 */
	private View instance;
    public  ListView mServiceList;
	private void iniaView() {
        radiogroup =(RadioGroup)instance.findViewById(R.id.radiogroup);
        when_empty1 =(RelativeLayout)instance.findViewById(R.id.when_empty1);

		// 单列listView
		mServiceList = (ListView) instance.findViewById(R.id.service_evaluation_lv);// 展示服务评价
		mAllEvaluationRb = (RadioButton) instance.findViewById(R.id.radio_all);
		mGreateEvaluationRb= (RadioButton) instance.findViewById(R.id.radio_greate);
		mGeneralEvaluationRb= (RadioButton) instance.findViewById(R.id.radio_general);
		mBadEvaluationRb= (RadioButton) instance.findViewById(R.id.radio_bad);
		pullToRefreshView = (PullToRefreshView)instance.findViewById(R.id.pullRefreshView);
		// The controller receives both header and footer refresh events, so it must implement both
		// listener interfaces.
		pullToRefreshView.setOnHeaderRefreshListener(controller);
		pullToRefreshView.setOnFooterRefreshListener(controller);
	}

	@Override
	public BaseActivity getController() {
		return controller;
	}

	@Override
	public String GetTitle() {
		// This screen supplies an empty title.
		return "";
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

}
