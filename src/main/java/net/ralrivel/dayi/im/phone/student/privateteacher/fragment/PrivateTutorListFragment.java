/*
 * Shows the student's private tutoring sessions as rows split into today's sessions and sessions
 * on other days, and lets the student connect to the teacher of the current session. An HTTP query
 * fills the two lists and builds the rows. The session whose window runs from 15 minutes before
 * its start to 15 minutes after its end becomes the focus, and its teacher's online state, learned
 * over TCP commands, turns that row's button on or off. Pressing the enabled button sends a card
 * request, then a microphone check, then a request for draft pictures, whose reply opens the
 * whiteboard with or without them. A timer started in onStart and stopped in onStop drops finished
 * sessions and moves the focus every 30 seconds, doing its work on the UI thread, where the lists
 * and views are also changed.
 */
package net.ralrivel.dayi.im.phone.student.privateteacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseList;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.RoundedImageView;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.PrivateTutorDo;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice.PrivateTutorCard;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice.QueryPrivateTutorList;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;
import net.ralrivel.dayi.im.phone.student.fudao.controller.ConsultCustomActivity;
import net.ralrivel.dayi.im.phone.student.fudao.data.ResultInfo;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.fudao.data.StudentInfoDetail;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherInfo;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherInfoDetail;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherLoginOut;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

/**
 * 私教模块
 */
public class PrivateTutorListFragment extends Fragment implements CheckMicphone.IHandleMicphoneChecked,OnReceiveCmdListener,View.OnClickListener{
	
	private final static String TAG = "PrivateTutorListFragment";
	
	//定时任务执行时间间隔30秒
    private final static int TASK_PERIOD = 30*1000;
	/**
	 * Container that every divider, line and row is appended to; the refresh button empties it
	 * before querying again.
	 */
	private LinearLayout contentLl;
	
	/**
	 * Sessions whose start falls on the current calendar day. The focus session is chosen only
	 * from this list, and the delete task removes entries that ended more than 15 minutes ago.
	 */
	private List<PrivateTutorDo> todayTutorList = new ArrayList<PrivateTutorDo>();
	/**
	 * Sessions on any other day; these rows are never mapped, so button and hide updates never
	 * reach them.
	 */
	private List<PrivateTutorDo> otherDayTutorList = new ArrayList<PrivateTutorDo>();
	/**
	 * Maps session id to its row, for today's rows only. A duplicate id keeps the last row added;
	 * the map is cleared only by a refresh.
	 */
	private Map<String, RelativeLayout> todayTutorRlMap = new HashMap<String, RelativeLayout>();
	/**
	 * Today's session whose window contains the current time, or null. Listener registration,
	 * teacher-info requests and the connect button all depend on it.
	 */
	private PrivateTutorDo focusTutorDo;
	
	//格式化时间:"MM月dd日 HH:mm"
    private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    //格式化HH:mm
    private SimpleDateFormat msSdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
    
    //辅导教师显示开始辅导按钮的时间范围
    private final int TUTOR_TIME_DIFF = 15 * 60 * 1000;
    
    /**
     * Set to this fragment in onCreateView; it is the object registered for TCP commands and
     * passed to CheckMicphone.
     */
    private PrivateTutorListFragment listener;
    
    /**
     * Host activity captured in onCreateView, used as the Context and for runOnUiThread in the
     * timer tasks.
     */
    private Activity instance;
    
    /**
     * Taken from TEACHER_INFO replies together with teacherInfo.
     */
    private StudentInfoDetail studentInfo;
	private TeacherInfoDetail teacherInfo;
	
	/**
	 * Created in onStart when null and cancelled and nulled in onStop, so each start gets a fresh
	 * timer; a cancelled Timer cannot schedule again.
	 */
	private Timer tutorUpdateTimer;
	
	/**
	 * Kept so onStop can cancel this task on its own.
	 */
	private DeleteTimeoutTutorTask deleteTimeoutTutorTask;
	private UpdateFocusTutorTask updateFocusTutorTask;
	
	/**
	 * One shared instance, attached to the focus row's button each time that button is enabled.
	 */
	private OnConnectBtnClickListener connectBtnClickListener;
	
	private ImageView phoneCustom;
	

	/**
	 * Captures the activity and builds the view, then starts the first list query. Results arrive
	 * later in HttpHandler, which appends to the lists and to contentLl.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		listener = this;
		instance = getActivity();
		connectBtnClickListener = new OnConnectBtnClickListener();
		View view = inflater.inflate(R.layout.private_teacher_fragment_list, null);
		contentLl = (LinearLayout) view.findViewById(R.id.private_teacher_fragment_content_ll);
		
		phoneCustom = (ImageView) view.findViewById(R.id.private_teacher_fragment_phone_custom);
		phoneCustom.setOnClickListener(this);
		
		// Must exist before queryTutorList, because the request posts its reply to this handler.
		httpHandler = new HttpHandler();
		
		queryTutorList();
		//清空数据源 并从新发请求拉取数据
		view.findViewById(R.id.private_teacher_fragment_list_refresh_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// HttpHandler appends rather than replaces, so the lists, the map and the views
				// are emptied first; without this a refresh would duplicate every row.
				todayTutorList.clear();
				otherDayTutorList.clear();
				todayTutorRlMap.clear();
				contentLl.removeAllViews();
				//清空数据源 并从新发请求拉取数据
				queryTutorList();
			}
		});
		
		return view;
	}
	
	/**
	 * Starts the HTTP list request for the logged-in user's uid. The reply reaches HttpHandler
	 * with arg1 equal to QUERY_PRIVATE_TUTOR_LIST.
	 */
	private void queryTutorList(){
		QueryPrivateTutorList queryPrivateTutorList = new QueryPrivateTutorList(httpHandler,this.instance);
		Log.e("fudaostream（辅导列表） 参数：", "uid="+UserInfoObject.getInstance(instance).getUid());
		queryPrivateTutorList.startRequest(UserInfoObject.getInstance(instance).getUid());
	}

	/**
	 * Subscribes to the five TCP commands; their packets come in through onReceiveCmd. Called once
	 * a focus session exists: after the list loads, in onStart, or when the focus task first finds
	 * one.
	 */
	private void registListener() {
		TcpUtil.registListener(CommandList.GET_STUDENT_IMG, listener);
		TcpUtil.registListener(CommandList.TEACHER_LOGIN_TO_STATUS, listener);
		TcpUtil.registListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, listener);
		TcpUtil.registListener(CommandList.TEACHER_INFO, listener);
		TcpUtil.registListener(CommandList.DEL_STUDENT_IMG, listener);
	}
	
	/**
	 * Undoes registListener for the same five commands; onStop calls it whether or not
	 * registration happened.
	 */
	private void unRegistListener() {
		TcpUtil.unRegistListener(CommandList.GET_STUDENT_IMG, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_LOGIN_TO_STATUS, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_INFO, this);
		TcpUtil.unRegistListener(CommandList.DEL_STUDENT_IMG, this);
	}
	
	/**
	 * Takes the first session in list order whose open window (start − 15 min, end + 15 min)
	 * contains now. For a 10:00–11:00 session the focus holds from just after 09:45 to just before
	 * 11:15. If nothing matches, focus becomes null.
	 */
	private void initFocusTutor(List<PrivateTutorDo> todayTutorList) {
		Date nowDate = new Date();
		for(Iterator<PrivateTutorDo> iterator = todayTutorList.iterator();iterator.hasNext();) {
			PrivateTutorDo privateTutorDo = iterator.next();
			if(nowDate.getTime()>(privateTutorDo.getStartTimeInMillis()-TUTOR_TIME_DIFF) && nowDate.getTime()<(privateTutorDo.getEndTimeInMillis()+TUTOR_TIME_DIFF)) {
				focusTutorDo = privateTutorDo;
				return;
			}
		}
		//如果是下一节辅导或是还没开始第一节辅导，焦点为空
		focusTutorDo = null;
	}

	/**
	 * 把所有课程列表划分为  今天课程列表和其它日期列表
	 * @param srcList
	 * @param todayList
	 * @param otherList
	 */
	private void separateList(List<PrivateTutorDo> srcList,List<PrivateTutorDo> todayList,List<PrivateTutorDo> otherList) {
		
		// Appends to the target lists without clearing them. A session counts as today only when
		// its start has the same year and day of year as now in the default time zone, so one that
		// starts at 23:30 yesterday goes to the other list.
		for(Iterator iterator = srcList.iterator();iterator.hasNext();) {
			PrivateTutorDo privateTutorDo = (PrivateTutorDo) iterator.next();
			Calendar startDateCalendar = Calendar.getInstance();
			startDateCalendar.setTimeInMillis(privateTutorDo.getStartTimeInMillis());
			Calendar curCalendar = Calendar.getInstance();
			if(startDateCalendar.get(Calendar.YEAR)==curCalendar.get(Calendar.YEAR)
					&& startDateCalendar.get(Calendar.DAY_OF_YEAR)==curCalendar.get(Calendar.DAY_OF_YEAR)) {
				todayList.add(privateTutorDo);
				continue;
			}
			otherList.add(privateTutorDo);
			
		}
	}
	
	/**
	 * Adds a blank 6dp-high spacer before a group of rows.
	 */
	@SuppressLint("NewApi")
	private void addDivider(LinearLayout contentLl){
		//增加间距
		Space space = new Space(instance);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DpAndPx.dip2px(instance, 6));
		space.setLayoutParams(lp1);
		contentLl.addView(space);
	}
	
	/**
	 * Adds a full-width 1px grey line; it frames each group above and below.
	 */
	@SuppressLint("NewApi")
	private void addLine(LinearLayout contentLl){
		
		TextView space = new TextView(instance);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		space.setLayoutParams(lp1);
		space.setBackgroundColor(Color.parseColor("#cccccc"));
		contentLl.addView(space);
	}
	
	/**
	 * Adds a 1px grey line inset 21dp from the left, used between rows inside a group.
	 */
	@SuppressLint("NewApi")
	private void addMidLine(LinearLayout contentLl){
		
		TextView space = new TextView(instance);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(DpAndPx.dip2px(instance, 21), 0, 0, 0);
		space.setLayoutParams(lp);
		space.setBackgroundColor(Color.parseColor("#cccccc"));
		contentLl.addView(space);
	}
	
	/**
	 * Does nothing for a null or empty list. Otherwise it frames the rows with full lines, puts
	 * inset lines only between rows, and shows the today label on each 95dp row.
	 */
	private void addTodayTutorItems(List<PrivateTutorDo> todayTutorList,LinearLayout contentLl) {
		
		if(todayTutorList==null || todayTutorList.isEmpty()) {
			return;
		}
		
		addLine(contentLl);
		for(int i=0;i<todayTutorList.size();i++) {
			PrivateTutorDo tutorDo = todayTutorList.get(i);
			
			RelativeLayout itemRl = (RelativeLayout) View.inflate(getActivity(), R.layout.private_teacher_tutor_item, null);
			LinearLayout.LayoutParams itemRlLayoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					DpAndPx.dip2px(instance, 95));
			itemRl.setLayoutParams(itemRlLayoutParams);
			((TextView)itemRl.findViewById(R.id.private_teacher_tutor_item_today_tv)).setVisibility(View.VISIBLE);
			initTutorItem(tutorDo, itemRl);
			// Only today's rows are mapped, so enableConnectBtn, disableConnectBtn and
			// hideTimeoutItem can find them by session id.
			todayTutorRlMap.put(tutorDo.getId(), itemRl);
			contentLl.addView(itemRl);
			
			// Skips the inset line after the last row, where the closing full line goes instead.
			if(i+1<todayTutorList.size()) {
				addMidLine(contentLl);
			}
		}
		addLine(contentLl);
	}

	/**
	 * Fills a row with the time range, teacher avatar, teacher name and grade/subject text.
	 */
	private void initTutorItem(PrivateTutorDo tutorDo, RelativeLayout itemRl) {
		TextView startEndTimeTextView = (TextView) itemRl.findViewById(R.id.private_teacher_tutor_item_startEndTime_tv);
		startEndTimeTextView.setText(generatestartEndTimeStr(tutorDo.getStartTimeInMillis(),tutorDo.getEndTimeInMillis()));
		
		//从缓存中获取头像，没有获取到则在回调中设置
		final RoundedImageView tchImageView = (RoundedImageView) itemRl.findViewById(R.id.private_teacher_tutor_item_tch_iv);
		// A non-null return is set at once below; when the image is only loaded later, the
		// callback sets it into the captured view.
		Drawable tchDrawable = AsyncImageLoader.getInstance()
				.loadDrawable(tutorDo.getImgUrl(), new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
						if(imageDrawable != null) {
							tchImageView.setImageDrawable(imageDrawable);
						}
					}
				}, null);
		if(tchDrawable!=null){
			tchImageView.setImageDrawable(tchDrawable);
		}
		
		TextView tchNameTv = (TextView) itemRl.findViewById(R.id.private_teacher_tutor_item_tchName_tv);
		tchNameTv.setText(tutorDo.getTchName());
		TextView gradeSubjectTv = (TextView) itemRl.findViewById(R.id.private_teacher_tutor_item_tchGradeSubject_tv);
		gradeSubjectTv.setText(generateGradeSubjectStr(tutorDo.getGrade(),tutorDo.getSubject()));
	}
	
	
	/**
	 * Same framing as the today group, but each row shows a weekday block instead of the today
	 * label and is not added to todayTutorRlMap.
	 */
	private void addOtherTutorItems(List<PrivateTutorDo> otherDayTutorList,LinearLayout contentLl) {
		if(otherDayTutorList==null || otherDayTutorList.isEmpty()) {
			return;
		}
		
		addLine(contentLl);
		for(int i=0;i<otherDayTutorList.size();i++) {
			PrivateTutorDo tutorDo = otherDayTutorList.get(i);
			RelativeLayout itemRl = (RelativeLayout) View.inflate(getActivity(), R.layout.private_teacher_tutor_item, null);
			LinearLayout.LayoutParams itemRlLayoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					DpAndPx.dip2px(instance, 95));
			itemRl.setLayoutParams(itemRlLayoutParams);
			LinearLayout otherdayTv = (LinearLayout)itemRl.findViewById(R.id.private_teacher_tutor_item_otherday_tv);
			otherdayTv.setVisibility(View.VISIBLE);
			TextView dayOfWeekTv = (TextView) otherdayTv.findViewById(R.id.private_teacher_tutor_item_dayOfWeek_tv);
			Date date = new Date(tutorDo.getStartTimeInMillis());  
	        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINA);
	        // The full weekday pattern "EEEE" with Locale.CHINA gives the Chinese weekday name of
	        // the session's start date.
	        dayOfWeekTv.setText(dateFm.format(date));
			initTutorItem(tutorDo, itemRl);
			contentLl.addView(itemRl);
			
			if(i+1<otherDayTutorList.size()) {
				addMidLine(contentLl);
			}
			
		}
		addLine(contentLl);
	}

	/**
	 * @return 格式为 "开始时间~结束时间" 的字符串
	 */
	private String generatestartEndTimeStr(long startTime,long endTime) {
		
		// Only the start carries month and day; the end is printed as time only. A session from
		// 10:00 to 11:00 on March 5 gives "03月05日 10:00~11:00".
		return sdf.format(new Date(startTime))+"~"+msSdf.format(new Date(endTime));
	}

	/**
	 * Grades up to 6 (including zero or negative values) get the 小学 prefix, 7 to 9 get 初中, and
	 * anything higher gets 高中; the subject label is appended after it. Grade 8 takes the middle
	 * branch and yields "初中" followed by the label.
	 */
	private String generateGradeSubjectStr(int grade,int subject) {
		StringBuilder sb = new StringBuilder();
		if(grade<=6) {
			sb.append("小学");
		} else if(grade>=7 && grade<=9) {
			sb.append("初中");
		} else {
			sb.append("高中");
		}
		SubjectsEnum subjectEnum = SubjectsEnum.parse(subject);
		sb.append(subjectEnum.getLabel());
		return sb.toString();
		
	}


	/**
	 * Called by the TCP layer for each registered command. It hides the loading dialog and hands
	 * the packet to uiHandler, so parsing and view changes run on the looper of the thread that
	 * created the fragment.
	 */
	@Override
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
		LoadingDialog.cancelLoadingDialog();
		Message msg = uiHandler.obtainMessage();
		msg.obj = responseDataPacket;
		msg.sendToTarget();
	}
	
	/**
	 * Dispatches TCP replies by command number; commands that are not handled are ignored.
	 */
	private Handler uiHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
			short cmdNo = responseDataPacket.getCommandNo();
			switch (cmdNo) {
			
			// A teacher coming online enables the button only when the uid matches the focus
			// session's teacher.
			case CommandList.TEACHER_LOGIN_TO_STATUS:{
				ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket, TeacherInfo.class);
				if(responseObj.isStatus()) {
					TeacherInfo data = (TeacherInfo) responseObj.getData();
					// A refresh can set focus back to null while the listeners stay registered,
					// so focusTutorDo is checked before it is read.
					if(data!=null && focusTutorDo!=null && focusTutorDo.getTchId().equals(data.getUid())) {
						enableConnectBtn();
					}
				}
				break;
			}
			// The focus and teacher-id checks here also cover disableConnectBtn, which reads
			// focusTutorDo without a null check.
			case CommandList.TEACHER_OUT_LOGIN_TO_STATUS:{
				ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket, TeacherLoginOut.class);
				if(responseObj.isStatus()) {
					TeacherLoginOut data = (TeacherLoginOut) responseObj.getData();
					if(focusTutorDo!=null && focusTutorDo.getTchId()!=null && data!=null && focusTutorDo.getTchId().equals(data.getUid())) {
						disableConnectBtn();
					}
				}
				break;
			}
			// Reply to requestTeacherInfo. It stores both info objects and enables the button when
			// the numeric status is at least the leisure value; lower statuses leave the button
			// unchanged.
			case CommandList.TEACHER_INFO:{
				ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket, ResultInfo.class);
				if(responseObj.isStatus()) {
					ResultInfo data = (ResultInfo) responseObj.getData();
					if(data!=null) {
						teacherInfo = data.getTeacherInfo();
						studentInfo = data.getStudentInfo();
						if(teacherInfo!=null) {
							Log.e(TAG, "teacher在线状态码："+teacherInfo.getStatus());
							int mOnlineTeacherStatus = Integer.parseInt(teacherInfo.getStatus());
							if(mOnlineTeacherStatus>=TeacherStatusEnum.leisure.getValue()){
								enableConnectBtn();
							}
						}
					} else {
						Log.e(TAG, "line:568 data==null");
					}
				}
				break;
			}	
			// Reply to the request sent by onMicHaveVoice. A parse failure only logs and shows a
			// format-error toast; a failed status shows the server message when it is non-empty.
			case CommandList.GET_STUDENT_IMG:{
				
				ResponseList responseObj = null;
				try {
					responseObj = ResponseList.parseFrom(responseDataPacket, StuPic.class);
				}catch (Exception e) {
					Log.e(TAG, e.getMessage());
					Toast.makeText(instance, "服务器返回数据格式错误！", 0).show();
					break;
				}
				
				if(responseObj.isStatus()){
					final Intent intent = new Intent(instance, WhiteBoardActivity.class);
					intent.putExtra("uid", UserInfoObject.getInstance(instance).getUid());
					intent.putExtra("whiteboard_teacherId", focusTutorDo.getTchId());
					intent.putExtra("teacherAvatarUrl", focusTutorDo.getImgUrl());
					intent.putExtra("isFromPrivateTutor", true);
					// Draft pictures decide the path: when there are some, the user chooses
					// between loading them and clearing them; when there are none, the whiteboard
					// opens in take-photo mode at once.
					final LinkedList<StuPic> stuPicList = (LinkedList<StuPic>) responseObj.getData();
					if(stuPicList != null && !stuPicList.isEmpty()){
						String tip = "有" + stuPicList.size() + "道题的图片在草稿箱中，您要加载这些图片吗？";
						final CustomConfirmAlertDialog dialog = 
							    new CustomConfirmAlertDialog(instance, tip);
						// When the activity is finishing, no dialog is shown and nothing further
						// happens.
						if(!instance.isFinishing()) {
							dialog.showDialog(new View.OnClickListener(){
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_LOADPHOTO);
									// putParcelableArrayListExtra takes an ArrayList, so the
									// LinkedList from the reply is copied item by item.
									ArrayList<StuPic> stuPicArrayList = new ArrayList<StuPic>();
									for(int i=0; i<(stuPicList.size()); i++){
										stuPicArrayList.add(stuPicList.get(i));
									}
									intent.putParcelableArrayListExtra("com.qualatia.dayi.StuPics", stuPicArrayList);
									startActivity(intent);
								}
							}, new View.OnClickListener(){
								@Override
								public void onClick(View arg0) {
									dialog.dismiss();
									try {
										LoadingDialog.showLoadingDialog(instance);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Declining clears the drafts on the server; the
									// DEL_STUDENT_IMG reply then opens the whiteboard in
									// take-photo mode.
									clearStuPic();
								}
							});
						}
						
					}else{
						intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
						startActivity(intent);
					}
				}else{
					String m = responseObj.getMsg();
					if(m != null && m.length()>0)
						Toast.makeText(instance, m, 1000).show();
				}
				break;
			}
			// Reply to clearStuPic. On success it opens the whiteboard for the focus teacher in
			// take-photo mode; a null parse result or a failed status opens nothing.
			case CommandList.DEL_STUDENT_IMG:{
				ResponseObj responseObj = null;
				try {
					responseObj = ResponseObj.parseFrom(responseDataPacket, ResponseObj.EmptyClass.class);
					if(responseObj == null){
						break;
					}				
				}catch (Exception e) {
					Log.e(TAG, e.getMessage());
					Toast.makeText(instance, "服务器返回数据格式错误！", 0).show();
					break;
				}
				if(responseObj.isStatus()){
					final Intent intent = new Intent(instance, WhiteBoardActivity.class);
					intent.putExtra("uid", UserInfoObject.getInstance(instance).getUid());
					intent.putExtra("whiteboard_teacherId", focusTutorDo.getTchId());
					intent.putExtra("teacherAvatarUrl", focusTutorDo.getImgUrl());
					intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
					startActivity(intent);
				}else{
					String m = responseObj.getMsg();
					if(!TextUtils.isEmpty(m))
						Log.e(TAG,m);
				}
				break;
			}
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Does nothing without a focus session, or when the focus id has no row in the map. Otherwise
	 * it restyles the focus row's button red with "开始辅导", enables it and attaches the shared click
	 * listener.
	 */
	private void enableConnectBtn() {
		if(focusTutorDo==null) {
			return;
		}
		RelativeLayout itemRlLayout = todayTutorRlMap.get(focusTutorDo.getId());
		
		if(itemRlLayout!=null) {
			Button connectBtnButton = (Button) itemRlLayout.findViewById(R.id.private_teacher_tutor_item_tutor_btn);
			connectBtnButton.setTextAppearance(getActivity(), R.style.private_teacher_tutor_now_btn);
			connectBtnButton.setText("开始辅导");
			connectBtnButton.setBackgroundDrawable(instance.getResources().getDrawable(R.drawable.red_stroke_radius4dp));
			connectBtnButton.setEnabled(true);
			connectBtnButton.setOnClickListener(connectBtnClickListener);
		}
	}
	
	/**
	 * Shows a loading dialog and sends the card HTTP request with the student uid and the focus
	 * teacher id as they are at click time. A successful reply with arg1 PRIVATE_TUTOR_CARD starts
	 * the microphone check in HttpHandler.
	 */
	class OnConnectBtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			try {
				LoadingDialog.showLoadingDialog(getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			PrivateTutorCard privateTutorCard = new PrivateTutorCard(PrivateTutorListFragment.this.httpHandler,PrivateTutorListFragment.this.instance);
			privateTutorCard.startRequest(UserInfoObject.getInstance(PrivateTutorListFragment.this.instance).getUid(),focusTutorDo.getTchId());
		}
	}
	
	
	/**
	 * Precondition: focusTutorDo is non-null, since it is read without a check. The button turns
	 * grey with "即将辅导" and is disabled; the click listener stays attached.
	 */
	private void disableConnectBtn() {
		RelativeLayout itemRlLayout = todayTutorRlMap.get(focusTutorDo.getId());
		
		if(itemRlLayout!=null) {
			Button connectBtnButton = (Button) itemRlLayout.findViewById(R.id.private_teacher_tutor_item_tutor_btn);
			connectBtnButton.setBackgroundDrawable(instance.getResources().getDrawable(R.drawable.gray_stroke_radius4dp));
			connectBtnButton.setTextAppearance(getActivity(), R.style.private_teacher_goingto_tutor_btn);
			connectBtnButton.setText("即将辅导");
			connectBtnButton.setEnabled(false);
		}
	}
	
	/** 隐藏已经超时了的辅导项 */
	private void hideTimeoutItem(PrivateTutorDo privateTutorDo) {
		// The row is only set to GONE; it stays in the layout and in the map until a refresh.
		// Sessions with no mapped row are ignored.
		RelativeLayout itemRlLayout = todayTutorRlMap.get(privateTutorDo.getId());
		if(itemRlLayout!=null) {
			itemRlLayout.setVisibility(View.GONE);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// onStop cancels the timer and unregisters the listeners; each start, on a new view or a
		// kept one, sets them up again.
		if(tutorUpdateTimer==null) {
			tutorUpdateTimer = new Timer("tutorUpdateTimer");
			Log.e(TAG, "创建timer@"+tutorUpdateTimer.hashCode());
			deleteTimeoutTutorTask = new DeleteTimeoutTutorTask();
			Log.e(TAG, "创建DeleteTimeoutTutorTask@"+deleteTimeoutTutorTask.hashCode());
			updateFocusTutorTask = new UpdateFocusTutorTask();
			Log.e(TAG, "创建updateFocusTutorTask@"+updateFocusTutorTask.hashCode());
			// With the 30-second period, deletion runs at 30, 60, 90 s and the focus update at 35,
			// 65, 95 s, so finished sessions are dropped 5 s before the focus is recomputed.
			tutorUpdateTimer.schedule(deleteTimeoutTutorTask, TASK_PERIOD, TASK_PERIOD);
			tutorUpdateTimer.schedule(updateFocusTutorTask, TASK_PERIOD+5*1000, TASK_PERIOD);
			
			// Re-registers only when a focus is already known; otherwise UpdateFocusTutorTask
			// registers once it first finds one.
			if(focusTutorDo!=null) {
				registListener();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each task and the timer are nulled after cancelling, so the null check in onStart builds
		// new ones on the next start.
		if(deleteTimeoutTutorTask!=null) {
			deleteTimeoutTutorTask.cancel();
			Log.e(TAG, "cancal task deleteTimeoutTutorTask@"+deleteTimeoutTutorTask.hashCode());
			deleteTimeoutTutorTask = null;
		}
		if(updateFocusTutorTask!=null) {
			updateFocusTutorTask.cancel();
			Log.e(TAG, "cancal task updateFocusTutorTask@"+updateFocusTutorTask.hashCode());
			updateFocusTutorTask = null;
		}
		if(tutorUpdateTimer!=null) {
			tutorUpdateTimer.cancel();
			Log.e(TAG, "cancal timer tutorUpdateTimer@"+tutorUpdateTimer.hashCode());
			tutorUpdateTimer = null;
		}
		
		unRegistListener();
	}


	/**
	 * CheckMicphone callback for a working microphone; the onMicNoVoice dialog's continue button
	 * also calls it. It asks the TCP server for the user's draft pictures, and the GET_STUDENT_IMG
	 * reply opens the whiteboard.
	 */
	@Override
	public void onMicHaveVoice() {
		final RequestDataPacket getStuImgRequest = new RequestDataPacket();
		getStuImgRequest.setCommandNo(CommandList.GET_STUDENT_IMG);
		JsonObject json = new JsonObject();
		json.addProperty("uid", UserInfoObject.getInstance(instance).getUid());
		getStuImgRequest.setJson(json);
		TcpUtil.sendDataPacket(getStuImgRequest);
	}


	/**
	 * Hides the loading dialog and asks whether to connect anyway; continuing takes the same path
	 * as a working microphone, while declining just closes the dialog. An analytics event is
	 * recorded through MobclickAgent.
	 */
	@Override
	public void onMicNoVoice() {
		LoadingDialog.cancelLoadingDialog();
		String tip = "无法接收您的语音，如果手机音量正常，请在设置或安全软件中，允许101学问宝使用手机录音功能；如果现在继续连线很可能连线后会无声音，是否继续连线？";
		final CustomConfirmAlertDialog dialog = 
		    new CustomConfirmAlertDialog(instance, tip, "继续连线", "暂不连线");
		dialog.showDialog(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				onMicHaveVoice();
				dialog.dismiss();
			}
		}, new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		MobclickAgent.onEvent(instance, "28");
	}
	
	/**
	 * Asks the TCP server to delete the user's draft pictures; the DEL_STUDENT_IMG reply is
	 * handled in uiHandler.
	 */
	private void clearStuPic(){
		RequestDataPacket clearStuPicRequest = new RequestDataPacket();
		clearStuPicRequest.setCommandNo(CommandList.DEL_STUDENT_IMG);
		JsonObject json = new JsonObject();
		json.addProperty("uid", UserInfoObject.getInstance(instance).getUid());
		clearStuPicRequest.setJson(json);
		TcpUtil.sendDataPacket(clearStuPicRequest);
	}
	
	/**
	 * Precondition: a non-null focus session. It sends the focus teacher id with the student's uid
	 * and device id; the TEACHER_INFO reply may enable the connect button.
	 */
	private void requestTeacherInfo() {
		RequestDataPacket teacherinfoRequest = new RequestDataPacket();
		teacherinfoRequest.setCommandNo(CommandList.TEACHER_INFO);
		JsonObject json = new JsonObject();
		json.addProperty("teacher_id", focusTutorDo.getTchId());
		json.addProperty("student_id", UserInfoObject.getInstance(getActivity()).getUid());
		json.addProperty("student_device", UserInfoObject.getInstance(getActivity()).getDeviceId());
		teacherinfoRequest.setJson(json);
		TcpUtil.sendDataPacket(teacherinfoRequest);
	}
	
	/**
	 * Only the phone-consult icon is handled; it opens ConsultCustomActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 电话咨询
		case R.id.private_teacher_fragment_phone_custom:
			Intent consultIntent = new Intent(getActivity(),ConsultCustomActivity.class);
			startActivity(consultIntent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fires on the timer's thread and moves its work to the UI thread. Each session in today's
	 * list whose window contains now becomes the focus if it differs by reference from the current
	 * one, and a teacher-info request follows. When windows overlap, the last match in list order
	 * wins. When nothing matches, the current focus is left as it is.
	 */
	class UpdateFocusTutorTask extends TimerTask {

		@Override
		public void run() {
			Log.e(TAG, "UpdateFocusTutorTask"+this.hashCode()+" === run..");
			
			// todayTutorList is also changed on the UI thread, so it is read there.
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			Calendar now = Calendar.getInstance(Locale.CHINA);
			for(PrivateTutorDo tutorDo : todayTutorList) {
				if(now.getTimeInMillis()>(tutorDo.getStartTimeInMillis()-TUTOR_TIME_DIFF) && now.getTimeInMillis()<tutorDo.getEndTimeInMillis()+TUTOR_TIME_DIFF) {
					// Listeners are registered only on the change from no focus to some focus;
					// when the focus merely changes, they are already in place.
					if(focusTutorDo==null) {
						Log.e(TAG, "UpdateFocusTutorTask === focusTutor 从无到有");
						focusTutorDo = tutorDo;
						registListener();
						requestTeacherInfo();
					} else if(focusTutorDo!=tutorDo) {
						Log.e(TAG, "UpdateFocusTutorTask === focusTutor 原来有，现在变了");
						focusTutorDo = tutorDo;
						requestTeacherInfo();
					}
				}
			}
				}
			});
		}
		
	}
	
	/**
	 * Fires on the timer's thread and moves its work to the UI thread. It removes sessions that
	 * ended more than 15 minutes ago and hides their rows; a session ending at 11:00 goes at the
	 * first run after 11:15.
	 */
	class DeleteTimeoutTutorTask extends TimerTask {

		@Override
		public void run() {
			Log.e(TAG, "DeleteTimeoutTutorTask"+this.hashCode()+" === run..");
			
			// todayTutorList is also changed on the UI thread, so it is read and changed there.
			instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			Calendar now = Calendar.getInstance(Locale.CHINA);
			for(Iterator<PrivateTutorDo> iterator = todayTutorList.iterator();iterator.hasNext();) {
				final PrivateTutorDo tutorDo = iterator.next();
				//当前时间比这节课结束时间晚15分钟
				if(now.getTimeInMillis()-tutorDo.getEndTimeInMillis()>TUTOR_TIME_DIFF) {
					// Removal through the iterator avoids a ConcurrentModificationException from
					// the for-loop.
					iterator.remove();
					
					//隐藏已超时的辅导项
					instance.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							hideTimeoutItem(tutorDo);
						}
					});
				}
			}
				}
			});
		}
	}
	
	  
	 /**http处理器. **/
	private HttpHandler httpHandler;
	 /**
	  * Receives HTTP results; arg2 ≥ 0 means success, and arg1 tells which request replied.
	  * Replies that arrive after the fragment has left its activity are dropped.
	  */
	 private class HttpHandler extends Handler {
		 @SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if(PrivateTutorListFragment.this.getActivity() == null) {
				return;
			}
			if(msg.arg2 >= 0){
				
				if(msg.arg1 == QueryPrivateTutorList.QUERY_PRIVATE_TUTOR_LIST){
					
					List<PrivateTutorDo> privateTutorList = (List<PrivateTutorDo>) msg.obj;
					// 把数据按照日期分组，然后加载到列表中
					separateList(privateTutorList, todayTutorList, otherDayTutorList);
					initFocusTutor(todayTutorList);
					// The today group, with its spacer, appears only when there are sessions
					// today. The spacer before the other-days group is always added, even when
					// that list is empty.
					if(!todayTutorList.isEmpty()) {
						addDivider(contentLl);
						addTodayTutorItems(todayTutorList,contentLl);
					}
					addDivider(contentLl);
					addOtherTutorItems(otherDayTutorList,contentLl);
					
					// Registration and the teacher-info request happen here only when loading
					// finds a current session; later focus changes go through
					// UpdateFocusTutorTask.
					if(focusTutorDo!=null) {
						registListener();
						requestTeacherInfo();
					}
				}else if(msg.arg1 == PrivateTutorCard.PRIVATE_TUTOR_CARD){
					// The card request succeeded; the microphone check calls back onMicHaveVoice
					// or onMicNoVoice on this fragment.
					CheckMicphone checkMic = new CheckMicphone(listener);
					checkMic.check();
				}
				
			}else{
				// On failure, the loading dialog is hidden and the error text in msg.obj is shown,
				// or a fixed message when it is null.
				LoadingDialog.cancelLoadingDialog();
				Toast.makeText(instance, msg.obj!=null?(msg.obj).toString() : "服务器返回错误信息为空", 1).show();
			}
			super.handleMessage(msg);
		}
	 }
	
}
