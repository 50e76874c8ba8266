/*
 * Builds the Dayi card tab of the pay screen for PayActivity from the pay_tab_content_dayi layout,
 * looking up its card list and tip text and sending clicks on the tip to the activity.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.pay.widget.ViewPagerIndicatorView;

public class PayView extends AbstractBaseActivityView { 
	
	private ViewGroup vgTimeCard;
	private ViewGroup vgDayiCard;
	private PayActivity controller;

	private View instance;
	public ViewPagerIndicatorView viewPagerIndicatorView;
	
	//dayi card
	public ListView dayiCardListView;
	public TextView DayiCardTip;
	//time card
	public TextView TimeCardTip;
	
	
	/**
	 * The layout is inflated before initControls runs, since every lookup there searches inside
	 * instance.
	 */
	public PayView(PayActivity controller) {
		super();
		this.controller = controller;
		
		//tab dayi layout
		instance = View.inflate(this.controller, R.layout.pay_tab_content_dayi, null);
		// The tag lets code that holds only the root view reach the owning PayActivity through
		// getTag.
		instance.setTag(controller);
		
		initControls();
	}

	private void initControls(){
		
		//初始化dayi card页面
		dayiCardListView = (ListView) instance.findViewById(R.id.pay_tab_content_dayi_listview);
		DayiCardTip = (TextView) instance.findViewById(R.id.dayi_te);
		// PayActivity receives clicks on the tip, so it must implement View.OnClickListener.
		DayiCardTip.setOnClickListener(controller);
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
		return instance;
	}
}
