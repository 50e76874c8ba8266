/*
 * WebView subclass that turns on JavaScript and DOM storage and routes link clicks by host.
 * loadUrl(url, token) appends the token as a query parameter before loading.
 */
package net.ralrivel.dayi.im.phone.student.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5内核网页控件：开启脚本与本地存储，页面内同一网站的链接在本控件中打开，别的网站的链接交给浏览器
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		this(context, null);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 页面脚本接口只留给所开网站的页面
				Uri target = Uri.parse(url);
				String host = target.getHost();
				// A link goes to an outside ACTION_VIEW app only when both hosts are known and
				// differ; a null host or no current page keeps it in this view.
				if (host != null && view.getUrl() != null && !host.equals(Uri.parse(view.getUrl()).getHost())) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
					return true;
				}
				view.loadUrl(url);
				// Both branches return true, so this client handles each URL itself instead of the
				// default loading.
				return true;
			}
		});
	}

	/** 带上登录令牌打开网页：令牌作为网址参数token */
	public void loadUrl(String url, String token) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		loadUrl(TextUtils.isEmpty(token) ? url : Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString());
	}
}
