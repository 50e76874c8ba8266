/*
 * onCreate builds an X5WebView, exposes an ActivityJavaScriptInterfaceObj to page scripts under
 * JS_NAME, and loads the intent's url extra with its token extra. Back walks the page history
 * before closing, and the view is destroyed with the activity.
 */
package net.ralrivel.dayi.im.phone.student.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.im.phone.student.activity.view.ActivityJavaScriptInterfaceObj;

/**
 * 无标题栏的网页界面：打开url（带token），页面脚本通过interfaceObj调用原生功能
 */
public class WebViewNoTitleActivity extends BaseActivity {
	/**
	 * Script-side name of the bridge; EventHaveTitleActivity reuses it, so pages see the same
	 * object name in both screens.
	 */
	public static final String JS_NAME = "interfaceObj";
	protected X5WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new X5WebView(this);
		webView.addJavascriptInterface(new ActivityJavaScriptInterfaceObj(this, webView), JS_NAME);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"), getIntent().getStringExtra("token"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}
}
