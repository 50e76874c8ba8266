/*
 * Inflates activity_consultcustomservice and loads Urls.SERVICE_INTRODUCE_URL_3_6_0 in its WebView
 * with JavaScript on and default clients.
 */
package net.ralrivel.dayi.im.phone.student.home.controller;

import android.os.Bundle;
import android.view.View;

import com.qualatia.dayi.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

/**
 * 服务介绍: the service page, reached from the home screens, in the web view the 咨询客服 page uses.
 */
public class ServiceIntroductionActivity extends SubFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first two slots get 0, which equals View.VISIBLE; the third is removed from layout.
		setControlVisible(0, 0, View.GONE);
		setTitle("服务介绍");
		setContentView(R.layout.activity_consultcustomservice);
		WebView web = (WebView) findViewById(R.id.activity_consultcustomservice);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link clicks inside this view instead of handing them to
		// another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(Urls.SERVICE_INTRODUCE_URL_3_6_0);
	}
}
