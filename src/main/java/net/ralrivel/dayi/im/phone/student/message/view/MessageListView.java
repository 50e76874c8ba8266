/*
 * Inflates the message screen layout, tags its root with the owning MessageListActivity, and looks
 * up the empty-state panel, the message list and the pull-to-refresh container. The controller
 * drives these widgets: pull-down, pull-up and item clicks are all routed to MessageListActivity,
 * which must implement those three listener interfaces. initControls runs inside the constructor,
 * so the widget fields are set by the time GetViewInstance hands the root to the activity.
 */
package net.ralrivel.dayi.im.phone.student.message.view;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.PullToRefreshView;

import net.ralrivel.dayi.im.phone.student.message.controller.MessageListActivity;

public class MessageListView extends AbstractBaseActivityView   {
	
	//上下文对象
	private MessageListActivity controller;
	
	//当前view对象
	private View instance;
	
	//当没有消息时用于显示提示内容
	public RelativeLayout when_empty;
	
	//消息列表listview
	public ListView message_listview;
	
	//全部设为已读
	public TextView message_clean;
	
	//下拉刷新view
	public PullToRefreshView pullToRefreshView;
	
	/**
	 * 构造函数 
	 * @param controller
	 */
	public MessageListView(MessageListActivity controller){
		// The controller is stored first because initControls registers it as a listener.
		this.controller = controller;
		
		//使用下面的方法把布局文件填充到view
		instance = View.inflate(controller.context, R.layout.activity_message, null);
		
		//设置view里面的某个值（标记什么的），下面的代码的意思是设置tag为当前的controller对象
		instance.setTag(this.controller);
		
		//初始化控件控件
		initControls();
	}
	
	private void initControls(){

		//当没有消息时用于显示提示内容
		when_empty = (RelativeLayout)instance.findViewById(R.id.when_empty);
		
		//消息列表listview
		message_listview = (ListView)instance.findViewById(R.id.message_listview);
		
		//下拉刷新view
		pullToRefreshView = (PullToRefreshView)instance.findViewById(R.id.PullRefreshView);
		
		// Both refresh callbacks go to the controller, so fetching data and ending the refresh
		// animations is the activity's job, not this view's.
		pullToRefreshView.setOnHeaderRefreshListener(this.controller);
		pullToRefreshView.setOnFooterRefreshListener(this.controller);
		
		message_listview.setOnItemClickListener(this.controller);
	}
	

	@Override
	public BaseActivity getController() {
		
		return this.controller;
	}

	@Override
	public String GetTitle() {
		
		// An empty string is returned, so this view supplies no title text of its own.
		return "";
	}

	@Override
	public View GetViewInstance() {
		
		return this.instance;
	}
	
}
