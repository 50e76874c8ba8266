package net.ralrivel.dayi.im.phone.student.discovery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wellevio.lib.controls.controller.BaseActivity;

/**
 * Event web page: loads the "url" extra, with the H5 "token" extra as a query parameter.
 */
public class EventActivity extends BaseActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		String token = getIntent().getStringExtra("token");
		if (!TextUtils.isEmpty(url)) {
			if (!TextUtils.isEmpty(token)) {
				url = Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
			}
			webView.loadUrl(url);
		}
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
	public void ListenerNavReceiver(Intent intent) {
	}
}
