/*
 * Service rating screen for one question, identified by the "qid" intent extra. onCreate builds
 * the view, optionally sends a TCP login packet, and requests the teacher's details and times
 * through ServiceScoreWebService; initHandler fills the view from that reply. The right header
 * button validates the chosen rating and posts it through SubmitServiceScoreWebService, whose
 * reply on submitHandler opens EvaluationSuccessActivity. TCP login replies reach cmdHandler
 * through onReceiveCmd, and the back button or back key finishes this screen and opens
 * MainTabActivity.
 */
package net.ralrivel.dayi.im.phone.student.servicescore.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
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
import com.umeng.analytics.MobclickAgent;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceScoreDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.ServiceScoreRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.SubmitServiceScoreRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.ServiceScoreWebService;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.SubmitServiceScoreWebService;
import net.ralrivel.dayi.im.phone.student.ask.util.ExtendClickableSpan3;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.AsyncImageLoader;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.data.LoginResDp;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.TouSuActivity;
import net.ralrivel.dayi.im.phone.student.servicescore.view.ServiceScoreView;

public class ServiceScoreActivity extends SubFragmentActivity implements View.OnClickListener,OnReceiveCmdListener{
	private ServiceScoreView view;
	private ServiceScoreActivity instance;
	/**
	 * qid keys both web requests and the complaint screen; serviceTime is read from the intent
	 * alongside it.
	 */
	private String qid,serviceTime;
	/**
	 * When the launching intent sets "needLogin" to true, a TCP login is sent during initView; it
	 * defaults to false.
	 */
	private boolean needLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		MobclickAgent.onEvent(instance, "jsdy_6");
	}
	@Override
	protected void onStart() {
		// The LOGIN listener is registered here, after onCreate has already sent the login packet,
		// and removed in onStop, so login replies are handled only while the activity is started.
		super.onStart();
		//添加服务器命令监听
		TcpUtil.registListener(CommandList.LOGIN, this);

	}
	@Override
	protected void onStop() {
		super.onStop();
		//移除服务器命令监听 
		TcpUtil.unRegistListener(CommandList.LOGIN, this);
	}

	private void initView() {
		// instance must be set first; the view, the handlers and the span listener all reach the
		// activity through it.
		instance=this;
		view=new ServiceScoreView(instance);
		setContentView(view.GetViewInstance());
		setTitle(R.string.service_score);
		setControlVisible(View.VISIBLE,View.VISIBLE, View.VISIBLE);
		getRightBtn().setOnClickListener(this);
		// onClick treats the subfragment_right_btn id as the submit action.
		setRightBtnTxt("提交");
		qid=getIntent().getStringExtra("qid");
		serviceTime=getIntent().getStringExtra("serviceTime");
		needLogin=getIntent().getBooleanExtra("needLogin", false);
		//判断是否进行tcp登录
		if (needLogin) {
			//TCP登录
			RequestDataPacket login0Request = new RequestDataPacket();
			// The packet carries the stored username and password as JSON under the LOGIN command
			// number; its reply is handled by cmdHandler.
			login0Request.setCommandNo(CommandList.LOGIN);
			JsonObject json = new JsonObject();
			json.addProperty("username", UserInfoObject.getInstance(instance).getUsername());
			json.addProperty("password", UserInfoObject.getInstance(instance).getPassword());
			login0Request.setJson(json);
			TcpUtil.sendDataPacket(login0Request);
		}
		// The complaints text is made clickable from two string resources; a click opens
		// TouSuActivity with the same qid.
		ExtendClickableSpan3 clickableSpan=new ExtendClickableSpan3(instance,instance.view.complaintsTxt,true);
		clickableSpan.initData(R.string.service_score_complaints_txt1, R.string.service_score_complaints_txt2, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServiceScoreActivity.this, TouSuActivity.class);
				intent.putExtra("qid", qid);
				startActivity(intent);				
			}
		});
	}
	private void initData(){
		// The reply is delivered to initHandler, which fills in the teacher name, post, times and
		// avatar.
		ServiceScoreWebService serviceScoreWebService=new ServiceScoreWebService(initHandler, instance);
		ServiceScoreRequestDataObject serviceScoreRequestDataObject=new ServiceScoreRequestDataObject();
		serviceScoreRequestDataObject.setQid(qid);
		serviceScoreWebService.StartRequest(serviceScoreRequestDataObject);
	}
	
	
	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId()==R.id.subfragment_right_btn) {
			// getCheckedRadioButtonId returns -1 when no rating is chosen, which the checkedId<=0
			// test rejects with a toast.
			int checkedId=instance.view.scoreParent.getCheckedRadioButtonId();
			String content=instance.view.serviceScoreContent.getText().toString().trim();
			if (checkedId<=0) {
				Toast.makeText(this, "请选择总体评价！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only a dissatisfied rating requires written content; the two positive ratings get a
			// default text when left empty.
			if (checkedId==R.id.score_dissatisfied&&StringUtil.isEmpty(content)) {
				Toast.makeText(this, "请填写评价！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (checkedId==R.id.score_very_satisfied) {
				if (StringUtil.isEmpty(content)) {
					content="老师辅导的很好，我全明白了";					
				}
			}else if (checkedId==R.id.score_satisfied) {
				if (StringUtil.isEmpty(content)) {
					content="老师辅导的不错";					
				}
			}
			int evaluate;
			// Ratings map to evaluate codes: very satisfied 1, satisfied 2, and any other checked
			// id 3.
			if (checkedId==R.id.score_very_satisfied) {
				evaluate=1;
			}else if (checkedId==R.id.score_satisfied) {
				evaluate=2;
			}else {
				evaluate=3;
			}
			SubmitServiceScoreWebService submitServiceScoreWebService=new SubmitServiceScoreWebService(submitHandler, instance);
			SubmitServiceScoreRequestDataObject submitServiceScoreRequestDataObject=new SubmitServiceScoreRequestDataObject();
			submitServiceScoreRequestDataObject.setQid(qid);
			submitServiceScoreRequestDataObject.setContent(content);
			submitServiceScoreRequestDataObject.setEvaluate(evaluate);
			// uid comes from the stored user info, looked up with the base class's context.
			submitServiceScoreRequestDataObject.setUid(UserInfoObject.getInstance(context).getUid());
			submitServiceScoreWebService.StartRequest(submitServiceScoreRequestDataObject);
		}
		// 回退
		if (v.getId() == R.id.subfragment_back_btn) {
			// The header back button finishes this screen and opens MainTabActivity, the same as
			// the back key in onKeyDown.
			Intent intent = new Intent(instance, MainTabActivity.class);
			finish();
			startActivity(intent);
		}
	}
	private final Handler initHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 selects the request type and arg2 its outcome: a negative arg2 means obj holds
			// an error message string, otherwise obj holds the ServiceScoreDataObject.
			switch (msg.arg1) {
			case Vars.SERVICE_SCORE:
				if (msg.arg2 < 0) {
				    String m = (String)msg.obj;
					Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
				} else {
					ServiceScoreDataObject serviceScoreDataObject = (ServiceScoreDataObject) msg.obj;
					if (serviceScoreDataObject!=null) {
						instance.view.teacherName.setText(serviceScoreDataObject.getTeacherName());
						instance.view.teacherPost.setText(serviceScoreDataObject.getTeacherPost());
						if (serviceScoreDataObject.getTutorTime()!=null) {
							// Time strings are parsed as whole numbers and split by getTimeArray;
							// for example "125" becomes {2, 5}, and both numbers are coloured
							// inside the formatted resource text.
							int[] tutorTime=getTimeArray(Integer.parseInt(serviceScoreDataObject.getTutorTime()));
							setSpannableStringColor(R.string.current_service_time, tutorTime[0], tutorTime[1], instance.view.serviceTimeTxt);
						}
						if (serviceScoreDataObject.getRemainTime()!=null) {
							int[] remainTime=getTimeArray(Integer.parseInt(serviceScoreDataObject.getRemainTime()));
							setSpannableStringColor(R.string.account_remaining_time, remainTime[0], remainTime[1], instance.view.accountRemainingTime);
						}
						AsyncImageLoader asyncImageLoader=new AsyncImageLoader();
						// The avatar loads asynchronously; a null drawable leaves the current
						// image in place.
						asyncImageLoader.loadDrawable(serviceScoreDataObject.getTeacherAvatar(), new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable) {
								if (imageDrawable!=null) {
									instance.view.headImageView.setImageDrawable(imageDrawable);	
								}
							}
						});
					}
				}
			default:
				break;
			}
		};
	};
	private final Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is cancelled on every reply, success or failure, before the
			// result is examined.
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.SERVICE_SCORE:
				if (msg.arg2 < 0) {
				    String m = (String)msg.obj;
					Toast.makeText(instance, m, Toast.LENGTH_SHORT).show();
				} else {
					// On success the rating screen is replaced by EvaluationSuccessActivity; on
					// failure it stays open after the error toast so the user can submit again.
					Intent intent=new Intent(ServiceScoreActivity.this, EvaluationSuccessActivity.class);
					startActivity(intent);
					finish();
				}
			default:
				break;
			}
		};
	};
	private void setSpannableStringColor(int text,int first,int last,TextView textView) {
		// The resource is formatted with first and last, then each number is found by its first
		// occurrence in the result and coloured orange; with 2 and 5 the first "2" and first "5"
		// are coloured, and when first equals last both spans cover the same characters.
		String detailStr=String.format(getResources().getString(text), first,last);
		SpannableString spanString = new SpannableString(detailStr);
		int start=detailStr.indexOf(""+first);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        spanString.setSpan(span, start, start+(""+first).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        spanString.setSpan(span, detailStr.indexOf(""+last), detailStr.indexOf(""+last)+(""+last).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
	}
	/**
	 * Splits time into quotient and remainder by 60: 125 gives {2, 5}, 59 gives {0, 59}.
	 */
	private int[] getTimeArray(int time){
		int[] array=new int[2];
		array[0]=time/60;
		array[1]=time%60;
		return array;
	}
	
	/** 服务器命令回调后调用 */
    @Override
    public void onReceiveCmd(ResponseDataPacket dataPacket){
        // The packet is wrapped in a Message for cmdHandler, so parsing, toasts and navigation run
        // on the thread that owns that handler's looper.
        Message msg = cmdHandler.obtainMessage();
        msg.obj = dataPacket;
        msg.sendToTarget();
    }
    
    private Handler cmdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {            
            ResponseDataPacket dataPacket = (ResponseDataPacket)msg.obj;
        
            // Only LOGIN packets are acted on; any other command number is ignored.
            if(dataPacket.getCommandNo() == CommandList.LOGIN) {//登录
                ResponseObj<LoginResDp> ro = null;
                
                try {
                    // A parse exception logs, shows a format-error toast and stops; a null result
                    // returns silently.
                    ro = ResponseObj.parseFrom(dataPacket,LoginResDp.class);
                    if(ro == null) return;
                } catch (Exception e) {
                    Log.e("LoginActivity", e.getMessage());
                    Toast.makeText(instance, "服务器返回数据格式错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if(ro.isStatus()) {//登录成功
                    // A successful login clears the TCP packet pool and shows a connected toast; a
                    // failed one shows a disconnected toast and opens LoginActivity without
                    // finishing this screen.
                    TcpUtil.clearDataPacketPool();
                    Toast.makeText(instance, "网络已连接！", Toast.LENGTH_SHORT).show();

                } else {//登录失败
                    Toast.makeText(instance, "网络断开！", Toast.LENGTH_LONG).show();
                    //转至登录
                    Intent intent = new Intent();
    				intent.setClass(instance, LoginActivity.class);
    				instance.startActivity(intent);
                }
            }                
        }//end handleMessage
        
    };//end Handler
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
	    // Only the first press of the back key, with repeat count 0, finishes this screen and
	    // opens MainTabActivity; the event is still passed to the base implementation afterwards.
	    if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
	    {	    	
	    	Intent intent = new Intent(instance, MainTabActivity.class);
			finish();
			startActivity(intent);
	    }
    	return super.onKeyDown(keyCode, event);
    }
}
