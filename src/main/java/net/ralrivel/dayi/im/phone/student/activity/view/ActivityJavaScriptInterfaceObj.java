/*
 * Bridge object whose methods page script can call. It lets the page go back, open native screens,
 * show a share dialog, log out, and post comments or likes. Methods that start screens or show
 * dialogs post their work with activity.runOnUiThread. postUseDiscuss and jsTagsBtn hand mHandler
 * to a request object and return at once. Results come back as Messages: handleMessage either
 * toasts an error or runs a JavaScript callback in the same web view, passing the JSON-quoted
 * result.
 */
package net.ralrivel.dayi.im.phone.student.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;

import java.util.Locale;

import org.json.JSONObject;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.DiscoverArticleInfo;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.DiscoverThumbs;
import net.ralrivel.dayi.im.phone.student.common.WebViewNoTitleActivity;
import net.ralrivel.dayi.im.phone.student.common.X5WebView;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.invitation.controller.InvitationNewActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyTaskActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.service.KeepLiveService;

public class ActivityJavaScriptInterfaceObj {
	/**
	 * Host activity, used to start screens, run work on its UI thread and finish when the web
	 * history is exhausted.
	 */
	private Activity activity;
	/**
	 * Web view that back() navigates and that receives the callback scripts from mHandler.
	 */
	private X5WebView mWenView;


	public ActivityJavaScriptInterfaceObj(Activity activity,
			X5WebView mWebView) {
		super();
		this.activity = activity;
		this.mWenView = mWebView;
	}





	@JavascriptInterface
	public void back() {
		// Steps back through the web view's own history first, and finishes the host activity only
		// when there is no page to return to.
		if (mWenView.canGoBack()) {
			mWenView.goBack();
		} else {
			activity.finish();
		}
	}

	/**
	 * 跳转原生界面
	 * 
	 * @param targetClassName
	 */
	@JavascriptInterface
	public void jumpNativePage(String targetClassName)
			throws ClassNotFoundException {
		Intent intent = new Intent();
		// Any string starting with "http", including "https", is opened as a URL in
		// WebViewNoTitleActivity. Anything else is taken as a fully qualified activity class name,
		// such as that of PayActivity.
		if (targetClassName.startsWith("http")) {
			intent.setClass(activity, WebViewNoTitleActivity.class);
			intent.putExtra("url", targetClassName);
			intent.putExtra("token", "sss");
		} else {

			Class<?> targetclazz = null;
			try {
				targetclazz = Class.forName(targetClassName);
				intent.setClass(activity, targetclazz);
			} catch (ClassNotFoundException e) {
				return;
			}

		}

		activity.startActivity(intent);

	}


	/**
	 * 分享界面内容
	 */
	@JavascriptInterface
	public void sharePage(final String title, String content, final String sharePageUrl) {
		// The dialog is built and shown on the UI thread. The content argument is not passed to
		// it; only the title and URL are.
		activity.runOnUiThread(new Runnable() {
			public void run() {
		ActivityShareDialog dialog = new ActivityShareDialog(activity, sharePageUrl, title);
		dialog.show();
		// Showing the dialog only builds it, and sharing starts later on an item click, so this
		// initialisation is done before any platform is picked.
		ShareSDK.initSDK(activity);
			}
		});
	}

	/**
	 * 跳转到 代课的界面
	 */
	@JavascriptInterface
	public void showDayiActivity() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Intent it = new Intent(activity, TeacherListActivity.class);
				activity.startActivity(it);
			}
		});

	}


	/**
	 * 跳转到 邀请的界面
	 */
	@JavascriptInterface
	public void showInvitationActivity() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Intent it = new Intent(activity, InvitationNewActivity.class);
				activity.startActivity(it);
			}
		});

	}

	/**
	 * 跳转到 注册的界面
	 */
	@JavascriptInterface
	public void showRegistActivity() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Intent it = new Intent(activity, RegisterActivity.class);
				activity.startActivity(it);
			}
		});

	}


	/**
	 * 去做任务 的界面
	 */
	@JavascriptInterface
	public void showDoTaskActivity() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Intent it;
				// When UserInfoObject.isLogin() is false, LoginActivity opens instead of the task
				// screen. showPayActivity applies the same check.
				if(UserInfoObject.isLogin()){
					it = new Intent(activity, MyTaskActivity.class);
				}else{
					it = new Intent(activity, LoginActivity.class);
				}

				activity.startActivity(it);
			}
		});

	}

	/**
	 * 跳转到 充值的界面
	 */
	@JavascriptInterface
	public void showPayActivity() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent it;
				if(UserInfoObject.isLogin()){
					it = new Intent(activity, PayActivity.class);
				}else{
					it = new Intent(activity, LoginActivity.class);
				}

				activity.startActivity(it);
			}
		});

	}


	/**
	 * 跳转到 问题界面
	 */
	@JavascriptInterface
	public void showQuestionActivity() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
             Intent intent = new Intent(activity, MainTabActivity.class);
				// Marks this launch with fromWeb=true for MainTabActivity to read.
				intent.putExtra("fromWeb",true);
				activity.startActivity(intent);
			}
		});

	}

	/**
	 * 跳转绑定手机号界面
	 */
	@JavascriptInterface
	public void showBindMobile() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity, RegisterActivity.class);
				// Reuses the registration screen, with from="bind_mobile" as the extra that
				// distinguishes this launch.
				intent.putExtra("from", "bind_mobile");
				activity.startActivity(intent);
			}
		});

	}

	/**
	 * 跳转卡券列表界面
	 */
	@JavascriptInterface
	public void showCoupondList() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// No component is set here. The coupon list class name travels in the
				// "targetActivity" extra, and the intent is handed to
				// UserInfoObject.isStartLoginActivity along with the activity.
				Intent intent = new Intent();
				intent.putExtra("mycoupon", true);
				intent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.myinfo.controller.CouponListActivity");

				UserInfoObject.isStartLoginActivity(activity, intent);
			}
		});

	}



	/*
	 * TCP推送提问消息获取登录 不需要cookie
	 */
	@JavascriptInterface
	public void directNoCookieToLogin() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Order: local logout first, then a CommandList.OUT_LOGIN packet with
				// setReturn(true) sent over TCP, then LoginActivity opened with MainTabActivity as
				// its targetActivity extra.
				UserInfoObject.Logout(activity);
				RequestDataPacket teacherAcceptReturnRequest = new RequestDataPacket();
				teacherAcceptReturnRequest.setReturn(true);
				teacherAcceptReturnRequest.setCommandNo(CommandList.OUT_LOGIN);
				TcpUtil.sendDataPacket(teacherAcceptReturnRequest);
				Intent toLoginIntent = new Intent();
				toLoginIntent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity");
				// The service context is used only to build the component name, and the host
				// activity starts the intent.
				toLoginIntent.setClass(KeepLiveService.instance,
						LoginActivity.class);
				activity.startActivity(toLoginIntent);
			}
		});
	}


	/**
	 * msg.arg1 selects which request replied. A negative arg2 means failure, with an optional
	 * message in obj. Otherwise obj's string goes to the matching page callback. For example, a
	 * reply of ok runs javascript:postUseDiscussCallback("ok").
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1)
			{
				case Vars.DISCOVER_POST_DISCUSS:
					if(msg.arg2 < 0){
						String m = (String)msg.obj;
						// A null or empty failure message shows no toast.
						if(m != null && m.length() > 0)
							Toast.makeText(KeepLiveService.instance, m, Toast.LENGTH_SHORT).show();
					}
					else {
						// JSONObject.quote escapes quotes and backslashes, so the reply lands in
						// the script as a single string literal. For example, a"b becomes
						// postUseDiscussCallback("a\"b").
						mWenView.loadUrl(String.format(Locale.getDefault(),"javascript:postUseDiscussCallback(%s)",JSONObject.quote(msg.obj.toString())));
					}
					break;
				case Vars.DISCOVER_POST_THUMBS:
					if(msg.arg2 < 0){
						String m = (String)msg.obj;
						if(m != null && m.length() > 0)
							Toast.makeText(KeepLiveService.instance, m, Toast.LENGTH_SHORT).show();
					}
					else {
						mWenView.loadUrl(String.format(Locale.getDefault(),"javascript:jsTagsBtnCallback(%s)",JSONObject.quote(msg.obj.toString())));
					}
					break;
			}
		}
	};
	/*
	 *  直接在发现内页提交评论给服务器,评论参数包含：pid,文章id，评论内容
	 */
	@JavascriptInterface
	public void postUseDiscuss(int pid,String content, int articleId,String articleTitle) {
			// Returns at once. The reply is handled by mHandler, whose DISCOVER_POST_DISCUSS case
			// forwards it to postUseDiscussCallback.
			DiscoverArticleInfo discoverArticleInfo = new DiscoverArticleInfo(mHandler,KeepLiveService.instance,pid,content,articleId,articleTitle);
			discoverArticleInfo.StartRequest();
	}

	/*
	 *  发现标签-点赞 关注
	 */
	@JavascriptInterface
	public void jsTagsBtn(int uniqueId, int type) {
		// Same flow as postUseDiscuss. Here the DISCOVER_POST_THUMBS case forwards the reply to
		// jsTagsBtnCallback.
		DiscoverThumbs discoverThumbs = new DiscoverThumbs(mHandler,KeepLiveService.instance,uniqueId,type);
		discoverThumbs.StartRequest();

	}

}
