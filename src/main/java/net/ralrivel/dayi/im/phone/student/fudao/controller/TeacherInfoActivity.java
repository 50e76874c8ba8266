/*
 * Shows one tutor's profile, evaluation statistics and a sample lesson page, and decides from the
 * student's remaining time, free-card flag and grade which action buttons are offered. Data
 * arrives two ways: HTTP requests (GetTeacherDetail, then GetServiceEvaluate) answer on
 * handlerTeacherDetail and handlerServiceEvaluate, while TCP commands registered in onCreate
 * answer through onReceiveCmd into uiHandler. Replies write shared state (mOnlineTeacherStatus,
 * StudentInfo, mGrade, mTabHeight, itemAvatar) that the microphone callbacks, measure and the
 * whiteboard intents later read. Connecting follows a fixed chain: button, microphone check,
 * status and time gates, GET_STUDENT_IMG, an optional DEL_STUDENT_IMG, then WhiteBoardActivity.
 */
package net.ralrivel.dayi.im.phone.student.fudao.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.BnsIoHandler;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseList;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.network.http.filedownload.DownloadTask;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.wellevio.lib.widget.tabindicator.TabIndicatorView;
import com.wellevio.lib.widget.tabindicator.ViewPagerIndicatorView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceEvaluateEntity;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceEvaluateListEntity;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherDetailInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherInfoRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherPlayerEntity;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetServiceEvaluate;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetTeacherDetail;
import net.ralrivel.dayi.im.phone.student.authenticationinformation.controller.AuthenticationInformationActivity;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.fudao.data.ResultInfo;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.fudao.data.StudentInfoDetail;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherInfo;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherInfoDetail;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherLoginOut;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherUpdata;
import net.ralrivel.dayi.im.phone.student.fudao.model.adapter.TeacherInfoAdapter;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.fudao.view.TeacherInfoView;
import net.ralrivel.dayi.im.phone.student.global.SubjectEnum;
import net.ralrivel.dayi.im.phone.student.home.model.VideoEnabledWebView;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.privateteacher.RequestPrivateTeacherActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.MyFudaoListActivity;
import net.ralrivel.dayi.im.phone.student.servicescore.controller.ServiceScoreActivity;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone;
import net.ralrivel.dayi.im.phone.student.utils.Connectivities;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;
import net.ralrivel.dayi.whiteboard.components.listener.IOnPlayerStatusChangeListener;
import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;

/**
 * 辅导老师详情界面
 *
 */
@SuppressLint("ClickableViewAccessibility") public class TeacherInfoActivity extends BaseActivity  implements  TabIndicatorView.OnIndicateChangeListener ,View.OnClickListener,AsyncImageLoader.ImageCallback,IOnPlayerStatusChangeListener,CheckMicphone.IHandleMicphoneChecked,OnReceiveCmdListener {
	
	private static final String TAG = "TeacherInfoActivity";
	 /**
	  * 页卡
	  */
	private ViewPagerIndicatorView mViewPagerIndicatorView;
	/**
	 * 辅导老师具体信息界面
	 */
	TeacherInfoView view ;
	
	/**
	 * Set to this in InitVars; handlers, dialogs and inner classes reach the view and context
	 * through it, so it must be assigned before anything reads instance.view.
	 */
	TeacherInfoActivity instance;
	
	SubFragmentActivity subActivity;
    /**
     * 页卡highd
     */
    private int mTabHeight;
    
    /**
     * Its touch listener, installed in InitVars, blocks scrolling while the web player is in
     * full-screen mode.
     */
    private ScrollView mscrollview;
    /**
     * 点击老师的id
     */
    private String teacherId;
	/**
	 * 老师的学科
	 */
	private  String subject; 
	/**
	 * 老师的头像
	 */
	private  String itemAvatar; 
	/**
	 * 老师的职位
	 */
	private  String itemPositionName; 
	/**
	 * 老师的教龄
	 */
	private  int itemTeachTime; 
	/**
	 * ListView的适配器
	 */
	private TeacherInfoAdapter adapter ;
	/**
	 * 老师得全部信息
	 */
	TeacherDetailInfo mTeacherDetailInfo;
	/***
	 * 来源标识
	 */
	String from;
	/**
	 * 老师邀请学生的提问的id
	 */
	private String qid;
	/**
	 * 年级
	 */
	private List<String> mGrade;
	
	/**
	 * While false, the scroll view's touch listener consumes every touch so the page cannot
	 * scroll; fullScreen sets it false and windowScreen sets it back to true.
	 */
	private boolean enableScroll;
	/***老师状态 */
	private String teacherStatus;
	/**
	 * 老师名字
	 */
	private String teacher_name;
	
	/**
	 * Teacher status as last reported, written by the TEACHER_INFO reply (only when student info
	 * came back) and by teacher-online events, and read by onMicHaveVoice to gate a connection; it
	 * stays 0 until one of those arrives.
	 */
	private  int mOnlineTeacherStatus;
	
	/**
	 * 学生服务评价信息
	 */
	private ServiceEvaluateListEntity mServiceEvaluateListEntity;
	/***
	 * 服务评价的请求对象
	 */
	TeacherInfoRequestDataObject teacherInfoRequestDataObject;
	/**
	 * 学生信息
	 */
	StudentInfoDetail StudentInfo;
	/**
	 * 老师基本信息获得 的对象
	 */
	TeacherInfoDetail TeacherInfo;
	/**
	 * Shown in place of the web player when the tutor case has no playable media; the image set on
	 * it tells which case applies.
	 */
	private ImageView imageView;
	
	private boolean firstClickDownload;
	private boolean hasLoaclFile;
	private boolean isStartDownload=false;
	private int widthPercent=0;
	/**
	 * Built in the instance initializer further down, so it exists before onCreate registers TCP
	 * listeners; onReceiveCmd forwards every packet to it.
	 */
	private Handler uiHandler;
	
	String recordPath;
	
	
   /**
    * Screen width in pixels read in InitVars; fullScreen uses it as the player height.
    */
   private  int  screenWidth;
   /**
    * 用于非视频（教学音频） 多媒体 显示的view
    */
   private LinearLayout nonVideoLayout;
   /**
    * 非视频（教学音频） 多媒体 显示
    */
   private VideoEnabledWebView webView;
   private final String DOWNLOAD_REPLAY_FILTER = "com.replay.download";
   private String globalLocalSavePath = "";
   private int webviewWindowHeight;//非视频窗口模式下的高度
   /**
    * Created with the activity on the main thread, so runnables posted from the JavaScript bridge
    * run on the UI thread.
    */
   private Handler mHandler = new Handler();
   /**
    * Registered in onCreate and unregistered in onDestroy for the TCP session-closed local
    * broadcast.
    */
   private TcpClosedReceiver tcpClosedReceiver;
	
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Every HTTP request, TCP request, status-event match and whiteboard intent on this screen
		// is keyed on this teacher id.
		teacherId=getIntent().getStringExtra("teacher_id");
		qid=getIntent().getStringExtra("qid");
		// One request object shared by every evaluation query; each caller overwrites only the
		// fields it sets, so the rest keep whatever an earlier request stored.
		teacherInfoRequestDataObject=new TeacherInfoRequestDataObject();
		// InitVars must run first: it assigns instance and inflates view, which iniaData and every
		// later step read.
		InitVars();
		iniaData();
		// Six TCP commands are routed to onReceiveCmd; onDestroy removes the same six, so a new
		// command has to be added in both places.
		TcpUtil.registListener(CommandList.GET_STUDENT_IMG, this);
		TcpUtil.registListener(CommandList.TEACHER_LOGIN_TO_STATUS, this);
		TcpUtil.registListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
		TcpUtil.registListener(CommandList.TEACHER_STATUS_UPDATE, this);
		TcpUtil.registListener(CommandList.TEACHER_INFO, this);
		TcpUtil.registListener(CommandList.DEL_STUDENT_IMG, this);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		tcpClosedReceiver = new TcpClosedReceiver();
		// When the TCP session closes, TcpClosedReceiver marks the teacher offline and disables
		// the connect button.
		lbm.registerReceiver(tcpClosedReceiver, new IntentFilter(BnsIoHandler.SESSION_CLOSED));
		// Records an analytics event for opening the screen; it runs after InitVars so instance is
		// already set.
		MobclickAgent.onEvent(instance, "jsdy_3");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A reconnect is requested only when the TCP link is down while the device has network, so
		// a connection attempt is under way before onResume sends TEACHER_INFO.
		if(!TcpUtil.isConnected()&&Connectivities.isConnected(instance)){
			Log.i("tcpClient", "TeacherInfo-onStart()");
			TcpUtil.getInstance().reconnect();
		}
	}
	private void InitVars() {
		instance=this;
		firstClickDownload=true;
		// The view object builds the whole layout; setContentView has to come before the
		// findViewById calls below or they would find nothing.
		view=new TeacherInfoView(instance);
		this.setContentView(view.GetViewInstance());
		from=getIntent().getStringExtra("from");
		mTeacherDetailInfo=new TeacherDetailInfo();
		instance.view.mListView.setFocusable(false);
		webView = (VideoEnabledWebView) findViewById(R.id.teacher_info_webview);
		nonVideoLayout = (LinearLayout) findViewById(R.id.teacher_info_webview_VideoLayout);
		imageView = (ImageView) this.findViewById(R.id.teacher_info_no_video_imageview);
		enableScroll=true;
		mscrollview=(ScrollView) instance.findViewById(R.id.scrollView);
		// Returning true consumes the touch, so the ScrollView never receives it and stays put;
		// returning false, the normal case, lets it scroll.
		mscrollview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !enableScroll;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
        
            }
        });

        // Wide viewport with overview mode fits the lesson page to the view width; DOM storage,
        // database and app cache let the page keep its state between loads.
        final WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebSettings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Plugins load on demand, applied only on API levels above 8.
        if (Build.VERSION.SDK_INT > 8) {
            mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        
        // Exposes JsInterfaceActivity to page script under the name interfaceObj, so the lesson
        // page can call windowScreen, fullScreen and android.
        webView.addJavascriptInterface(new JsInterfaceActivity(), "interfaceObj");
        screenWidth=getResources().getDisplayMetrics().widthPixels;
        // Registers a one-shot layout listener that records the player's window-mode height for
        // windowScreen.
        getSize();

        // The loading dialog's layout and ids are configured here, before onResume first calls
        // showLoadingDialog.
        LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);


	}
	
	
	
	
	/**
	 * 用于按照路径删除文件夹
	 * @param file
	 */
	public static void delete(File file) {
		// A file is first renamed to its path with the current time in milliseconds appended and
		// the renamed file is deleted; if the rename fails, the file is deleted under its own
		// name.
		if(file.isFile()){
   			File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
   			if (file.renameTo(to)) {
				to.delete();
			} else {
				file.delete();
			}
		} else if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			// A null listing (I/O error) or an empty directory: the directory itself is deleted
			// and recursion stops.
			if(childFiles==null || childFiles.length==0){
				file.delete();
				return;
			}
			// Children are removed depth-first, so each directory is already empty when its own
			// delete runs.
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Shown on every resume; it is cancelled by the evaluation handler or by any TCP reply
			// passing through onReceiveCmd.
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// HTTP detail request; on success its handler chains the evaluation request, whose handler
		// fills the statistics and calls measure.
		GetTeacherDetail mGetTeacherDetail =new GetTeacherDetail(handlerTeacherDetail,instance);
		mGetTeacherDetail.StartRequest(teacherId);
		// TEACHER_INFO over TCP, identifying the teacher, student and device; the reply, handled
		// in uiHandler, sets status, media, profile text and the remaining-time layout. Running on
		// every resume refreshes the screen after returning from payment or login.
		RequestDataPacket teacherinfoRequest = new RequestDataPacket();
		teacherinfoRequest.setCommandNo(CommandList.TEACHER_INFO);
		JsonObject json = new JsonObject();
		json.addProperty("teacher_id", teacherId);
		json.addProperty("student_id", UserInfoObject.getInstance(context).getUid());
		json.addProperty("student_device", UserInfoObject.getInstance(context).getDeviceId());
		teacherinfoRequest.setJson(json);
		TcpUtil.sendDataPacket(teacherinfoRequest);
		// Placeholder text for signed-out users; the TEACHER_INFO reply may replace it.
		if(!UserInfoObject.isLogin()){
			instance.view.mRemainingtime.setText("您还没有登陆");
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			//通知停止下载
	    	Intent intent = new Intent("com.wellevio.global.network.filedownload.control");
	    	// Asks the download control receiver to pause the task whose thread name is the
	    	// nickname held in mTeacherDetailInfo; any exception is ignored so the rest of
	    	// teardown still runs.
	    	intent.putExtra(DownloadTask.THREADNAME, mTeacherDetailInfo.getNickName());
	    	intent.putExtra(DownloadTask.THREADACTION, "pause");
	    	context.sendBroadcast(intent);
		} catch (Exception e) {}
		// Mirrors the six registrations in onCreate, so no reply reaches this activity after it is
		// destroyed.
		TcpUtil.unRegistListener(CommandList.GET_STUDENT_IMG, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_LOGIN_TO_STATUS, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_STATUS_UPDATE, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_INFO, this);
		TcpUtil.unRegistListener(CommandList.DEL_STUDENT_IMG, this);
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(tcpClosedReceiver);
		// Web view teardown: detach from its container, clear cache and history, then destroy; the
		// web view must not be touched after this.
		nonVideoLayout.removeAllViews();
		webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 with RESULT_OK is handled; ServiceScoreActivity opens only when
		// both qid and serviceTime came back non-empty.
		if (resultCode == RESULT_OK) { 
			switch (requestCode) {
			case 100://辅导评价
				// This local qid hides the field of the same name.
				String qid = data.getStringExtra("qid");
				String serviceTime = data.getStringExtra("serviceTime");
				Intent serviceScoreIntent = new Intent(instance, ServiceScoreActivity.class);
				if(qid!=null && qid.length()>0 
						&& serviceTime!=null && serviceTime.length()>0){
					serviceScoreIntent.putExtra("qid", qid);
					serviceScoreIntent.putExtra("serviceTime", serviceTime);
					startActivity(serviceScoreIntent);
				}
				break;
			default:
				break;
			}
		} 
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fudao_info_back:{
				// With a from extra the screen simply closes back to its caller; without one,
				// MyFudaoListActivity is opened first so back navigation lands on the tutoring
				// list.
				if(from!=null&&from.length()>0){
					instance.finish();
				}else{
					Intent myFudaoIntent = new Intent(instance, MyFudaoListActivity.class);
					startActivity(myFudaoIntent);
					instance.finish();
				}
			}
			break;
			//跳转到具体的服务评价界面
			case R.id.more_evaluation_btn:
				Intent intent=new Intent(this, ServiceEvaluationActivity.class);
				intent.putExtra("tid", teacherId);
				startActivity(intent);
				break;
			/**
			 * 直接预约btn
			 */
			case R.id.book_ta_btn:
				Intent booktaIntent=new Intent();
				booktaIntent.setClass(instance, RequestPrivateTeacherActivity.class);
				// The booking screen receives the signed-in user's mobile number and this
				// teacher's id.
				booktaIntent.putExtra("phoneNo",  UserInfoObject.getInstance(instance).getMobile());
				booktaIntent.putExtra("teacherId",teacherId);
				startActivity(booktaIntent);
				break;
			/***
			 * 拨打客服电话
			 */
			case R.id.phone_service_btn:
				callDialog();
				break;
			/**
			 * 立即充值
			 */
			case R.id.teacher_info_immediate_prepaid_btn:
				Intent payIntent=new Intent(this, PayActivity.class);
				startActivity(payIntent);
				break;
			/**
			 * 立即接受免费体验
			 */
			case R.id.teacher_information_immediate_receive_btn:
				// Both the recharge button and the free-experience button open PayActivity.
				Intent receiveIntent=new Intent(this, PayActivity.class);
				startActivity(receiveIntent);
				break;
			/**
			 * 老师认证信息
			 */
			case R.id.teacher_information_certification_txt:
				Intent certificationIntent=new Intent(this, AuthenticationInformationActivity.class);
				startActivity(certificationIntent);
				break;
			/**
			 * 立即辅导按钮事件
			 */
			case R.id.teacher_information_immediate_connection_btn:
				MobclickAgent.onEvent(instance, "jsdy_4");
				// Signed in: the loading dialog is shown and the microphone check started, whose
				// result arrives in onMicHaveVoice or onMicNoVoice. Signed out: LoginActivity
				// opens instead.
				if(UserInfoObject.isLogin()){
					//检测麦克风
					try{
						LoadingDialog.showLoadingDialog(instance);
					} catch (Exception e){	e.printStackTrace();}
					CheckMicphone checkMic = new CheckMicphone(instance);
					checkMic.check();
					} else {
					/**
					 * 未登录时跳转到登录界面
					 */
					Intent loginIntent=new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				}
				break;
		default:
			break;

		}
		
	}

	@SuppressLint("ResourceAsColor") private void iniaData() {
		mViewPagerIndicatorView  = (ViewPagerIndicatorView) this.findViewById(R.id.activity_teacherinformation_viewpager_indicator_view);
		 /***
	        * 创建一个线性集合map
	       * */
		Map<String, View> map = new LinkedHashMap<String, View>();
		String title1 = getResources().getString(R.string.tutoring_evaluation);
		String title2 = getResources().getString(R.string.teaching_introduce);
	    // LinkedHashMap keeps insertion order, which fixes tab order: the evaluation page is index
	    // 0, answered in onTabChanged by loading evaluations, and the teaching-introduction page
	    // is index 1.
	    map.put(title1, instance.view.mImmediallyPay);
	    map.put(title2, instance.view.mImmediallyPayFalse);

		mViewPagerIndicatorView.setupLayout(map);
		mViewPagerIndicatorView.setIndicateChangeListener(this);
		// Certification text opens AuthenticationInformationActivity through onClick.
		instance.view.mCertification.setOnClickListener(this);
		
	}
	
	private void initData() {
		// Loads the first ten evaluations of all levels; level is set only here, so later requests
		// on the shared object reuse whatever was last stored.
		GetServiceEvaluate mGetServiceEvaluate =new GetServiceEvaluate(handlerServiceEvaluate,instance);
		teacherInfoRequestDataObject.setTeacherID(teacherId);
		teacherInfoRequestDataObject.setCurPage(1);
		teacherInfoRequestDataObject.setPageCount(10);
		teacherInfoRequestDataObject.setLevel("all");
		mGetServiceEvaluate.StartRequest(teacherInfoRequestDataObject);
	}
	
	private final Handler handlerServiceEvaluate=new  Handler() {
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			// Any reply, success or failure, ends the loading dialog.
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1) {
			case Vars.GET_SERVICE_EVALUATE://学生服务评价成功信息
				// A negative arg2 means failure with obj as the message; only the exact no-network
				// message disables booking and connecting and is shown as a toast, other failures
				// change nothing.
				if(message.arg2<0){
					if(message.obj!=null){
						String m=(String)message.obj;
						if(m.equals("无法请求网络，请检查当前的网络情况！")){
							instance.view.bookTa.setEnabled(false);
							instance.view.immediateConnectionBtn.setEnabled(false);
							Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
						}
					}
					
				}else {
					// On success obj is the evaluation list entity, kept in
					// mServiceEvaluateListEntity.
					mServiceEvaluateListEntity=(ServiceEvaluateListEntity)message.obj;
					List<ServiceEvaluateEntity> evaluateList=mServiceEvaluateListEntity.getEvaluation();
					if(evaluateList==null||evaluateList.isEmpty()){
						instance.view.more_evaluation_btn.setVisibility( View.GONE);
					}else{
						instance.view.more_evaluation_btn.setVisibility( View.VISIBLE);
						// At most three evaluations are shown, e.g. a list of 7 becomes its first
						// 3 via subList.
						if(evaluateList.size()>3){
							evaluateList=evaluateList.subList(0, 3);
						}
					   // The adapter is built only on the first successful reply with evaluations;
					   // later replies, such as the refresh from leaveDialog, leave the shown list
					   // as it was. AndroidUtils then adjusts the list height inside the scroll
					   // view.
					   if(adapter==null){
						   adapter = new TeacherInfoAdapter(instance,evaluateList,instance.view.mListView);
						   instance.view.mListView.setAdapter(adapter);
						   AndroidUtils.adapterListViewHeight(instance.view.mListView);
						   }
					}
					
					int highPraise=mServiceEvaluateListEntity.getGoodNum();
					int mediumNum=mServiceEvaluateListEntity.getMediumNum();
					int badNum=mServiceEvaluateListEntity.getBadNum();
					// The total decides between the empty state and the three counters, e.g. 8
					// good, 1 medium and 1 bad give the heading 服务评价(10).
					int totalNum=highPraise+mediumNum+badNum;
					if(totalNum==0){
					   instance.view.mServiceEvaluation.setText("服务评价");	
					   instance.view.mHighPraise.setVisibility(View.GONE);
					   instance.view.mGeneralPraise.setVisibility(View.GONE);
					   instance.view.mLowPraise.setVisibility(View.GONE);
					   instance.view.mListView.setVisibility(View.GONE);
					   instance.view.mServiceListZanwu.setVisibility(View.VISIBLE);

					}else{
				       instance.view.mHighPraise.setText(Html.fromHtml("<font color='#F7843A'>好评</font>" +"<font color='#969792'>("+ highPraise +")</font>"));
					   instance.view.mGeneralPraise.setText(Html.fromHtml("<font color='#F7843A'>中评</font>" +"<font color='#969792'>("+ mediumNum +")</font>"));
					   instance.view.mLowPraise.setText(Html.fromHtml("<font color='#F7843A'>差评</font>" +"<font color='#969792'>("+ badNum +")</font>"));
					   instance.view.mServiceEvaluation.setText("服务评价("+totalNum+")");
					}
					if(mServiceEvaluateListEntity.getTutorPeopleNum()==0){
						instance.view.mFudaoPersion.setVisibility(View.GONE);
						instance.view.mPeopleNumberZanwu.setText("暂无");
					}else{
						instance.view.mFudaoPersion.setText(""+mServiceEvaluateListEntity.getTutorPeopleNum());
					}
					
					// The good rate is shown only when it is non-empty, not 0% and more than five
					// evaluations exist; e.g. 4 + 1 + 0 = 5 still shows the placeholder.
					if(mServiceEvaluateListEntity.getGoodEvaluateRating()==null||mServiceEvaluateListEntity.getGoodEvaluateRating().equals("")||mServiceEvaluateListEntity.getGoodEvaluateRating().equals("0%")|| totalNum<=5){
						
						instance.view.mGoodCommentLvZanwu.setText("暂无");
						instance.view.mGreateRate.setVisibility(View.GONE);
						instance.view.mArrow.setVisibility(View.GONE);
						instance.view.mClimbRate.setVisibility(View.GONE);
					}else{
						instance.view.mGreateRate.setText(mServiceEvaluateListEntity.getGoodEvaluateRating());
						instance.view.mClimbRate.setText(mServiceEvaluateListEntity.getEvaluateRatingChange());
						// The change value must parse as a float. Non-negative values get the up
						// arrow, default colour and a % suffix; negative ones get the down arrow,
						// green text and the absolute value, e.g. -2.5 shows 2.5%.
						float climbRate=Float.parseFloat(mServiceEvaluateListEntity.getEvaluateRatingChange());
						if(climbRate>=0){
							instance.view.mClimbRate.setText(mServiceEvaluateListEntity.getEvaluateRatingChange()+"%");
							instance.view.mArrow.setBackgroundResource(R.drawable.arrow);
						}else{
							instance.view.mArrow.setBackgroundResource(R.drawable.arrowlow);
							instance.view.mClimbRate.setTextColor(Color.parseColor("#1E901E"));
						   instance.view.mClimbRate.setText(Math.abs(Float.parseFloat(mServiceEvaluateListEntity.getEvaluateRatingChange()))+"%");
						}
					}
					
					// A tutoring count of 0 hides the number and shows the placeholder; otherwise
					// the count is shown.
					if(mServiceEvaluateListEntity.getTutorCount()==0){
						instance.view.mCoachCountZanwu.setText("暂无");
						instance.view.mCoachNumber.setVisibility(View.GONE);
						instance.view.mCoachCountZanwu.setVisibility(View.VISIBLE);
					}else{
						instance.view.mCoachNumber.setText(""+mServiceEvaluateListEntity.getTutorCount());
					}
					// measure runs after every text is set, so the measured heights reflect the
					// final content.
					measure();
				}
				break;
			default:
				break;
			}
		};
	};
	
	private final Handler handler1=new Handler(){
		public void handleMessage(Message message) {
			super.handleMessage(message);
		};
	};
	
	Handler enableHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	
    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {

    }
    /**
     * 监听当前selectIndex的变化
     */
	@Override
	public void onTabChanged(int selectIndex) {
        // Selecting tab 0 reloads evaluations every time; other tabs only switch pages.
        switch (selectIndex) {
        case 0:
			initData();

            break;

        default:
            break;
        }
    }
	
	private void callDialog() {

		// ACTION_CALL dials at once instead of opening the dialer and needs the CALL_PHONE
		// permission; cancel just closes the dialog.
		final CustomConfirmAlertDialog dialog=new CustomConfirmAlertDialog(instance, "拨打电话: 400-0000-000");
		dialog.showDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			  Intent intent = new Intent( Intent.ACTION_CALL , Uri.parse("tel:4000000000"));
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
	
	private void leaveDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("该老师已离线");
		builder.setTitle("提示");
		builder.setPositiveButton("我知道了", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Acknowledging refreshes the screen: evaluations with page size 3 and the teacher
				// detail, whose success handler then requests evaluations again with page size 10.
				dialog.dismiss();
				//刷新界面
				GetServiceEvaluate mGetServiceEvaluate =new GetServiceEvaluate(handlerServiceEvaluate,instance);
				teacherInfoRequestDataObject.setTeacherID(teacherId);
				teacherInfoRequestDataObject.setPageCount(3);
				teacherInfoRequestDataObject.setCurPage(1);
				mGetServiceEvaluate.StartRequest(teacherInfoRequestDataObject);
				GetTeacherDetail mGetTeacherDetail =new GetTeacherDetail(handlerTeacherDetail,instance);
				mGetTeacherDetail.StartRequest(teacherId);

			}
		});
		builder.create().show();
	}
	
	/**
	 * 辅导老师具体信息界面返回的数据
	 */
		private final Handler handlerTeacherDetail=new  Handler() {
			public void handleMessage(android.os.Message message) {
				super.handleMessage(message);
				switch (message.arg1) {
				case Vars.GET_TEACHER_DETAIL://老师详情返回信息
					// Failure path: TextUtils.isEmpty guards a null message before the exact match
					// on the no-network text, which alone disables booking and connecting.
					if(message.arg2<0){
						String m=(String)message.obj;
						if(!TextUtils.isEmpty(m)){
							if(m.equals("无法请求网络，请检查当前的网络情况！")){
								instance.view.bookTa.setEnabled(false);
								instance.view.immediateConnectionBtn.setEnabled(false);
								Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						try {
							// Success only chains the evaluation request; the detail payload is
							// not read here, and the teacher data on screen comes from the TCP
							// TEACHER_INFO reply.
							GetServiceEvaluate mGetServiceEvaluate =new GetServiceEvaluate(handlerServiceEvaluate,instance);
							teacherInfoRequestDataObject.setTeacherID(teacherId);
							teacherInfoRequestDataObject.setPageCount(10);
							teacherInfoRequestDataObject.setCurPage(1);
							mGetServiceEvaluate.StartRequest(teacherInfoRequestDataObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			};
		};
		
		private void measure() {
			// Both specs are UNSPECIFIED, so each measure call yields the view's natural size
			// regardless of its parent.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mViewPagerIndicatorView.measure(w, h);
			instance.view.mImmediallyPay.measure(w, h);
			int immediallyPayHeight = instance.view.mImmediallyPay.getMeasuredHeight();
			int height=0;
			// If mTabHeight, the introduction page's natural height recorded by the TEACHER_INFO
			// reply, is at least the evaluation page's, the indicator gets (indicator +
			// mTabHeight) * 2, e.g. (100 + 400) * 2 = 1000; otherwise indicator + evaluation page,
			// e.g. 100 + 300 = 400. When evaluations arrive before TEACHER_INFO, mTabHeight is
			// still 0.
			if(mTabHeight >= immediallyPayHeight){
			  height = (mViewPagerIndicatorView.getMeasuredHeight()+ mTabHeight)*2;
			}else{
			  height = (mViewPagerIndicatorView.getMeasuredHeight())+ immediallyPayHeight;
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			mViewPagerIndicatorView.setLayoutParams(layoutParams);
		}

		@Override
		public void onPlayerStatusChange(BaseEvent e) {
		}

		//麦克风有声音及无声音的回调处理
		@Override
		public void onMicHaveVoice() {
			// Gates in order: the teacher must be idle or busy (else leaveDialog); student info
			// must have arrived (else only the loading dialog is dropped); at least 180 seconds
			// must remain (else rechargeDialog). E.g. remain 150 prompts recharge; remain 600 with
			// an idle teacher sends GET_STUDENT_IMG.
			if(mOnlineTeacherStatus!=TeacherStatusEnum.leisure.getValue()&&mOnlineTeacherStatus!=TeacherStatusEnum.busy.getValue())
			{
				leaveDialog();
			}else{
				if(StudentInfo == null){
					LoadingDialog.cancelLoadingDialog();
				}else if(Integer.parseInt(StudentInfo.getRemain()) <180){
					rechargeDialog();
				}else {
					if (mOnlineTeacherStatus != TeacherStatusEnum.leisure.getValue() && mOnlineTeacherStatus != TeacherStatusEnum.busy.getValue()) {
						leaveDialog();
					} else {
						// Asks the server for the student's draft images; uiHandler's
						// GET_STUDENT_IMG branch then decides how the whiteboard opens.
						RequestDataPacket dp = new RequestDataPacket();
						dp.setCommandNo(CommandList.GET_STUDENT_IMG);
						JsonObject json = new JsonObject();
						json.addProperty("uid", UserInfoObject.getInstance(context).getUid());
						dp.setJson(json);
						TcpUtil.sendDataPacket(dp);
					}
				}
			}
		}
		@Override
		public void onMicNoVoice() {
			// The loading dialog is dropped before asking; choosing to continue runs the same
			// gates as a working microphone.
			LoadingDialog.cancelLoadingDialog();
			final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
					instance, "无法接收您的语音，如果手机音量正常，请在设置或安全软件中，允许本应用使用手机录音功能；如果现在继续连线很可能连线后会无声音，是否继续连线？",
					"继续连线", "暂不连线");
			dialog.showDialog(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMicHaveVoice();
					dialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Records an analytics event for the no-voice case.
			MobclickAgent.onEvent(instance, "28");
			
		}

		private void rechargeDialog() {
			// Offered when fewer than 180 seconds remain; the confirm button opens PayActivity,
			// the other just closes.
			final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
					instance, "您的账户时长不足3分钟，请先充值", "去充值", "知道了");
			dialog.showDialog(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(instance, PayActivity.class);
					instance.startActivity(intent);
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
		public void onReceiveCmd(ResponseDataPacket responseData) {
			// Each packet handed to this listener ends the loading dialog and is passed to
			// uiHandler, so parsing and view updates run on the thread that owns uiHandler.
			LoadingDialog.cancelLoadingDialog();
			android.os.Message msg = uiHandler.obtainMessage();
			msg.obj = responseData;
			msg.sendToTarget();
		}
		private void clearStuPic(){
			// Deletes the student's draft images on the server; the DEL_STUDENT_IMG reply then
			// opens the whiteboard in take-photo mode.
			RequestDataPacket dp = new RequestDataPacket();
			dp.setCommandNo(CommandList.DEL_STUDENT_IMG);
			JsonObject json = new JsonObject();
			json.addProperty("uid", UserInfoObject.getInstance(instance).getUid());
			dp.setJson(json);
			TcpUtil.sendDataPacket(dp);
		}
		
		private GetRecommendTeacherListDataObject parseFrom(TeacherInfo teacherlistDp) {
			GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
			uio.setID(teacherlistDp.getUid());
			uio.setAvatar(teacherlistDp.getImgurl());
			uio.setNickName(teacherlistDp.getNickname());
			uio.setGoodEvaluateRating(teacherlistDp.getGoodEvaluateRating());
			// Subject is cut to its first character, or set to the SubjectEnum.HX code when empty,
			// before parsing as int; e.g. "23" becomes "2". This writes back into the TeacherInfo
			// passed in.
			if(teacherlistDp.getSubject().length()>1){
				teacherlistDp.setSubject(teacherlistDp.getSubject().substring(0, 1));
			} else if(teacherlistDp.getSubject().length()==0){
				teacherlistDp.setSubject(SubjectEnum.HX.getCode());
			}
			uio.setSubject(Integer.parseInt(teacherlistDp.getSubject()));
			uio.setIntroduction(teacherlistDp.getWord());
			uio.setPositionName(teacherlistDp.getTitlepost());
			uio.setTeachTime(teacherlistDp.getStart_work());
			// Status must be a decimal integer string; it becomes the service status compared
			// against TeacherStatusEnum values.
			uio.setServiceStatus(Integer.parseInt(teacherlistDp.getStatus()));
			uio.setGrade(teacherlistDp.getGrade());
			return uio;
		}
		
		{
			// Built in an instance initializer, which runs during construction before onCreate, so
			// onReceiveCmd has a handler from the first packet. msg.obj is the ResponseDataPacket
			// from onReceiveCmd and its command number selects the branch.
			uiHandler = new android.os.Handler() {
				@SuppressWarnings("unchecked")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ResponseDataPacket responseData = (ResponseDataPacket) msg.obj;
					short cmdNo = responseData.getCommandNo();
					if (cmdNo == CommandList.GET_STUDENT_IMG){//获取学生草稿图片
						ResponseList<StuPic> responseList;
						try {
							// A parse failure logs, shows a format-error toast and stops handling
							// this packet.
							responseList = ResponseList.parseFrom(responseData, StuPic.class);
						} catch (Exception e) { Log.e(TAG, e.getMessage());
							Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
							return;
						}
						if(responseList.isStatus()){
							// The whiteboard intent carries the student id, teacher id and avatar
							// url; itemAvatar is filled by the TEACHER_INFO reply, so it is null
							// if that reply has not been handled yet.
							final Intent intent = new Intent(instance, WhiteBoardActivity.class);
							intent.putExtra("uid", UserInfoObject.getInstance(instance).getUid());
							intent.putExtra("whiteboard_teacherId", teacherId);
							intent.putExtra("teacherAvatarUrl", itemAvatar);
							
							// The cast expects ResponseList to hold its data as a LinkedList.
							final LinkedList<StuPic> stuPicList = (LinkedList<StuPic>) responseList.getData();
							if(stuPicList!=null&&!stuPicList.isEmpty()){
								String tip = "有"+stuPicList.size()+"道题的图片在草稿箱中，您要加载这些图片吗？";
								final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(instance, tip);
								// No dialog is shown once the activity is finishing.
								if(!TeacherInfoActivity.this.isFinishing()){
									dialog.showDialog(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The action is attached as a dismiss listener and the
											// dialog then dismissed, so the whiteboard starts only
											// after the dialog is gone.
											dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener(){
												@Override
												public void onDismiss(DialogInterface arg0) {
													intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_LOADPHOTO);
													// putParcelableArrayListExtra needs an ArrayList, so
													// the drafts are copied out of the LinkedList in
													// order.
													ArrayList<StuPic> stuPicArrayList = new ArrayList<StuPic>();
													for(int i = 0;i<stuPicList.size();i++){
														stuPicArrayList.add(stuPicList.get(i));
													}
													intent.putParcelableArrayListExtra("com.qualatia.dayi.StuPics", stuPicArrayList);
													startActivity(intent);
												}
											});dialog.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Declining clears the drafts on the server first; the
											// loading dialog stays up until the DEL_STUDENT_IMG
											// reply arrives and onReceiveCmd cancels it.
											dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener(){
												@Override
												public void onDismiss(DialogInterface arg0) {
													try {
														LoadingDialog.showLoadingDialog(instance);
													} catch (Exception e) { e.printStackTrace();	}
													clearStuPic();
												}
											});dialog.dismiss();
										}
									});
								}
							} else {
								//没有草稿图片时，直接拍照
								 intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
								 startActivity(intent);
							}
						} else {
							String m = responseList.getMsg();
							if(m!=null&&m.length()>0){
								// A failure message from the server is shown only when non-empty.
								Toast.makeText(instance, m, 1000).show();
							}
						}
					} else if(cmdNo == CommandList.DEL_STUDENT_IMG){//清空学生草稿图片
						ResponseObj responseObj;
						try {
							responseObj = ResponseObj.parseFrom(responseData, ResponseObj.EmptyClass.class);
							// A null parse result ends handling without any message.
							if(responseObj==null){return;}
						} catch (Exception e) { Log.e(TAG, e.getMessage());
							Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
							return;
						}
						// Drafts cleared: the whiteboard opens straight into take-photo mode with
						// the same extras as the GET_STUDENT_IMG path.
						if(responseObj.isStatus()){
							final Intent intent = new Intent(instance, WhiteBoardActivity.class);
							intent.putExtra("uid", UserInfoObject.getInstance(instance).getUid());
							intent.putExtra("whiteboard_teacherId", teacherId);
							intent.putExtra("teacherAvatarUrl", itemAvatar);
							intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_TAKEPHOTO);
							startActivity(intent);
						} else {
							String m = responseObj.getMsg();
							if(!TextUtils.isEmpty(m)){
								Log.e(TAG, m);
							}
						}
					} else if(cmdNo == CommandList.TEACHER_LOGIN_TO_STATUS){//老师上线
						// Teacher-online event: the payload is converted with parseFrom and
						// applied only when its id matches this screen's teacher.
						ResponseObj responseObj = ResponseObj.parseFrom(responseData, TeacherInfo.class);
						if(responseObj.isStatus()){
							TeacherInfo teacherlistDp = (TeacherInfo) responseObj.getData();
							GetRecommendTeacherListDataObject data = parseFrom(teacherlistDp);
							if(data!=null && teacherId.equals(data.getID())){
								instance.view.mLeave.setText("空闲");
								instance.view.mLeave.setBackgroundResource(R.color.select_teacher_lesiure);
								// Signed-in students get the status recorded as leisure and the
								// connect button enabled; signed-out ones get the sign-in layout
								// instead.
								if(UserInfoObject.isLogin()){
									mOnlineTeacherStatus = TeacherStatusEnum.leisure.getValue();
									instance.view.immediateConnectionBtn.setEnabled(true);
									instance.view.immediateConnectionBtn.setClickable(true);
								} else {
									instance.view.mRemainingtime.setText(getResources().getString(R.string.teacher_info_unlogin));
									instance.view.immediateConnectionBtn.setVisibility( View.VISIBLE);
									instance.view.bookTa.setVisibility(View.VISIBLE);
									instance.view.immediallyPay.setVisibility( View.GONE);
									instance.view.phoneServiceBtn.setVisibility( View.GONE);
									instance.view.immediateReceiveBtn.setVisibility( View.GONE);
								}
							}
						} 
					} else if(cmdNo == CommandList.TEACHER_OUT_LOGIN_TO_STATUS){//掉线
						ResponseObj responseObj = ResponseObj.parseFrom(responseData, TeacherLoginOut.class);
						if(responseObj.isStatus()){
							TeacherLoginOut teacherlistDp = (TeacherLoginOut) responseObj.getData();
							// Offline event: only the id is needed, and a match shows the offline
							// label, clears the queue text and disables connecting.
							GetRecommendTeacherListDataObject data = parseFroml(teacherlistDp);
							if(teacherId.equals(data.getID())){
									instance.view.mLeave.setText("离线");
									instance.view.mLeave.setBackgroundResource(R.color.select_teacher_leave);
									instance.view.mPaidui.setText("");
									instance.view.immediateConnectionBtn.setEnabled(false);
									instance.view.immediateConnectionBtn.setClickable(false);
								}
						}
					} else if(cmdNo == CommandList.TEACHER_STATUS_UPDATE){//修改状态
						// Status change: only the label changes, leisure showing the idle text and
						// any other status the tutoring text; mOnlineTeacherStatus and the buttons
						// are left as they were.
						ResponseObj responseObj = ResponseObj.parseFrom(responseData, TeacherUpdata.class);
						if(responseObj.isStatus()){
							GetRecommendTeacherListDataObject data = parseFroma((TeacherUpdata) responseObj.getData());
							if(data.getID().equals(teacherId)){
								if(data.getServiceStatus()==TeacherStatusEnum.leisure.getValue()){
									instance.view.mLeave.setText("空闲");
								} else {
									instance.view.mLeave.setText("辅导中");
								}
							}
						}
					} else if(cmdNo == CommandList.TEACHER_INFO){
						// The reply carries teacher details and student info; StudentInfo is
						// overwritten on each reply, including with null.
						ResponseObj responseObj = ResponseObj.parseFrom(responseData, ResultInfo.class);
						if(responseObj.isStatus()){
							ResultInfo data = (ResultInfo) responseObj.getData();
							TeacherInfoDetail teacherDetail = data.getTeacherInfo();
							StudentInfo = data.getStudentInfo();
							if(teacherDetail!=null){
								TeacherPlayerEntity tutorCase = teacherDetail.getTutorCase();
								if(tutorCase!=null){
									String qid = tutorCase.getQid();
									String mp4Str = tutorCase.getMp4();
									String mp3Str = tutorCase.getMp3();
									String txtStr = tutorCase.getTxt();
									// && binds tighter than ||, so the no-resource image shows
									// when qid is empty, or when there is no mp4 and mp3 and txt
									// are not both present; e.g. qid set, mp4 empty, mp3 set, txt
									// empty gives no-resource.
									if(TextUtils.isEmpty(qid) || TextUtils.isEmpty(mp4Str) && (TextUtils.isEmpty(mp3Str) || TextUtils.isEmpty(txtStr))){//拿不到答疑id或者没有视频也没有（mp3、txt）-->视频无资源
										imageView.setVisibility(View.VISIBLE);
										nonVideoLayout.setVisibility(View.GONE);
										imageView.setImageResource(R.drawable.video_no_resource);
									} else if(!TextUtils.isEmpty(mp4Str)){//播放mp4视频
										imageView.setVisibility(View.GONE);
										nonVideoLayout.setVisibility(View.VISIBLE);
										// The mp4 and the mp3-plus-txt cases load the same URL,
										// the web host plus qid, so the page is chosen by qid
										// alone.
										webView.loadUrl(Urls.getWebViewHostURL()+qid);
					                    
									} else if(!TextUtils.isEmpty(mp3Str) && !TextUtils.isEmpty(txtStr)){//播放mp3音频
										imageView.setVisibility(View.GONE);
										nonVideoLayout.setVisibility(View.VISIBLE);
										webView.loadUrl(Urls.getWebViewHostURL()+qid);
									} else {
										imageView.setVisibility(View.VISIBLE);
										nonVideoLayout.setVisibility(View.GONE);
										imageView.setImageResource(R.drawable.video_failed);
									}
								} else {
									imageView.setVisibility(View.VISIBLE);
									nonVideoLayout.setVisibility(View.GONE);
									imageView.setImageResource(R.drawable.video_no_resource);
								}
								teacherStatus = teacherDetail.getStatus();
								// Queue length is shown only in the busy case.
								String count = teacherDetail.getQueue_len();
								if(teacherStatus!=null){
									// Status must be a decimal integer string.
									int teacherOnlineStatus = Integer.parseInt(teacherStatus);//老师状态
									// At or below leave2 counts as offline; leisure and busy get
									// their own labels; any other value leaves the label and
									// button as they were.
									if(teacherOnlineStatus<=TeacherStatusEnum.leave2.getValue()){//离线
										instance.view.mLeave.setText("离线");
										instance.view.mLeave.setBackgroundResource(R.color.select_teacher_leave);
										instance.view.mPaidui.setText("");
										instance.view.immediateConnectionBtn.setEnabled(false);
										instance.view.immediateConnectionBtn.setClickable(false);
									} else if(teacherOnlineStatus == TeacherStatusEnum.leisure.getValue()){//空闲
										instance.view.mLeave.setText("空闲");
										instance.view.immediateConnectionBtn.setEnabled(true);
										instance.view.immediateConnectionBtn.setClickable(true);
										instance.view.mLeave.setBackgroundResource(R.color.select_teacher_lesiure);
										if(!UserInfoObject.isLogin()){
											instance.view.mRemainingtime.setText(getResources().getString(R.string.teacher_info_unlogin));
											instance.view.immediateConnectionBtn.setVisibility( View.VISIBLE);
											instance.view.bookTa.setVisibility(View.VISIBLE);
											instance.view.immediallyPay.setVisibility( View.GONE);
											instance.view.phoneServiceBtn.setVisibility( View.GONE);
											instance.view.immediateReceiveBtn.setVisibility( View.GONE);
										}
									} else if(teacherOnlineStatus == TeacherStatusEnum.busy.getValue()){//忙碌中
										instance.view.mLeave.setText("辅导中");
										instance.view.mLeave.setBackgroundResource(R.color.select_teacher_busy);
										// Busy shows the waiting count, e.g. a queue length of 3
										// reads (还需等待3人).
										instance.view.mPaidui.setText(Html.fromHtml("<font color='#999999'>(还需等待</font>" +"<font color='#ed0000'>"+ count + "</font>" +"<font color='#999999'>人)</font>"));
									}
								}
								teacher_name = teacherDetail.getNickname();
								instance.view.mTeacherName.setText(teacher_name);
								// Same subject rule as parseFrom: first character only, or the HX
								// code when empty, before SubjectEnum.parse gives the label.
								if(teacherDetail.getSubject().length()>1){
									teacherDetail.setSubject(teacherDetail.getSubject().substring(0, 1));
								} else if(teacherDetail.getSubject().length()==0){
									teacherDetail.setSubject(SubjectEnum.HX.getCode());//老师科目为空时使用默认科目
								}
								subject = SubjectEnum.parse(teacherDetail.getSubject()).getLabel();
								instance.view.mDiscipline.setText(subject);
								
								itemTeachTime = teacherDetail.getStart_work();
								instance.view.mSchoolAge.setText(itemTeachTime + "年教龄");
								
								itemPositionName = teacherDetail.getTitlepost();
								instance.view.mLecturer.setText(itemPositionName);
								
								itemAvatar = teacherDetail.getImgurl();
								// A drawable returned right away is set here.
								Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(itemAvatar, TeacherInfoActivity.this, instance.view.mHead);
								if (drawable != null) {
									instance.view.mHead.setImageDrawable(drawable);
								}
								
								// Each profile section shows either its text or its placeholder,
								// chosen by whether the field is empty.
								instance.view.mContentZanwu.setVisibility(StringUtil.isEmpty(teacherDetail.getInfo())?View.VISIBLE:View.GONE);
								instance.view.mContent.setVisibility(StringUtil.isNotEmpty(teacherDetail.getInfo())?View.VISIBLE:View.GONE);
								instance.view.mTeachingStyleZanwu.setVisibility(StringUtil.isEmpty(teacherDetail.getFengge())?View.VISIBLE:View.GONE);
								instance.view.mTeachingStyle.setVisibility(StringUtil.isNotEmpty(teacherDetail.getFengge())?View.VISIBLE:View.GONE);
								instance.view.mCharacterLifeZanwu.setVisibility(StringUtil.isEmpty(teacherDetail.getShenghuo())?View.VISIBLE:View.GONE);
								instance.view.mCharacterLife.setVisibility(StringUtil.isNotEmpty(teacherDetail.getShenghuo())?View.VISIBLE:View.GONE);
								instance.view.mMottoZanwu.setVisibility(StringUtil.isEmpty(teacherDetail.getWord())?View.VISIBLE:View.GONE);
								instance.view.mMotto.setVisibility(StringUtil.isNotEmpty(teacherDetail.getWord())?View.VISIBLE:View.GONE);
								instance.view.mContent.setText(teacherDetail.getInfo());
								instance.view.mTeachingStyle.setText(teacherDetail.getFengge());
								instance.view.mCharacterLife.setText(teacherDetail.getShenghuo());
								instance.view.mMotto.setText(teacherDetail.getWord());
								
								int w = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								int h = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								// The introduction page's natural height is stored in mTabHeight
								// for measure, which runs from the evaluation handler.
								instance.view.mImmediallyPayFalse.measure(w, h);
								mTabHeight = instance.view.mImmediallyPayFalse.getMeasuredHeight();
								
							}
							//判断是否登录(已登录)
							if(StudentInfo != null){
								//判断是否有时间
								int timecount=Integer.parseInt(StudentInfo.getRemain());
								// Teacher status and grades are refreshed only when student info
								// came back; grades are space-separated, e.g. "7 8 9" gives [7, 8,
								// 9]. Without teacher details, mGrade keeps its last value or
								// becomes an empty list.
								if(teacherDetail!=null){
									mOnlineTeacherStatus = Integer.parseInt(teacherDetail.getStatus());//在线老师状态
									mGrade = Arrays.asList(teacherDetail.getGrade().split(" "));//年级集合
								} else if(mGrade==null){
									mGrade = new ArrayList<String>();
								}
								// Student info present but not signed in changes no buttons.
								// Signed in: 180 seconds or more shows connect and book; less
								// shows the free-experience or recharge layout, depending on card.
								if(UserInfoObject.isLogin()){
									int card = Integer.parseInt(StudentInfo.getIsCanGetFreeCard());//是否可以获得体验卡
									if(timecount>=180){
										
										instance.view.immediateConnectionBtn.setVisibility( View.VISIBLE);
										instance.view.bookTa.setVisibility(View.VISIBLE);
										instance.view.immediallyPay.setVisibility( View.GONE);
										instance.view.phoneServiceBtn.setVisibility( View.GONE);
										instance.view.immediateReceiveBtn.setVisibility( View.GONE);
										String sTime;
							    		// The cast to long before multiplying keeps large second
							    		// counts from overflowing int. Days are folded into hours:
							    		// 3725 s gives 1小时2分钟5秒, 90000 s gives 1 day + 1 hour, so
							    		// 25小时0分钟0秒.
							    		long lTime = (long) timecount * 1000;
							    		long timeDay = lTime / (24 * 60 * 60 * 1000);
							    		long timeHour = (lTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
							    		timeHour += (timeDay * 24);
							    		long timeMin = (lTime % (60 * 60 * 1000) / (60 * 1000));
							    		long timeSecond = (lTime % (60 * 1000) / (1000));
							    		sTime = timeHour + "小时" + timeMin + "分钟" + timeSecond + "秒";
							    		instance.view.mRemainingtime.setText(Html.fromHtml("<font color='#000000'>剩余答疑时长</font>"+ "<br/>" +"<font color='#ff9500'>"+ sTime));
							    		//根据学生年级和老师是否忙碌返回消息
										if((mOnlineTeacherStatus==1 || mOnlineTeacherStatus==2) && mGrade.contains(""+UserInfoObject.getInstance(instance).getGrade())){
											instance.view.immediateConnectionBtn.setEnabled(true);
											instance.view.immediateConnectionBtn.setClickable(true);
										}else {
											instance.view.immediateConnectionBtn.setEnabled(false);
											instance.view.immediateConnectionBtn.setClickable(false);
										}
										// A grade mismatch replaces the remaining-time text and
										// disables booking as well.
										if(!mGrade.contains(""+UserInfoObject.getInstance(instance).getGrade())){
											instance.view.mRemainingtime.setText(getResources().getString(R.string.grade_not_match));
											instance.view.bookTa.setEnabled(false);
											instance.view.bookTa.setClickable(false);
										}
										
									}else{
										// card comes from IsCanGetFreeCard: 1 shows the
										// free-experience layout with phone and receive buttons,
										// any other value the recharge layout with pay and phone
										// buttons.
										if (card==1) {
											instance.view.mRemainingtime.setText(getResources().getString(R.string.free_receive_experience_time));
											instance.view.immediateConnectionBtn.setVisibility( View.GONE);
											instance.view.bookTa.setVisibility(View.GONE);
											instance.view.immediallyPay.setVisibility( View.GONE);
											instance.view.phoneServiceBtn.setVisibility( View.VISIBLE);
											instance.view.immediateReceiveBtn.setVisibility( View.VISIBLE);
										} else {//时长不足体验卡
											instance.view.mRemainingtime.setText(getResources().getString(R.string.time_not_long_enough));
											instance.view.immediateConnectionBtn.setVisibility( View.GONE);
											instance.view.bookTa.setVisibility(View.GONE);
											instance.view.immediallyPay.setVisibility( View.VISIBLE);
											instance.view.phoneServiceBtn.setVisibility( View.VISIBLE);
											instance.view.immediateReceiveBtn.setVisibility( View.GONE);
										}
									}
								}
							}else{
									// No student info in the reply: the sign-in layout is shown.
									instance.view.mRemainingtime.setText(getResources().getString(R.string.teacher_info_unlogin));
									instance.view.immediateConnectionBtn.setVisibility( View.VISIBLE);
									instance.view.bookTa.setVisibility(View.VISIBLE);
									instance.view.immediallyPay.setVisibility( View.GONE);
									instance.view.phoneServiceBtn.setVisibility( View.GONE);
									instance.view.immediateReceiveBtn.setVisibility( View.GONE);
							}
						}
					}
				}
				
				private GetRecommendTeacherListDataObject parseFroma(TeacherUpdata teacherlistDp) {
					// Only id and parsed status are filled, all the status-update branch reads.
					GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
					uio.setID(teacherlistDp.getUid());
					int status = Integer.parseInt(teacherlistDp.getStatus());
					uio.setServiceStatus(status);
					return uio;
				}

				private GetRecommendTeacherListDataObject parseFroml(TeacherLoginOut teacherlistDp) {
					// Only the id is filled, all the offline branch compares.
					GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
					uio.setID(teacherlistDp.getUid());
					return uio;
				}

			};
		}
		
	   private void getSize()
	    {
	        ViewTreeObserver viewTreeObserver = nonVideoLayout.getViewTreeObserver();
	        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressLint("NewApi") @Override
	            public void onGlobalLayout()
	            {
	                // The listener removes itself on the first layout pass, so webviewWindowHeight
	                // keeps the player's window-mode height, which windowScreen restores.
	                nonVideoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					webviewWindowHeight = nonVideoLayout.getHeight();

	            }
	        });
	    }
	   /**
	    * 非视频老师详情中的webview调用本地的方法  进行全屏  和窗口模式的切换
	    */
	   final class JsInterfaceActivity   {
	         
	        @SuppressWarnings("unused")
			@JavascriptInterface
	        public void windowScreen() {
	            // Called from page script off the UI thread, so the view and window changes are
	            // posted to mHandler.
	            mHandler.post(new Runnable() {
	                
	                @SuppressLint("NewApi") @Override
	                public void run() {
	                    // Restores the player to the height recorded by getSize.
	                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                            LinearLayout.LayoutParams.MATCH_PARENT, webviewWindowHeight);
	                    nonVideoLayout.setLayoutParams(layoutParams);
	                   
	                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
	                    // Clearing FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON undoes fullScreen; the
	                    // system-UI call exists only from API 14.
	                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                    attrs.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	                    getWindow().setAttributes(attrs);
	                    if (android.os.Build.VERSION.SDK_INT >= 14) {
	                    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	                    }

	                    // Back to portrait with scrolling and the info layout restored.
	                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                    enableScroll=true;
	                    instance.view.teacher_information_linearLayout.setVisibility(View.VISIBLE);
	                }
	            });
	            
	        }
	
	        @SuppressWarnings("unused")
			@JavascriptInterface
	        public void fullScreen() {
	            // Also posted to mHandler, since page script calls it off the UI thread.
	            mHandler.post(new Runnable() {
	                
	                @SuppressLint("NewApi") @Override
	                public void run() {
	                    // If the activity was set up in portrait, screenWidth is the short side,
	                    // which becomes the height in landscape, so the player fills the screen.
	                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	                            LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
	                    nonVideoLayout.setLayoutParams(layoutParams);

	                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
	                    // Full screen with the screen kept on while the lesson plays; windowScreen
	                    // clears both flags.
	                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	                    getWindow().setAttributes(attrs);
	                    if (android.os.Build.VERSION.SDK_INT >= 14) {
	                    	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	                    }
	                
	                    instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                    // Blocking scroll and hiding the info layout leaves only the player
	                    // visible.
	                    enableScroll=false;
	                    instance.view.teacher_information_linearLayout.setVisibility(View.GONE);
	                }
	            });
	            
	        }
	        
	        @SuppressWarnings("unused")
			@JavascriptInterface
	        public void android() {
	            mHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                  
	                }
	            });
	            
	        }
	    }
	   private class TcpClosedReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A closed TCP session is treated as the teacher going offline: connecting is
				// disabled and the offline label shown until a new TEACHER_INFO reply or
				// teacher-online event changes them.
				instance.view.immediateConnectionBtn.setEnabled(false);
				instance.view.immediateConnectionBtn.setClickable(false);
				instance.view.mLeave.setText("离线");
				instance.view.mLeave.setBackgroundResource(R.color.select_teacher_leave);
			}
	   }
}
