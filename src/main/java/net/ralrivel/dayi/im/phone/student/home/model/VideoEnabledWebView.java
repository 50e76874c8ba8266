/*
 * Plain subclass of the smtt WebView: both constructors forward to the parent and no settings
 * change, so it behaves as the base view.
 */
package net.ralrivel.dayi.im.phone.student.home.model;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 播放辅导视频的 X5 WebView，页面内视频可全屏
 */
public class VideoEnabledWebView extends WebView {
	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
