package net.ralrivel.dayi.im.phone.student.discovery;

import net.ralrivel.dayi.im.phone.student.common.WebViewNoTitleActivity;

/**
 * 活动网页：打开url（带H5 token），页面脚本通过interfaceObj调用原生功能
 */
public class EventActivity extends WebViewNoTitleActivity {
}
