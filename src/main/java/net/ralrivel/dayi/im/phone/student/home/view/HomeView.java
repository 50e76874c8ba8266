/*
 * Builds the home screen view for HomeActivity. It inflates the layout, tags the root with the
 * controller, and looks up the scroll view, image pager, dot strip, two action panels and teacher
 * list into public fields that the controller fills. The controller is both the page-change
 * listener for the pager and the click listener for the two panels, so it must implement both
 * interfaces.
 */
package net.ralrivel.dayi.im.phone.student.home.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.home.controller.HomeActivity;

public class HomeView extends AbstractBaseActivityView {

	private HomeActivity controller;

	private View instance;
	
	public LinearLayout loop_dot_linearlayout;
	
	public ScrollView scrollViewMain;
	
	public ViewPager viewPager;//图片轮播

	public LinearLayout linearlayout_ask;// 立即提问

	public LinearLayout linearlayout_fudao;// 辅导
	
	public ListView listview_teacher;//热门辅导

	
	public HomeView(HomeActivity controller) {
		this.controller = controller;
		// Inflated with no parent, using the controller's context.
		instance = View.inflate(controller.context,R.layout.activity_home_new,null);
		// The tag lets code that holds only the root view reach the controller.
		instance.setTag(controller);
		// Must run after inflation, because every lookup searches instance.
		initControls();
	}

	/**
	 * initControls 初始化界面各个控件 并注册其对应的点击事件
	 */
	private void initControls() {
		scrollViewMain=(ScrollView)instance.findViewById(R.id.scroll_view_main);
		viewPager=(ViewPager)instance.findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(controller);
		loop_dot_linearlayout=(LinearLayout)instance.findViewById(R.id.loop_dot_linearlayout);
		linearlayout_ask = (LinearLayout) instance.findViewById(R.id.linearlayout_ask);
		linearlayout_fudao = (LinearLayout) instance.findViewById(R.id.linearlayout_fudao);  
		
		listview_teacher=(ListView)instance.findViewById(R.id.listview_teacher);
		
		linearlayout_ask.setOnClickListener(controller);
		linearlayout_fudao.setOnClickListener(controller);
	}

	@Override
	public BaseActivity getController() {
		return controller;
	}

	@Override
	public String GetTitle() {
		// An empty title is returned to the base view.
		return "";
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

}
