/*
 * Builds the task screen for MyTaskActivity from the activity_mytask layout and fills its tip text
 * from a server query. The constructor inflates the layout and then runs initControls, which finds
 * the widgets, hands pull-to-refresh header and footer events to the activity, and starts
 * TaskCommentService with taskCommentHandler. The reply comes back on that handler, which stores
 * the tip message and the joined explanation in public fields the activity can read, and then
 * shows the activity's right button.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.PullToRefreshView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TaskComment;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.TaskCommentService;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyTaskActivity;

public class MyTaskView extends AbstractBaseActivityView {
	
	/*****************************活跃度说明*****************************/
	
	public MyTaskActivity controller;
	public View view;
	public String taskCommentStr;	//activeness explain string
	public String tipMessage;	//currentactiveness text
	
	public ViewGroup mytaskHavedataBlock;	//mytask have data block
	public ViewGroup mytaskNodataBlock;	//mytask not data block
	
	public TextView myinfo_task_user_description;	//task tipMessage
	public ListView mytaskListView;	//mytask listview
	public PullToRefreshView mytaskListviewPullRefreshView;	//mytask listview pullRefreshView
	/**
	 * Runs on the thread that constructs the view. Every reply first closes the loading dialog,
	 * and then arg2 picks the branch: a negative value means obj carries an error string to toast,
	 * and otherwise obj is read as a TaskComment.
	 */
	private Handler taskCommentHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			
			// 传过来的是负数就出错的提示
			if (msg.arg2 < 0) {
				String errorMessage = (String) msg.obj;
				if (null != errorMessage && errorMessage.length() > 0) {
					Toast.makeText(controller,
							errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(controller,
							errorMessage, Toast.LENGTH_SHORT).show();
				}
			} else {
				TaskComment taskComment = (TaskComment) msg.obj;
				tipMessage = taskComment.getTipMessage();
				// Within this class taskCommentStr is assigned only here, so it stays null until a
				// successful reply arrives.
				taskCommentStr = extractExplainStr(taskComment.getExplain());
				//set values
				myinfo_task_user_description.setText(tipMessage);
				// This class reveals the right button only after a successful reply.
				controller.getRightBtn().setVisibility(View.VISIBLE);
			}
		};
	};
	/**
	 * The layout is inflated before initControls runs, because every lookup there searches inside
	 * view.
	 */
	public MyTaskView(MyTaskActivity controller) {
		this.controller = controller;
		view = View.inflate(controller, R.layout.activity_mytask, null);
		view.setTag(controller);
		
		initControls();
	}
	
	private void initControls(){
		
		mytaskHavedataBlock = (ViewGroup) view.findViewById(R.id.mytask_havedata_block);
		mytaskNodataBlock = (ViewGroup) view.findViewById(R.id.mytask_nodata_block);
		
		myinfo_task_user_description = (TextView) view.findViewById(R.id.myinfo_task_user_description);	//活跃度
		mytaskListviewPullRefreshView = (PullToRefreshView) view.findViewById(R.id.mytask_listview_pullRefreshView);
		mytaskListView = (ListView) view.findViewById(R.id.mytask_listview);
		
		// The activity handles both pull directions, so it must implement both refresh listener
		// interfaces.
		mytaskListviewPullRefreshView.setOnFooterRefreshListener(controller);		
		mytaskListviewPullRefreshView.setOnHeaderRefreshListener(controller);
			
		//query taskComment
		TaskCommentService taskCommentService = new TaskCommentService(taskCommentHandler, controller);
		// The query starts last, after every widget lookup, because the handler writes to
		// myinfo_task_user_description when the reply comes.
		taskCommentService.queryTaskComment();
	}

	/**
	 * Puts a blank line after each explanation line, so ["a", "b"] gives "a\n\nb\n\n", while a
	 * null or empty list gives an empty string.
	 */
	private String extractExplainStr(List<String> explain){
		StringBuilder str = new StringBuilder();
		if(null != explain && !explain.isEmpty()){
			for(String ex : explain){
				str.append(ex).append("\n\n");
			}
		}
		return str.toString();
	}
	@Override
	public BaseActivity getController() {
		return controller;
	}

	@Override
	public String GetTitle() {
		return "任务";
	}

	@Override
	public View GetViewInstance() {
		return view;
	}

}
