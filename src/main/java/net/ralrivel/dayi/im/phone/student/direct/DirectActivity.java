/*
 * Shows a two-tab live-lesson screen in which each tab holds a WebView: the upcoming-lessons page
 * loads at once, and the playback page loads only when its tab is selected, with a URL chosen from
 * the user's grade. Pressing back asks for confirmation and then stops file logging and ends the
 * whole process. Pause, resume and destroy are passed on to both WebViews.
 */
package net.ralrivel.dayi.im.phone.student.direct;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.tabindicator.TabIndicatorView;
import com.wellevio.lib.widget.tabindicator.ViewPagerIndicatorView;

import java.util.LinkedHashMap;
import java.util.Map;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;

/**
 * 101直播表签页
 */
public class DirectActivity extends SubFragmentActivity implements TabIndicatorView.OnIndicateChangeListener {

	/**开始页*/
	private WebView beginWebview;
	/**播放页*/
	private WebView playWebview;
	/**开始页*/
	private String beginUrl="http://www.courses.example/home/open_course/begin";
	/**小学播放页*/
	private String playUrl1="http://www.courses.example/home/OpenCourse/end?levelcode=01&specialtycode=all#d";
	/**初中播放页*/
	private String playUrl2="http://www.courses.example/home/OpenCourse/end?levelcode=02&specialtycode=all#d";
	/**高中播放页*/
	private String playUrl3="http://www.courses.example/home/OpenCourse/end?levelcode=03&specialtycode=all#d";

	/**
	 * Tab host built in initview; this activity listens to it for tab changes.
	 */
	private ViewPagerIndicatorView viewpagerindicatorview;
	private UserInfoObject userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct);
		initview();
		setTitle("直播");
		setControlVisible(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
		// Read by onTabChanged to pick the playback URL by grade.
		userInfo = UserInfoObject.getInstance(this);
		
	}

	/**初始化视图*/
	private void initview() {
		
		viewpagerindicatorview=(ViewPagerIndicatorView) findViewById(R.id.activity_direct_view);
		
		ViewGroup vgbegin=(ViewGroup) View.inflate(this, R.layout.activity_direct_begin, null); 
		beginWebview=(WebView) vgbegin.findViewById(R.id.activity_direct_begin_webview);
		beginWebview.getSettings().setAppCacheEnabled(true);
		beginWebview.getSettings().setJavaScriptEnabled(true);
		// Without this client, followed links would leave the WebView for another app instead of
		// staying in the tab.
		beginWebview.setWebViewClient(new MyWebViewClient());
		
		ViewGroup vgplay=(ViewGroup) View.inflate(this, R.layout.activity_player, null);
		playWebview=(WebView) vgplay.findViewById(R.id.activity_direct_play_webview);
		playWebview.getSettings().setAppCacheEnabled(true);
		playWebview.getSettings().setJavaScriptEnabled(true);
		playWebview.setWebViewClient(new MyWebViewClient());
		
		// LinkedHashMap keeps insertion order, so the begin page comes first and the playback page
		// second; onTabChanged relies on position 1 being the playback page.
		Map<String, View> map=new LinkedHashMap<String, View>();
		map.put("即将开始", vgbegin);
		map.put("精彩回放", vgplay);
		viewpagerindicatorview.setupLayout(map);
		viewpagerindicatorview.setIndicateChangeListener(this);
		// Only the first tab is loaded here; playWebview stays empty until tab 1 is selected.
		beginWebview.loadUrl(beginUrl);
	}
			
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL in the same view means this WebView handles
			// every navigation itself.
			view.loadUrl(url);
			return true;
		}
		
		
	}

	@Override
	public void onTabChanged(int position) {
		// The page reloads on each switch to tab 1, not just the first.
		switch (position) {
		case 1:
			// Grade 6 or lower gives levelcode 01, 10 or higher gives 03, and 7 to 9 give 02; for
			// example, grade 8 fails both tests and falls to playUrl2.
			if(userInfo.getGrade()<=6){
				playWebview.loadUrl(playUrl1);
			}else if(userInfo.getGrade()>=10){
				playWebview.loadUrl(playUrl3);
			}else{
				playWebview.loadUrl(playUrl2);
			}
			break;

		default:
			break;
		}
	}
	
	
	/**点击返回按钮时弹出dialog*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press opens the dialog; held-key repeats have a repeat count above
		// 0, so they go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("离开")
					.setMessage("您确定要退出101学问宝吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Logging is stopped before killProcess because nothing after
									// that call is sure to run.
									finish();
									/** 停止日志 */
									LogcatFileManager.getInstance()
											.stopLogcatManager();
									android.os.Process.killProcess(android.os.Process.myPid());
									System.exit(10);
								}
							}).show();
		} else {
			// Every other key gets the default handling; the first back press falls through to
			// return true, so it is consumed and the activity stays open until the dialog is
			// answered.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and resuming both views together keeps the hidden tab's page from running while
		// the activity is in the background.
		beginWebview.onPause();
		playWebview.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		beginWebview.onResume();
		playWebview.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, neither WebView may be used again.
		beginWebview.destroy();
        playWebview.destroy();
	}
	
	
}
