/*
 * Titled variant of the web screen: the same X5WebView and script bridge, but a WebChromeClient
 * copies the page's own title into the title bar, and the back arrow depends on the intent. The
 * url and token extras load through X5WebView.loadUrl(url, token).
 */
package net.ralrivel.dayi.im.phone.student.discovery;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import net.ralrivel.dayi.im.phone.student.activity.view.ActivityJavaScriptInterfaceObj;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.common.WebViewNoTitleActivity;
import net.ralrivel.dayi.im.phone.student.common.X5WebView;

/**
 * 带标题栏的活动网页：标题取自网页，haveGoBackArrow为true时显示返回键
 */
public class EventHaveTitleActivity extends SubFragmentActivity {
	private X5WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean back = getIntent().getBooleanExtra("haveGoBackArrow", false);
		// The first slot follows haveGoBackArrow and is hidden with INVISIBLE when it is false;
		// the other two slots are fixed.
		setControlVisible(back ? View.VISIBLE : View.INVISIBLE, View.VISIBLE, View.GONE);
		webView = new X5WebView(this);
		webView.addJavascriptInterface(new ActivityJavaScriptInterfaceObj(this, webView), WebViewNoTitleActivity.JS_NAME);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				setTitle(title);
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"), getIntent().getStringExtra("token"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; the activity handles it only when there is no
		// page to return to.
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
}
