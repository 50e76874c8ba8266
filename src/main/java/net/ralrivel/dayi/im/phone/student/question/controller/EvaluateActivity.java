/*
 * Lets a student rate an answered question on two star bars, answer quality and service attitude,
 * plus a text opinion, and submit the result. The bars and text start from intent extras. onClick
 * checks the input, fills mqMark and starts GiveEvaluateRequest, whose reply comes back on
 * handler. On success handler opens GotoChangeActivity and closes this screen. Both the back
 * button and the back key return to AnswerActivity with the same qid.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailMark;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GiveEvaluateRequest;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
	public RatingBar ratingbar_jdzl_text;
	public RatingBar ratingbar_fwtd_text;

	public LinearLayout layout_ratingbar_fdzl_text;
	public LinearLayout layout_ratingbar_slfx_text;
	public TextView fdzl_eva_text;
	public TextView slfx_eva_text;
	
	EvaluateActivity instance;
	private TextView pingfen_btn_submit;

	private ImageButton eve_text_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// qid is assigned only after InitVars, which works because the back listener reads the
		// field at click time, not when it is installed.
		InitVars();
		mqMark = new QuestionDetailMark();
		qid = getIntent().getStringExtra("qid");
		teacherid = getIntent().getStringExtra("teacherid");
	}

	private void InitVars() {
		instance = this;
		setContentView(R.layout.activity_text_evalute);
		// Sets which layout and style the shared loading dialog uses; handler cancels that dialog
		// when a reply arrives.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle,
				R.id.loadingRefreshImageView, R.id.loadingCloseImageView);

		ratingbar_jdzl_text = (RatingBar) findViewById(R.id.ratingbar_jdzl_text);
		ratingbar_fwtd_text = (RatingBar) findViewById(R.id.ratingbar_fwtd_text);

		layout_ratingbar_fdzl_text = (LinearLayout) instance
				.findViewById(R.id.layout_ratingbar_fdzl_text);
		layout_ratingbar_slfx_text = (LinearLayout) instance
				.findViewById(R.id.layout_ratingbar_slfx_text);

		fdzl_eva_text = (TextView) instance.findViewById(R.id.fdzl_eva_text);
		slfx_eva_text = (TextView) instance.findViewById(R.id.slfx_eva_text);

		pingfen_btn_submit = (TextView) findViewById(R.id.pingfen_btn_submit);

		pingfen_btn_submit.setOnClickListener(this);

		pingfenyijian = (EditText) findViewById(R.id.pingfenyijian);
		
		eve_text_back = (ImageButton) findViewById(R.id.eve_text_back);
		eve_text_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(EvaluateActivity.this,AnswerActivity.class);
				in.putExtra("qid", qid);
				startActivity(in);
				finish();
			}
		});
		
		ratingbar_jdzl_text
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						ratingbar_jdzl_text.setRating(rating);
					}
				});
		ratingbar_fwtd_text
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						ratingbar_fwtd_text.setRating(rating);
					}
				});
		// Missing, empty or unparseable extras leave a score of 0, which onClick treats as
		// unrated; for example "4.5" gives 4.5 stars, but "abc" gives 0.
		serverScore = getIntent().getStringExtra("serverScore");
		answerScore = getIntent().getStringExtra("answerScore");
		String text = getIntent().getStringExtra("text");
		float i_serverScore = 0;
		float i_answerScore = 0;
		if (serverScore != null && serverScore.length() > 0) {
			try {
				i_serverScore = Float.parseFloat(serverScore);
			} catch (Exception e) {
			}
		}

		if (answerScore != null && answerScore.length() > 0) {
			try {
				i_answerScore = Float.parseFloat(answerScore);
			} catch (Exception e) {
			}
		}

		ratingbar_fwtd_text.setRating(i_serverScore);
		ratingbar_jdzl_text.setRating(i_answerScore);
		// A missing "text" extra passes null, which a TextView shows as empty.
		pingfenyijian.setText(text);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Mirrors the back button, so the key never simply pops this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in = new Intent(EvaluateActivity.this,AnswerActivity.class);
			in.putExtra("qid", qid);
			startActivity(in);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	// EditText 评价建议
	private EditText pingfenyijian;

	private QuestionDetailMark mqMark;
	// 老师ID
	private String teacherid;
	// 问题qid
	private String qid;

	private String serverScore;
	private String answerScore;

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.pingfen_btn_submit:
			
			
			float a = ratingbar_jdzl_text.getRating();
			float b = ratingbar_fwtd_text.getRating();
			 // Both bars must be above zero; the answer-quality check runs first, so only its
			 // toast shows when both are empty.
			 if (a == 0.0F)
		     {
			        Toast.makeText(instance, "解答质量没有评分", Toast.LENGTH_LONG).show();
			        return;
		      }

		      if (b == 0.0F)
		      {
			        Toast.makeText(instance, "服务态度没有评分", Toast.LENGTH_LONG).show();
			        return;
		      }


		      float c = a + b;
		      String pingfenyijianStr = this.pingfenyijian.getText().toString().trim();

		      // A low combined score needs a written opinion: 4 plus 3.5 is 7.5 and requires text,
		      // while 4 plus 4 is 8 and does not.
		      if (c < 8.0D)
		      {
			        if ((pingfenyijianStr == null) || (pingfenyijianStr.equals("")))
			        {
				          Toast.makeText(instance, "请填写意见", Toast.LENGTH_LONG).show();
				          return;
			        }
		      }

		      // Scores go out as float strings, so a rating of 4 is sent as "4.0".
		      this.mqMark.setAnswer_score(a + "");
		      this.mqMark.setServer_score(b + "");
		      this.mqMark.setText_mark(pingfenyijianStr);

		      this.mqMark.setQid(this.qid);
		      this.mqMark.setUid(UserInfoObject.getInstance(this.instance).getUid());
		      GiveEvaluateRequest mGiveEvaluateRequest = new GiveEvaluateRequest(this.handler, this.instance);
		      mGiveEvaluateRequest.StartRequest(this.mqMark);
			break;
		}

	}

	/**
	 * arg1 identifies the request, and a negative arg2 marks an error whose message is in obj. Any
	 * other arg2 counts as success.
	 */
	private final Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message message)
		{

			super.handleMessage(message);
			// The dialog is cancelled before branching, so it closes on both error and success.
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1)
			{
				case Vars.GIVEEVALUATEREQUEST:
				{
					if (message.arg2 < 0)
					{

						String m = (String)message.obj;
						if (m != null && m.length() > 0)
						{

							Toast.makeText(instance, m, 1000).show();

						}
						else
						{
							Toast.makeText(instance, m, 1000).show();
						}
					}
					else
					{
						// Records an analytics event only after a successful submission.
						MobclickAgent.onEvent(instance, "4");
						Intent in = new Intent();
						in.setClass(EvaluateActivity.this,
								GotoChangeActivity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(in);
						finish();
					}
				}
				default :
					break;
			}
		}
	};
	
}
