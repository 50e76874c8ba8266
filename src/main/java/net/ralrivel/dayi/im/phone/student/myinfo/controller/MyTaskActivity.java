package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.task.Task;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyTaskDone;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PagedRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetMyTaskList;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.TaskReceiveAwardsRequest;
import net.ralrivel.dayi.im.phone.student.ask.controller.AskActivity;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.TaskStatusEnum;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.TaskTypeEnum;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.invitation.controller.InvitationNewActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.model.MyTaskListAdapter;
import net.ralrivel.dayi.im.phone.student.myinfo.view.MyTaskView;

/**
 * 我的任务列表界面
 *
 */
public class MyTaskActivity extends SubFragmentActivity implements MyTaskListAdapter.OnTaskBtnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

private final static int pageSize = 9;
private int mPage = 1;
private PagedRequestDataObject requestDataObject = new PagedRequestDataObject();
private MyTaskListAdapter adapter;
private List<Task> taskList = new ArrayList<Task>();
private MyTaskActivity instance;
private String userId= UserInfoObject.getInstance(instance).getUid();
private MyTaskView view;
private Task currentTask;//当前点击的Task

private boolean isHeadLoad=true;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	instance = this;
	setControlVisible(0, 0, 4);
	setTitle(R.string.task);//我的任务
	setRightBtnTxt(R.string.description);
	view = new MyTaskView(instance);
	setContentView(view.GetViewInstance());
	
}

@Override
public void ListenerNavReceiver(Intent intent) {}

@Override
public void onClick(View v) {
	super.onClick(v);
	
	if (v.getId() == getRightBtn().getId()) {
		new AlertDialog.Builder(this).setMessage(view.taskCommentStr).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {}
		}).show();
	} else if (v.getId() == R.id.mytask_btn_dotask) {
	}

	
}
@Override
protected void onResume() {
	super.onResume();
	try {
		LoadingDialog.showLoadingDialog(instance);
	} catch (Exception e) {
		e.printStackTrace();
	}
	if (taskList != null && !taskList.isEmpty()) {
		taskList.clear();
	}
	mPage = 1;
	loadPagedTaskList();
}
private void loadPagedTaskList(){
	requestDataObject.setUid(userId);
	requestDataObject.setCurPage(mPage);
	requestDataObject.setPageCount(pageSize);
	GetMyTaskList mGetMyTaskList = new GetMyTaskList(handler, instance);
	mGetMyTaskList.StartRequest(requestDataObject);
}
private void refreshCurrentTask(){
	if(currentTask !=null ){
		adapter.updateSingleRow(currentTask);
	}
}
/**
 * 底层后台获取的任务的handler
 */
private final Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		LoadingDialog.cancelLoadingDialog();
		
		switch (msg.arg1) {
		case Vars.TASK_RECEIVE_AWARDS:
			if (msg.arg2 < 0) {
				String errorInfo = (String) msg.obj;
				if (errorInfo != null && errorInfo.length() > 0)
					Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT)
							.show();
				else {
					Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT)
							.show();
				}
			} else{
				if(msg.arg2 == 0){
					MyTaskDone result = (MyTaskDone)msg.obj;
					String dialogMessage = "";
					if(TaskTypeEnum.Invite_Friends.getValue() == currentTask.getTypeId()){
						dialogMessage = "恭喜您，完成了任务，获得了"+result.getGoldBean()+"个金豆的奖励";
					}
					new android.app.AlertDialog.Builder(context)
		                .setMessage(dialogMessage).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
							@Override
				                public void onClick(DialogInterface dialog, int which) {
							} }).show();
				 
					currentTask.setStatus(TaskStatusEnum.Finished.getValue());
					refreshCurrentTask();
				}else{
						String dialogMessage = "";
						if(TaskTypeEnum.Asking_By_Photo.getValue() == currentTask.getTypeId() || 
							TaskTypeEnum.Connect_to_Teacher.getValue() == currentTask.getTypeId() ){
							dialogMessage = "此任务达成条件后，需要 3 天的时间进行有效审核；审核通过后，将发放金豆奖励哦 ~";
						}
						new android.app.AlertDialog.Builder(context)
			                .setMessage(dialogMessage).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
								@Override
					                public void onClick(DialogInterface dialog, int which) {
								} }).show();
					currentTask.setStatus(TaskStatusEnum.Auditing.getValue());
					refreshCurrentTask();
				}
			}
			break;
		case 589828:
				if(isHeadLoad){
					view.mytaskListviewPullRefreshView.onHeaderRefreshComplete();
				}else{
					view.mytaskListviewPullRefreshView.onFooterRefreshComplete();
				}
			if (msg.arg2 < 0) {
				if (!isHeadLoad && mPage > 1) {
					mPage--;
				}
				String errorInfo = (String) msg.obj;
				if (errorInfo != null && errorInfo.length() > 0)
					Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT)
							.show();
				else {
					Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT)
							.show();
				}
			} else{
				List<Task> questionListDataObjectList = (List<Task>) msg.obj;
				if (questionListDataObjectList != null && !questionListDataObjectList.isEmpty()) {
					if(isHeadLoad){
						taskList.clear();
					}
					taskList.addAll(questionListDataObjectList);
					if(adapter == null){
						adapter = new MyTaskListAdapter(MyTaskActivity.this.instance,taskList,view.mytaskListView);
						view.mytaskListView.setAdapter(adapter);
						adapter.setTaskBtnClickHandler(MyTaskActivity.this.instance);
					}else{
						adapter.notifyDataSetChanged();
					}
										
				}

				if ( (questionListDataObjectList == null || questionListDataObjectList.isEmpty()) && taskList != null
						&& !taskList.isEmpty()) {
					Toast.makeText(instance, "没有更多数据了！",
							Toast.LENGTH_SHORT).show();
				}

				if (taskList != null && !taskList.isEmpty()) {
					view.mytaskHavedataBlock.setVisibility(View.VISIBLE);
					view.myinfo_task_user_description.setVisibility(View.VISIBLE);
					view.mytaskNodataBlock.setVisibility(View.GONE);
					
				} else {
					view.mytaskHavedataBlock.setVisibility(View.GONE);
					view.myinfo_task_user_description.setVisibility(View.GONE);
					view.mytaskNodataBlock.setVisibility(View.VISIBLE);
				}
			}
						break;
		}
	}
};
@Override
public void OnTaskBtnClick(View v, AdapterView<?> parent, Task task) {
	int taskStatus = task.getStatus();
	currentTask = task;
	if(taskStatus == TaskStatusEnum.WaitAward.getValue()){//领取奖励
		TaskReceiveAwardsRequest taskReceiveAwardRequest = new  TaskReceiveAwardsRequest(handler, instance);
		taskReceiveAwardRequest.StartRequest(task.getId());
	}else if(taskStatus == TaskStatusEnum.Obtained.getValue()){
		Intent intent = null;
		if(TaskTypeEnum.Invite_Friends.getValue() == currentTask.getTypeId()){
			intent = new Intent(MyTaskActivity.this.instance, InvitationNewActivity.class);
		}else if(TaskTypeEnum.Asking_By_Photo.getValue() == currentTask.getTypeId()){
			intent = new Intent(instance, AskActivity.class);
		}else if(TaskTypeEnum.Connect_to_Teacher.getValue() == currentTask.getTypeId()){
			intent = new Intent(instance, TeacherListActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}else{
		Toast.makeText(instance, "该数据的状态不是最新，请重新刷新再进行操作！", Toast.LENGTH_SHORT).show();
	}
	
}

@Override
public void onFooterRefresh(PullToRefreshView view) {
	mPage++;
	try {
		LoadingDialog.showLoadingDialog(instance);
	} catch (Exception e) {
		e.printStackTrace();
	}
	isHeadLoad = false;
	loadPagedTaskList();
}

@Override
public void onHeaderRefresh(PullToRefreshView v) {
	mPage = 1;
	try {
		LoadingDialog.showLoadingDialog(instance);
	} catch (Exception e) {
		e.printStackTrace();
	}
	isHeadLoad = true;
	loadPagedTaskList();
}
}
