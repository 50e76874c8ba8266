package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.message.webservice.GetMessageCount;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailList;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.MyAccountDetailRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetMyAccountDetail;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetStudentAccountInfo;
import net.ralrivel.dayi.im.phone.student.common.WebViewNoTitleActivity;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;
import net.ralrivel.dayi.im.phone.student.myinfo.view.MyInfoView;
import net.ralrivel.dayi.im.phone.student.utils.Connectivities;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
	MyInfoActivity instance;
	MyInfoView view;
	private String gotoDetailType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
	}

	private void InitVars() {
		instance = this;
		view = new MyInfoView(instance);
		setContentView(view.GetViewInstance());
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle,
				R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (Connectivities.isConnected(instance)) {
			if (!TcpUtil.isConnected()) {
				TcpUtil.getInstance().reconnect();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance.view.initData(UserInfoObject.getInstance(instance));
		if(UserInfoObject.isLogin()){
			loadStudentAccountInfo();//账户信息
			getUnreadMessages();
		}
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}
	private void getUnreadMessages(){
	    Intent intent = new Intent();
        intent.setAction("com.refresh.message");
        sendBroadcast(intent);
        GetMessageCount mGetMessageCount = new GetMessageCount(handler, instance);
		mGetMessageCount.StartRequest(UserInfoObject.getInstance(instance));
	}
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			LoadingDialog.cancelLoadingDialog();

			switch (msg.arg1) {
			case 9437270:
				if (msg.arg2 < 0) {
					String errorInfo = (String) msg.obj;
					if (errorInfo != null && errorInfo.length() > 0)
						Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT).show();
					else {
						Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT).show();
					}
				} else{
					MyAccountDetailList data = (MyAccountDetailList) msg.obj;
					Intent timeIntent = new Intent();
					timeIntent.putExtra("type",gotoDetailType);
					timeIntent.setClass(instance, MyAccountDetailActivity.class);
					timeIntent.putExtra( "data", data );
					startActivity(timeIntent);
				}
				break;
			case Vars.GET_MSG_UNREAD_NUM:
				if (msg.arg2 < 0) {
					String errorInfo = (String) msg.obj;
					if (errorInfo != null && errorInfo.length() > 0)
						Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT).show();
					else {
						Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT).show();
					}
				} else {
					String s = (String) msg.obj;
					if(s!=null && (!s.equals("")) && (!s.equals("0")) && (!s.equals("[]"))){
				        view.messageUnread.setVisibility(View.VISIBLE);
				    }else{
				        view.messageUnread.setVisibility(View.GONE);
				    }
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//退出程序
			new android.app.AlertDialog.Builder(this)
			.setTitle("离开")
			.setMessage("您确定要退出101学问宝吗？")
			.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
						public void onClick(DialogInterface dialog,
						int which) {

						}

				}).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
							public void onClick(DialogInterface dialog,
							int which) {
								MyInfoActivity.this.finish();
							//停止log日志写入I/O
								LogcatFileManager.getInstance().stopLogcatManager();
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(10);
							}
						}
			).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private static final String HAVE_CLICKED_MYTASK = "have_clicked_mytask";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_info_layout:
			Intent changeInfoIntent = new Intent();
			changeInfoIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.myinfo.controller.ChangeMyInfoActivity");
			UserInfoObject.isStartLoginActivity(context, changeInfoIntent);
			break;
		case R.id.goto_setting:
			Intent settingIntent = new Intent();
			settingIntent.setClass(instance, SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.goto_message_list:
			Intent msgListIntent = new Intent();
			msgListIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.message.controller.MessageListActivity");
			UserInfoObject.isStartLoginActivity(context, msgListIntent);
			break;
		case R.id.goto_myquestion:
			Intent myQuestionIntent = new Intent();
			myQuestionIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.question.controller.QuestionListActivity");
			UserInfoObject.isStartLoginActivity(context, myQuestionIntent);
			break;
		case R.id.goto_myfudao:
			Intent myFudaoIntent = new Intent();
			myFudaoIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.question.controller.MyFudaoListActivity");
			UserInfoObject.isStartLoginActivity(context, myFudaoIntent);
			break;
		case R.id.goto_feeback:
			Intent feedbackIntent = new Intent();
			feedbackIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.myinfo.controller.FeedbackActivity");
			UserInfoObject.isStartLoginActivity(context, feedbackIntent);
			break;
		case R.id.goto_myteacher:
			Intent inGoMyTeacher = new Intent();
			inGoMyTeacher.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity");
			UserInfoObject.isStartLoginActivity(context, inGoMyTeacher);
			break;
		case R.id.goto_mycourse://我的课程
			Intent intentMyCourse = new Intent();
			intentMyCourse.setClass(instance, WebViewNoTitleActivity.class);
			intentMyCourse.putExtra("url", "http://lessons.example/www/a/2016/lives/index.php/Home/User/myLesson");
			intentMyCourse.putExtra("token" , UserInfoObject.getInstance(instance).getH5Token());
			startActivity(intentMyCourse);
			break;
		case R.id.goto_callcenter:
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ getString(R.string.phone_num_400)));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				String errorDesc = "设备不支持打电话";
				Log.i("DialNotSupport", errorDesc);
				Toast.makeText(instance, errorDesc, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.myinfo_recharge_layout:
			Intent payIntent = new Intent();
			payIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity");
			UserInfoObject.isStartLoginActivity(context, payIntent);
			break;
		case R.id.myinfo_discount_layout:
			Intent couponIntent = new Intent();
			couponIntent.putExtra("mycoupon", true);
			couponIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.myinfo.controller.CouponListActivity");
			UserInfoObject.isStartLoginActivity(context, couponIntent);
			break;
		case R.id.myinfo_online_time_layout://明细布局
		case R.id.myinfo_online_time_context://明细文本
			gotoDetailType = "time";
			loadMyAccountDetail();
			break;
		case R.id.myinfo_answer_times_layout:
		case R.id.myinfo_answer_times_context:
			gotoDetailType = "dayi";
			loadMyAccountDetail();
			break;
		case R.id.myinfo_gold_beans_layout:
		case R.id.myinfo_gold_beans_context:
			gotoDetailType = "beans";
			loadMyAccountDetail();
			break;
		}
	}

    private void loadMyAccountDetail(){
        try {
            LoadingDialog.showLoadingDialog(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyAccountDetailRequestDataObject requestDataObject = new MyAccountDetailRequestDataObject();
        requestDataObject.setUid(UserInfoObject.getInstance(instance)
                .getUid());
        requestDataObject.setDeviceId(UserInfoObject.getInstance(instance)
                .getDeviceId());
        GetMyAccountDetail getDayiCardList = new GetMyAccountDetail(handler, instance);
        getDayiCardList.StartRequest(requestDataObject);
    }
    private void loadStudentAccountInfo() {//请求账户信息
    	
		GetStudentAccountInfo mGetAccountInfo = new GetStudentAccountInfo(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LoadingDialog.cancelLoadingDialog();
				switch (msg.arg1) {
				case Vars.GET_STUDENT_ACCOUNT_INFO:
					if (msg.arg2 < 0) {
						String errorInfo = (String) msg.obj;
						if (!TextUtils.isEmpty(errorInfo))
							Toast.makeText(instance, errorInfo, Toast.LENGTH_SHORT).show();
					} else {
						StudentAccountDataObject accountInfo = (StudentAccountDataObject) msg.obj;
						if (accountInfo != null) {
							instance.view.myinfo_online_time_context.setText(" "+accountInfo.getRemainTimeLong()/60+"分钟");
							instance.view.myinfo_answer_times_context.setText(" "+accountInfo.getTotalTime()+"次");
							instance.view.myinfo_gold_beans_context.setText(" "+accountInfo.getGoldBeans()+"个");
						}
					}
					break;
				default:
					break;
				}
			}
		}, instance);
		mGetAccountInfo.StartRequest();
	
	}
}
