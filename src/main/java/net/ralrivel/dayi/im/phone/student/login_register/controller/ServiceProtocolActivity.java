/*
 * Shows the service terms by loading a fixed page address into a WebView from the
 * com.tencent.smtt.sdk library, inside a SubFragmentActivity page whose title is set first.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import android.os.Bundle;
import android.view.View;

import com.qualatia.dayi.R;
import com.tencent.smtt.sdk.WebView;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

/**
 * 大易服务条款
 * */
public class ServiceProtocolActivity extends SubFragmentActivity {

    private WebView webView;
    private final String protocolUrl = "http://protocol.example/www/fwxy/index.html";
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_service_protocol);
        setControlVisible(0, 0, 4);
        // The inflated layout must contain service_protocol_wv, which is looked up in this view.
        view = View.inflate(this, R.layout.activity_service_protocol, null);
        setContentView(view);
        webView = (WebView) view.findViewById(R.id.service_protocol_wv);
        webView.loadUrl(protocolUrl);
    }
}
