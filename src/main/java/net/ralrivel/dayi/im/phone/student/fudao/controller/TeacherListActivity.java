/*
 * Shows the teachers a student can pick from and keeps that list live over a TCP command channel.
 * onCreate registers the activity for four command numbers and onDestroy removes them.
 * onReceiveCmd hands each packet to a main-thread handler, and that handler applies every server
 * result to teacherList. A subject-menu click or a pull-down refresh clears the list and sends a
 * TEACHER_LIST request with the student's grade and the chosen subject; the reply is trimmed by
 * convertList, mapped by parseFrom and appended. Status, login and logout pushes then change
 * matching entries by ID and re-sort with the comparator.
 */
package net.ralrivel.dayi.im.phone.student.fudao.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.PullToRefreshView;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.StudentSubjectsEnum;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherInfo;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherListResDp;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherLoginOut;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherUpdata;
import net.ralrivel.dayi.im.phone.student.fudao.model.adapter.TeacherListAdapter;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.HorizontalScrollMenu;
import net.ralrivel.dayi.im.phone.student.fudao.view.TeacherListView;
import net.ralrivel.dayi.im.phone.student.global.SubjectEnum;
import net.ralrivel.dayi.im.phone.student.utils.Connectivities;

public class TeacherListActivity extends SubFragmentActivity implements View.OnClickListener,OnReceiveCmdListener,PullToRefreshView.OnHeaderRefreshListener{
	public static final String SERVICE_TEST_TEACHER_ID = "3127468";
	/**
	 * Set to this in InitVars and used throughout as the Context and to reach the view.
	 */
	TeacherListActivity instance;
	TeacherListView view;
	/**
	 * Index of the selected subject menu item, handed back to initMenuData on every onResume so
	 * the selection is kept.
	 */
	private int mPosition = 0;
	/**
	 * Code of the chosen subject, 0 for the first menu entry meaning all subjects; sent with each
	 * list request and used to filter teachers who log in.
	 */
	private int subject = 0;
    /**
     * Passed to the adapter at construction, so it is only ever mutated in place, each change
     * followed by notifyDataSetChanged.
     */
    List<GetRecommendTeacherListDataObject> teacherList;
    private String teacherId ;
    private String teacherAvatarUrl;
    private List<String> aGrade;
    private List<String> mGrade;
    private TeacherListAdapter adapter;
    /**
     * Orders teacherList after every status change; see InitVars for the rule.
     */
    private Comparator<? super GetRecommendTeacherListDataObject> comparator = null;
   
    List<GetRecommendTeacherListDataObject> aList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Packets are queued through the handler, so even an early reply is handled only after
		// onCreate returns and InitVars has set instance and the adapter.
		TcpUtil.registListener(CommandList.TEACHER_LIST,this);
		TcpUtil.registListener(CommandList.TEACHER_STATUS_UPDATE, this);
		TcpUtil.registListener(CommandList.TEACHER_LOGIN_TO_STATUS, this);
		TcpUtil.registListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
		InitVars();
	    MobclickAgent.onEvent(instance, "jsdy_2");
	}
	
	/*连接TCP*/
	@Override
	protected void onStart() {
		super.onStart();
		Log.i("tcpClient", "TeacherList-onStart()");
		//没有链接上，并且有网，就重新链接
		if(!TcpUtil.isConnected()&&Connectivities.isConnected(instance)){
			TcpUtil.getInstance().reconnect();
		}
	}
	
	/*初始化*/
	@SuppressLint("NewApi")
	private void InitVars()
	{ 
		instance = this;
		view = new TeacherListView(instance);
		/* 导入界面 */
		setContentView(view.GetViewInstance());
		//老师数据的初始化.
		teacherList = new ArrayList<GetRecommendTeacherListDataObject>();
        adapter = new TeacherListAdapter(instance, teacherList,instance.view.selectteacherLv);
        instance.view.selectteacherLv.setAdapter(adapter);
        //设置Item项的点击事件.
		adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				Intent intent = new Intent(instance, TeacherInfoActivity.class); // 意图构建器
				intent.putExtra("teacher_id", teacherList.get(position).getID());
				// Remembers which teacher was opened; the detail screen receives the same ID as
				// the "teacher_id" extra.
				teacherId = teacherList.get(position).getID();

				startActivity(intent);
				
			}
		});
		
		//老师排序：状态相同时按更新时间排序，离线状态的老师排在后面
		comparator = new Comparator<GetRecommendTeacherListDataObject>() {
			@Override
			public int compare(GetRecommendTeacherListDataObject t1,
					GetRecommendTeacherListDataObject t2) {
				if(t1.getServiceStatus() == t2.getServiceStatus()){
					return (int) (t2.getUpdateTime()-t1.getUpdateTime());
				}
				
				if(t1.getServiceStatus() <= TeacherStatusEnum.leave2.getValue()){
					return 1;
				}
				
				if(t2.getServiceStatus() <= TeacherStatusEnum.leave2.getValue()){
					return -1;
				}
				
				return t1.getServiceStatus() - t2.getServiceStatus();
			}
		};
		
		setTitle("选择老师");
		setRightBtnTxt("");
		getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 List<StudentSubjectsEnum> subjectList;
		 // A logged-in student below grade 7 gets the primary subject menu; everyone else,
		 // including a guest, gets every subject.
		 if(UserInfoObject.isLogin()){
			 if(UserInfoObject.getInstance(instance).getGrade()<7){
			      subjectList = StudentSubjectsEnum.getPrimarySbujects();
			 }else{
		      subjectList = StudentSubjectsEnum.getEnumValues();
			 }
		 }else{
			 subjectList = StudentSubjectsEnum.getEnumValues();
		 }
		 // Final copy so the click listener below can read it.
		 final List<StudentSubjectsEnum> menuSubjects = subjectList;
			 instance.view.hsmContainer.initMenuData(subjectList, new HorizontalScrollMenu.OnClickListener() {
	    		public void onClick(int position){
	    			mPosition = position;
	    			// Menu position 0 is the all-subjects entry and is sent as 0; any other
	    			// position sends that enum's code.
	    			if(position != 0){
	    				subject = menuSubjects.get(position).getCode();
	    			}else{
	    				subject = 0;
	    			}
	    			// The reply is appended to teacherList, so emptying it first makes the new
	    			// subject's teachers replace the old ones.
	    			if (teacherList != null && !teacherList.isEmpty()) {
						teacherList.clear();
						adapter.notifyDataSetChanged();
					}
	    		
					// A failure to show the loading dialog is only printed, and the request still
					// goes out.
					try {
						LoadingDialog.showLoadingDialog(instance);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
		    		RequestDataPacket teacherRequest = new RequestDataPacket();
					teacherRequest.setCommandNo(CommandList.TEACHER_LIST);
					JsonObject json = new JsonObject();
					
					//登陆情况下学生年级获取和非登陆情况下获取老师列表
					json.addProperty("grade", UserInfoObject.getInstance(context).getGrade());
					json.addProperty("subject", subject);
					teacherRequest.setJson(json);
					TcpUtil.sendDataPacket(teacherRequest);
	    		}
	        },mPosition);
	}
	
	
	private final Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		// Every command registered in onCreate reaches here as a ResponseDataPacket through
		// onReceiveCmd.
		final ResponseDataPacket responseDataPacket = (ResponseDataPacket)msg.obj;
		short cmdNo = responseDataPacket.getCommandNo();
		if(cmdNo==CommandList.TEACHER_LIST){
			// The loading dialog and the refresh spinner are closed before the status check, so a
			// failed reply still ends them.
			LoadingDialog.cancelLoadingDialog();
			instance.view.pullToRefreshView.onHeaderRefreshComplete();
			ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket,TeacherListResDp.class);
			if(responseObj.isStatus()){
				TeacherListResDp data = (TeacherListResDp)responseObj.getData();
				List<TeacherInfo> tioList = data.getTeacherList();
				// Cuts each teacher's subject string to one code before parseFrom turns it into an
				// int.
				List<TeacherInfo> resultList = convertList(tioList,data.getSubject());
				List<GetRecommendTeacherListDataObject> aList = new ArrayList<GetRecommendTeacherListDataObject>();
				for(int i=0;i<resultList.size();i++){
					TeacherInfo tl = resultList.get(i);
					aList.add(parseFrom(tl));
				}
				
				// 加入更新时间.
				List<GetRecommendTeacherListDataObject> bList = new ArrayList<GetRecommendTeacherListDataObject>();
				// One timestamp for the whole batch, so the comparator treats these teachers as
				// equally recent.
				long timer = System.currentTimeMillis();
				for (int i = 0; i < aList.size(); i++) {
					GetRecommendTeacherListDataObject tt = aList.get(i);
					tt.setUpdateTime(timer);
					bList.add(tt);
				}
				if (bList != null && !bList.isEmpty()) {
					// The response is appended, not swapped in. Clearing the old entries is left
					// to the subject menu click and the pull-down refresh.
					teacherList.addAll(bList);
					adapter.notifyDataSetChanged();
				}
				
				// 当老师列表为空的时候，显示提示信息.
				if ((bList == null || bList.isEmpty()) && (teacherList != null && !teacherList.isEmpty())) {
					Toast.makeText(instance, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				// The empty-state view follows the list as a whole, not only this reply.
				if (teacherList == null || teacherList.isEmpty()) {
					instance.view.whenEmpty.setVisibility(View.VISIBLE);
				} else {
					instance.view.whenEmpty.setVisibility(View.GONE);
				}
		
			
			}
			
			 /*cmd:110 客户服接收到的消息，状态消息.*/
			}else if(cmdNo==CommandList.TEACHER_STATUS_UPDATE){
				ResponseObj	responseObj = ResponseObj.parseFrom(responseDataPacket, TeacherUpdata.class);
					if(responseObj.isStatus()){
						GetRecommendTeacherListDataObject data = parseFroma((TeacherUpdata)responseObj.getData());
						long timer = System.currentTimeMillis();
						data.setUpdateTime(timer);
						// Only the busy value is kept as busy; any other status in the update
						// marks the teacher as leisure.
						if(data.getServiceStatus() == TeacherStatusEnum.busy.getValue()){
							for(int i =0;i<teacherList.size();i++){
								//判断是同一个老师,如果是就修改状态.
								if(teacherList.get(i).getID().equals(data.getID())){
									teacherList.get(i).setServiceStatus(TeacherStatusEnum.busy.getValue());
									// Sorting happens inside the loop, once per entry whose ID
									// matches.
									Collections.sort(teacherList, comparator);
									adapter.notifyDataSetChanged();
								}
							}
						}else{
							for(int i =0;i<teacherList.size();i++){
								//判断是同一个老师,如果是就修改状态.
								if(teacherList.get(i).getID().equals(data.getID())){
									teacherList.get(i).setServiceStatus(TeacherStatusEnum.leisure.getValue());
									Collections.sort(teacherList, comparator);
									adapter.notifyDataSetChanged();
								}
							}
						}
					
					}
				
			}else if(cmdNo == CommandList.TEACHER_LOGIN_TO_STATUS){
				//登录
				ResponseObj	responseObj = ResponseObj.parseFrom(responseDataPacket, TeacherInfo.class);
				if(responseObj.isStatus()){
					if(UserInfoObject.isLogin()) {
						TeacherInfo tio = (TeacherInfo)responseObj.getData();
						// Every subject the teacher covers, before it is cut to the first below.
						String subjects = tio.getSubject();
						if(tio.getSubject().length()>1){
							tio.setSubject(tio.getSubject().substring(0, 1));
						}else if(tio.getSubject().length()==0){
							// An empty subject becomes the HX code so that parseFrom has a number
							// to parse.
							tio.setSubject(SubjectEnum.HX.getCode());
						}
						GetRecommendTeacherListDataObject data = parseFrom(tio);
						long timer = System.currentTimeMillis();
	 					data.setUpdateTime(timer);
	 					boolean find = false;
						// Grades arrive space-separated; "7 8 9" splits into ["7","8","9"], and a
						// student in grade 8 matches through the string "8".
						mGrade=Arrays.asList(tio.getGrade().split(" "));
	 					for(int i =0;i<teacherList.size();i++){
							//判断是同一个老师,如果是就修改状态.
							//老师状态改变为空闲
							if(teacherList.get(i).getID().equals(data.getID())&&
									mGrade.contains(UserInfoObject.getInstance(instance).getGrade()+"")){
								 teacherList.get(i).setServiceStatus(TeacherStatusEnum.leisure.getValue());
								find = true;
								 break;
							}
						}
	 					
						// A teacher not yet listed is added only when both the grade and the
						// current subject filter match; subject 0 accepts any teacher.
						if(!find && mGrade.contains(UserInfoObject.getInstance(instance).getGrade()+"")
								&& (subject == 0 || subjects.contains(subject + ""))){
							teacherList.add(data);
							// Setting the status after the add still takes effect, because the
							// list holds the same object.
							data.setServiceStatus(TeacherStatusEnum.leisure.getValue());
							Collections.sort(teacherList, comparator);
							adapter.notifyDataSetChanged();
							return ;
	 					}
						Collections.sort(teacherList, comparator);
						adapter.notifyDataSetChanged();
						return; 
					
					}else{
						// A guest has no grade to check, so only the ID and subject filter decide.
						TeacherInfo tio = (TeacherInfo)responseObj.getData();
						// Every subject the teacher covers, before it is cut to the first below.
						String subjects = tio.getSubject();
						if(tio.getSubject().length()>1){
							tio.setSubject(tio.getSubject().substring(0, 1));
						}else if(tio.getSubject().length()==0){
							tio.setSubject(SubjectEnum.HX.getCode());
						}
						
						GetRecommendTeacherListDataObject data = parseFrom(tio);
						long timer = System.currentTimeMillis();
	 					data.setUpdateTime(timer);
	 					boolean find = false;
	 					for(int i =0;i<teacherList.size();i++){
							//判断是同一个老师,如果是就修改状态.
							//老师状态改变为空闲
							if(teacherList.get(i).getID().equals(data.getID())){
								 teacherList.get(i).setServiceStatus(TeacherStatusEnum.leisure.getValue());
								find = true;
								 break;
							}
						}
	 					
						if(!find && (subject == 0 || subjects.contains(subject + ""))){
						teacherList.add(data);
						data.setServiceStatus(TeacherStatusEnum.leisure.getValue());
						Collections.sort(teacherList, comparator);
						adapter.notifyDataSetChanged();
						return ;
						}else{
							Collections.sort(teacherList, comparator);
							adapter.notifyDataSetChanged();
							return;
						}
					}
				}
			}else if(cmdNo == CommandList.TEACHER_OUT_LOGIN_TO_STATUS){
				//老师退出..//标识老师离线.
				ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket,TeacherLoginOut.class);
				if(responseObj.isStatus()){
					// A logout carries only the teacher's UID, which is all the match below uses.
					GetRecommendTeacherListDataObject data = parseFroml((TeacherLoginOut) responseObj.getData());
					long timer = System.currentTimeMillis();
 					data.setUpdateTime(timer);
 					//老师退出的时候，离线状态.
					for(int i =0;i<teacherList.size();i++){
						//判断是同一个老师,如果是就修改状态.
						if(teacherList.get(i).getID().equals(data.getID())){
							// leave2 is at or below the comparator's offline threshold, so the
							// sort below moves this teacher toward the end.
							teacherList.get(i)
									.setServiceStatus(TeacherStatusEnum.leave2.getValue());
							break;
						}
					}
					Collections.sort(teacherList, comparator);
					adapter.notifyDataSetChanged();
					return ;
				}
			}
		
		}
	};
	 
	@Override
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
		// Moves the packet onto the main thread, where the handler may touch the list and its
		// views.
		Message msg = handler.obtainMessage();
		msg.obj = responseDataPacket;
		msg.sendToTarget();
	}
	

	/**
	 * Builds an object holding only ID and status; a non-numeric status string makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private GetRecommendTeacherListDataObject parseFroma(TeacherUpdata datata){
		GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
		uio.setID(datata.getUid());
		uio.setServiceStatus(Integer.parseInt(datata.getStatus()));
		return uio;		
	}
	
	/**
	 * Only the ID is filled in, enough to find the teacher in teacherList.
	 */
	private GetRecommendTeacherListDataObject parseFroml(TeacherLoginOut datalogout){
		GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
		uio.setID(datalogout.getUid());
		return uio;		
	}
	
	
	//如果subject=0，去掉的第二位以后的数
	private List<TeacherInfo> convertList(List<TeacherInfo> tioList,String subject) {
		//没有选择科目的情况下，全科.
		if(subject.equals("0")){
			//显示科目.
			for(int i=0;i<tioList.size();i++){
				TeacherInfo tl = tioList.get(i);
				if(tl.getSubject().length()>1){
					tl.setSubject(tioList.get(i).getSubject().substring(0, 1)); 
				}else if(tl.getSubject().length()==0){
					tl.setSubject(SubjectEnum.HX.getCode());
				}
						
			}
		}else{
			//选择了科目的情况下.
			for(int i=0;i<tioList.size();i++){
				TeacherInfo tl = tioList.get(i);
				//只显示一个科目.
				tl.setSubject(subject);
			}
		}
		return tioList;
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view ID; clicks from any other view fall through and do nothing.
		switch (v.getId()) {

		case R.id.attachment_experience_linearlayout:// 普通咨询
			
			Intent moreform = new Intent(instance, ConsultCustomActivity.class);// 意图构建器
            startActivity(moreform);
			break;
		case R.id.select_teacher_call_linearlayout:// 拨打电话
						
			callDialog();
			break;
		}
	}
	
	// 客服老师离线提示.
    private void leaveDialog() {
    	// The dialog's button clicks the right button before dismissing.
    	final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(instance,
				"客服老师已离线", "我知道了");
		dialog.show(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				instance.getRightBtn().performClick();
				dialog.dismiss();
			}
		});
	}
	
	private void callDialog() {
		// ACTION_CALL dials at once instead of opening the dialer, and Android allows it only with
		// the CALL_PHONE permission.
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(instance,
				"拨打电话: 400-0000-000;\n服务时间：09:00-21:00");
		dialog.showDialog(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,  
                        Uri.parse("tel:" + "4000000000"));  
                startActivity(intent);  
				dialog.dismiss();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean nextOnKeyDown = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			instance.finish();
			nextOnKeyDown = true;
		} else {
			nextOnKeyDown = super.onKeyDown(keyCode, event);
		}
		
		return nextOnKeyDown;
	}
	@Override
	public Button getRightBtn() {
		// Supplies the view's own right button instead of the superclass's.
		return instance.view.rightBtn;
	}
	
	/**
	 * Subject and status are parsed as ints, so subject must already be one numeric code, as
	 * convertList and the login branch ensure.
	 */
	private GetRecommendTeacherListDataObject parseFrom(TeacherInfo teacherlistDp){
		GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
		uio.setID(teacherlistDp.getUid());//老师UID
		uio.setAvatar(teacherlistDp.getImgurl());//老师头像
		uio.setNickName(teacherlistDp.getNickname());//老师昵称
		uio.setGoodEvaluateRating(teacherlistDp.getGoodEvaluateRating());
		uio.setSubject(Integer.parseInt(teacherlistDp.getSubject()));//教授科目.
		uio.setIntroduction(teacherlistDp.getWord());//老师自我介绍情况.
		uio.setPositionName(teacherlistDp.getTitlepost());//老师头衔
		uio.setTeachTime(teacherlistDp.getStart_work());//从教时间.
		uio.setServiceStatus(Integer.parseInt(teacherlistDp.getStatus()));//老师正在服务的状态.
		uio.setGrade(teacherlistDp.getGrade());
		uio.setCommentCount(teacherlistDp.getCommentCount());
		return uio; 
	}
	
	@Override
	protected void onDestroy() {
		// Mirrors the registrations in onCreate so the TCP layer stops delivering to a destroyed
		// activity.
		super.onDestroy();
		TcpUtil.unRegistListener(CommandList.TEACHER_LIST,this);
		TcpUtil.unRegistListener(CommandList.TEACHER_STATUS_UPDATE, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_LOGIN_TO_STATUS, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
	}

	// 下拉更新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// When connected, the spinner is closed later when the TEACHER_LIST reply arrives in the
		// handler; when not, no request is sent and it closes at once. The view here is the
		// parameter, not the field.
		if(TcpUtil.isConnected()){
		if (teacherList != null && !teacherList.isEmpty()) {
			teacherList.clear();
			adapter.notifyDataSetChanged();
		}
		try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		RequestDataPacket teacherRequest = new RequestDataPacket();
		teacherRequest.setCommandNo(CommandList.TEACHER_LIST);
		JsonObject json = new JsonObject();
		
		//登陆情况下学生年级获取和非登陆情况下获取老师列表
		json.addProperty("grade", UserInfoObject.getInstance(context).getGrade());
		json.addProperty("subject", subject);
		teacherRequest.setJson(json);
		TcpUtil.sendDataPacket(teacherRequest);
		}else{
			view.onHeaderRefreshComplete();
		}
	}
	
}
