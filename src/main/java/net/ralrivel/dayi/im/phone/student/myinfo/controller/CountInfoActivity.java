/*
 * Shows the user's account figures: card count, remaining time and score. Each resume shows the
 * loading dialog and starts a new GetAccountInfo request. The anonymous handler closes the dialog,
 * then toasts the error text on failure or fills each text view whose value is present and
 * non-empty.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.AccountInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetAccountInfo;

public class CountInfoActivity extends BaseActivity {
	CountInfoActivity instance;
	private TextView count_dou, count_ka, count_time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_usercardinfo);
		instance = this;

		count_dou = (TextView) findViewById(R.id.count_dou);
		count_ka = (TextView) findViewById(R.id.count_ka);
		count_time = (TextView) findViewById(R.id.count_time);
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
		
		ImageButton count_back=(ImageButton) findViewById(R.id.count_back);
		count_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				instance.finish();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A new handler and request are created on every resume, so each return to this screen
		// fetches again.
		GetAccountInfo mGetAccountInfo = new GetAccountInfo(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LoadingDialog.cancelLoadingDialog();
				switch (msg.arg1) {
				case Vars.ACCOUNTINFOREQUEST:
					if (msg.arg2 < 0) {
						String m = (String) msg.obj;
						if (m != null && m.length() > 0) {
							Toast.makeText(instance, m, 1000).show();
						} else {
							Toast.makeText(instance, m, 1000).show();
						}
						return;
					} else {

						AccountInfo accountInfo = (AccountInfo) msg.obj;

						if (accountInfo != null) {
							// Each field is set only when present and non-empty, so a missing
							// value keeps the view's previous text.
							if (accountInfo.getCard_count() != null && !accountInfo.getCard_count().equals("")) {
								count_ka.setText(accountInfo.getCard_count()
										+ "次");
							}
							if (accountInfo.getTime_remain() != null && !accountInfo.getTime_remain().equals("")) {
								// time_remain is treated as seconds, turned into milliseconds and
								// then split; days are folded into hours, so the hour count can
								// exceed 24. Example: 90061 gives 1 day, 1 hour, 1 minute and 1
								// second, shown as 25小时1分1秒. A non-numeric string throws
								// NumberFormatException.
								long tutor_len=Long.parseLong(accountInfo.getTime_remain())*1000;
								long days = tutor_len / (1000 * 60 * 60 * 24);
								long hours =   (tutor_len % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
								hours = 24*days + hours;
								long minutes = (tutor_len % (1000 * 60 * 60)) / (1000 * 60); 
								long seconds = (tutor_len % (1000 * 60)) / 1000;
								String sTime = hours + "小时" + minutes + "分"
										+ seconds + "秒";
								count_time.setText(sTime);
							}
							if (accountInfo.getAllscore() != null && !accountInfo.getAllscore().equals("")) {
								count_dou.setText(accountInfo.getAllscore()
										+ "个");
							}
						}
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

}
