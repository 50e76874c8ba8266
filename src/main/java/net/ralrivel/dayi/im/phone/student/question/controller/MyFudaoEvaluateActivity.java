/*
 * Collects a student's four-part star rating and optional text remark for one question's tutoring
 * session, shows this session's length and the account's remaining time, and submits the rating.
 * onCreate builds the views with every bar at 5 stars, and each onResume formats serviceTime from
 * the intent and requests account info again. Submitting fills the shared mqMark and sends it
 * through GiveEvaluateRequest, whose reply reaches the handler field; on success that handler
 * leaves for GotoFudaoChangeActivity. The back key and the back button both return to
 * MyFudaoAnswerActivity with the same qid.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.AccountInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailMark;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetAccountInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GiveEvaluateRequest;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

public class MyFudaoEvaluateActivity extends SubFragmentActivity implements
		RatingBar.OnRatingBarChangeListener {
	/**
	 * Self reference used as the Context for toasts and requests inside the anonymous handlers;
	 * InitVars sets it before any handler can run.
	 */
	MyFudaoEvaluateActivity instance;
	private RatingBar my_ratingbar_slfx;
	private RatingBar my_ratingbar_fwtd;
	private RatingBar my_ratingbar_ffzj;
	private RatingBar my_ratingbar_jtzl;
	private String qid;
	private String serviceTime;
	private EditText pingfenyijian;
	private TextView pingfen_btn_submit;
	private TextView this_time;
	private TextView last_time_long;
	private String lasttime;
	private TextView goto_toushu;
	/**
	 * Created once in onCreate and refilled on each submit, so a second submit overwrites all
	 * seven fields before sending.
	 */
	private QuestionDetailMark mqMark;
	private AccountInfo accountInfo;
	private ImageButton eva_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();
		mqMark = new QuestionDetailMark();
		serviceTime = getIntent().getStringExtra("serviceTime");
	}

	private void InitVars() {
		instance = this;
		// qid comes from the caller's intent and is passed on to every screen this one opens, as
		// well as being sent with the rating.
		qid = getIntent().getStringExtra("qid");
		serviceTime = getIntent().getStringExtra("serviceTime");
		setContentView(R.layout.activity_evaluate);

		// Configures the shared loading dialog's layout and ids; the handler field cancels the
		// dialog when the rating reply arrives.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);

		my_ratingbar_slfx = (RatingBar) findViewById(R.id.my_ratingbar_slfx);
		// Each bar starts at 5, so a student who changes nothing submits four fives (sum 20) and
		// needs no remark.
		my_ratingbar_slfx.setRating(5);
		my_ratingbar_jtzl = (RatingBar) findViewById(R.id.my_ratingbar_jtzl);
		my_ratingbar_jtzl.setRating(5);
		my_ratingbar_ffzj = (RatingBar) findViewById(R.id.my_ratingbar_ffzj);
		my_ratingbar_ffzj.setRating(5);
		my_ratingbar_fwtd = (RatingBar) findViewById(R.id.my_ratingbar_fwtd);
		my_ratingbar_fwtd.setRating(5);
		this_time = (TextView) findViewById(R.id.this_time_long);
		last_time_long = (TextView) findViewById(R.id.last_time_long);
		goto_toushu = (TextView) findViewById(R.id.goto_toushu);
		goto_toushu.setText(Html
				.fromHtml("<font color='#ff9500'>服务不满意或没进行完?</font><font color='#3991fb'><u>我要投诉与反馈</u></font>"));
		pingfen_btn_submit = (TextView) findViewById(R.id.pingfen_btn_submit);
		 accountInfo = new AccountInfo();
		eva_back = (ImageButton) findViewById(R.id.eva_back);
		eva_back.setOnClickListener(this);
		pingfen_btn_submit.setOnClickListener(this);
		pingfenyijian = (EditText) findViewById(R.id.my_yijian_text);
		my_ratingbar_slfx.setOnRatingBarChangeListener(this);
		my_ratingbar_fwtd.setOnRatingBarChangeListener(this);
		my_ratingbar_ffzj.setOnRatingBarChangeListener(this);
		my_ratingbar_jtzl.setOnRatingBarChangeListener(this);
		goto_toushu.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in = new Intent(this, MyFudaoAnswerActivity.class);
			in.putExtra("qid", qid);
			startActivity(in);
			finish();
			handled = true;

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null or empty serviceTime leaves this_time showing whatever the layout set.
		if (serviceTime != null && !serviceTime.equals("")) {
			String sTime = "00秒";
			try {
				// serviceTime is in milliseconds; formatting it as a Date at GMT+0 with "mm分ss秒"
				// turns it into a duration, e.g. 125000 becomes "02分05秒". A value that fails to
				// parse keeps the "00秒" default.
				long timecount = Long.parseLong(serviceTime);
				SimpleDateFormat sdf = new SimpleDateFormat("mm分ss秒");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
				Date time = new Date(timecount);
				sTime = sdf.format(time);
			} catch (Exception e) {
			}

			this_time
					.setText(Html
							.fromHtml("<font color='#464646'>本次服务时长:</font><font color='#ff9500'>"
									+ sTime + "</font>(前60s免费)"));
		}
		// In the reply, arg1 names the request type and a negative arg2 means failure with a
		// String message in obj; on success obj is an AccountInfo.
		GetAccountInfo mGetAccountInfo = new GetAccountInfo(new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				super.handleMessage(mesg);
				switch (mesg.arg1) {
				case Vars.ACCOUNTINFOREQUEST:
					if (mesg.arg2 < 0) {
						String msg = (String) mesg.obj;
						if (msg != null && msg.length() > 0) {
							Toast.makeText(instance, msg, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(instance, msg, Toast.LENGTH_SHORT)
									.show();
						}
					} else {

						AccountInfo accountInfo = (AccountInfo) mesg.obj;

						// time_remain is in seconds. It is scaled to milliseconds and split into
						// hours, minutes and seconds, with whole days folded into hours: 90061 s
						// gives days 1, hours 1+24=25, minutes 1 and seconds 1, shown as
						// "25小时1分1秒".
						int timecount = Integer.parseInt(accountInfo
								.getTime_remain());
						timecount = timecount * 1000;
						long days = timecount / (24 * 3600 * 1000);
						long hours = timecount % (24 * 3600 * 1000)
								/ (3600 * 1000);
						hours = hours + days * 24;
						long minutes = timecount % (3600 * 1000) / (60 * 1000);
						long seconds = timecount % (60 * 1000) / 1000;
						String sTime = hours + "小时" + minutes + "分" + seconds
								+ "秒";

						last_time_long
								.setText(Html
										.fromHtml("<font color='#464646'>账户剩余时长：</font><font color='#ff9500'>"
												+ sTime + "</font>"));

					}
					break;
				}
			}
		}, instance);
		mGetAccountInfo.StartRequest();
	
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}

	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

		switch (ratingBar.getId()) {
		case R.id.my_ratingbar_slfx:
			my_ratingbar_slfx.setRating(rating);
			break;
		case R.id.my_ratingbar_jtzl:
			if (fromUser) {
				my_ratingbar_jtzl.setRating(rating);

			}
			break;
		case R.id.my_ratingbar_ffzj:
			my_ratingbar_ffzj.setRating(rating);
			break;
		case R.id.my_ratingbar_fwtd:
			my_ratingbar_fwtd.setRating(rating);
			break;
		
		}

	}

	/**
	 * Receives the GiveEvaluateRequest reply and cancels the loading dialog first. On failure it
	 * toasts the message. On success it logs analytics event "12", starts GotoFudaoChangeActivity
	 * with FLAG_ACTIVITY_CLEAR_TASK and finishes this screen.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message mesg) {
			super.handleMessage(mesg);
			LoadingDialog.cancelLoadingDialog();
			switch (mesg.arg1) {
			case Vars.GIVEEVALUATEREQUEST:
				if (mesg.arg2 < 0) {
					String msg = (String) mesg.obj;
					if (msg != null && msg.length() > 0) {
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					MobclickAgent.onEvent(instance, "12");
					Intent in = new Intent();
					in.setClass(MyFudaoEvaluateActivity.this,
							GotoFudaoChangeActivity.class);
					int flag = Intent.FLAG_ACTIVITY_CLEAR_TASK;
					in.setFlags(flag);
					startActivity(in);
					instance.finish();

				}
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Same exit as the back key, so both ways out land on the answer screen for this qid.
		case R.id.eva_back:
			Intent i = new Intent(this, MyFudaoAnswerActivity.class);
			i.putExtra("qid", qid);
			startActivity(i);
			finish();

			break;

		case R.id.pingfen_btn_submit:
			// The readings are sent as follows: my_ratingbar_jtzl as the answer score,
			// my_ratingbar_slfx as analysis, my_ratingbar_ffzj as summary and my_ratingbar_fwtd as
			// service.
			float ffzj = my_ratingbar_jtzl.getRating();
			float slfx = my_ratingbar_slfx.getRating();
			float jtzl = my_ratingbar_ffzj.getRating();
			float fwtd = my_ratingbar_fwtd.getRating();
			
			// The checks run in this order, and the first bar at 0 stops the submit with its own
			// toast, so only one missing rating is reported at a time.
			if(ffzj==0){
				Toast.makeText(instance,"解答质量没有评分", Toast.LENGTH_SHORT).show();
				return;
			}
			if(slfx==0){
				Toast.makeText(instance,"思路分析没有评分", Toast.LENGTH_SHORT).show();
				return;
			}
			if(jtzl==0){
				Toast.makeText(instance,"方法总结没有评分", Toast.LENGTH_SHORT).show();
				return;
			}
			if(fwtd==0){
				Toast.makeText(instance,"辅导态度没有评分", Toast.LENGTH_SHORT).show();
			return;
		}
			// This is the sum of the four ratings, not an average. At 16 or below a remark is
			// required: 5, 5, 5 and 1 sum to 16 and need text, while four fives (20) do not. The
			// remark is trimmed, so whitespace alone counts as empty.
			float avg_mark = (ffzj + slfx + fwtd + jtzl);
			String pingfenyijianStr = pingfenyijian.getText().toString().trim();
			if (avg_mark <= 16) { // 当前分数要小于最大分数
				if (pingfenyijianStr == null || pingfenyijianStr.equals("")) {
					Toast.makeText(instance, "请填写意见", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Scores are sent as float strings, so a 4-star bar becomes "4.0".
			mqMark.setAnswer_score(ffzj + "");
			mqMark.setAnalyse_score(slfx + "");
			mqMark.setServer_score(fwtd + "");
			mqMark.setSummary_score(jtzl + "");
			mqMark.setText_mark(pingfenyijianStr);
			mqMark.setQid(qid);
			// uid comes from the stored login info for this device.
			mqMark.setUid(UserInfoObject.getInstance(this).getUid());
			GiveEvaluateRequest mGiveEvaluateRequest = new GiveEvaluateRequest(
					handler, instance);
			mGiveEvaluateRequest.StartRequest(mqMark);

			break;
		case R.id.goto_toushu:
			// Opens the complaint screen on top of this one without finishing it, passing the same
			// qid.
			Intent in = new Intent(instance, TouSuActivity.class);
			in.putExtra("qid", qid);
			startActivity(in);
			break;
		}
	}
}
