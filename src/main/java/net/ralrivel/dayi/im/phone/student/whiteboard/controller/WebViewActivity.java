/*
 * Opens a full-screen WebView on the address in the "url" extra, with built-in zoom controls and a
 * wide viewport so a large image can be zoomed and panned.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.controller;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/*
 * 功能：    查看白板上图片的原图（extra "url"）
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
