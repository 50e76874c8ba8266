/*
 * Screen with a web view for learning papers. The Back key steps back through the page history
 * before it closes the activity. A Timer re-enables a popup button after a short delay by passing
 * it to `handler`, which changes the view on the main thread.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.tencent.smtt.sdk.WebView;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class LearningPaperActivity extends Activity {

	private static String url = "http://www.learning.example/";
	/**
	 * The three list URLs differ only in their typeid query value: 154, 158 and 160.
	 */
	private static String GZ_URL = url + "api/mobile/app/app_list.php?type=list&&typeid=154";
	private static String CZ_URL = url + "api/mobile/app/app_list.php?type=list&&typeid=158";
	private static String XX_URL = url + "api/mobile/app/app_list.php?type=list&&typeid=160";
	/**
	 * The screen starts on the typeid 154 list.
	 */
	private String action_url = GZ_URL;
	
	private WebView webview;
	
	private TextView img_btn_back;
	private PopupWindow menuPopupWindow;
	private ImageButton img_btn_menu;
	
	//进度条
	private AnimationDrawable animationDrawable;  
	private ImageView img_loading_bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learningpaper);
	}
	
	/**
	 * After 100 ms the timer thread posts the button to `handler`, because view changes must
	 * happen on the main thread.
	 */
	private void enableBtnInPopWindow(final ImageButton btn) {
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = handler.obtainMessage();
				message.obj = btn;
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer.schedule(timerTask, 100);
	}
	
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1) {
				ImageButton tmp_btn = (ImageButton)msg.obj;
				tmp_btn.setClickable(true);
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the Back key is consumed here; other keys return false, so this method does not
		// handle them.
		boolean isContinue = false;
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If webview is null or has no history, Back closes the activity.
			if (webview != null && webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			isContinue = true;
		}
		return isContinue;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		menuPopupWindow = null;
	}
}
