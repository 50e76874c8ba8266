/*
 * Shows a tutor's answer to one question, identified by the "qid" extra. onCreate builds the view
 * and configures an embedded web view with a JavaScript bridge. Each onResume requests the tutor
 * details, and the result comes back through a Handler on the main thread. That handler fills the
 * view, sets up a horizontal image strip whose items open a picture preview, and either loads a
 * page for the qid into the web view or shows a placeholder image. Page script switches between
 * full-screen landscape and portrait through the bridge. Portrait mode restores the container
 * height that was recorded on the first layout pass.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Urls;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherPlayerEntity;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TutorDetailDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetTutorDetail;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.home.model.VideoEnabledWebView;
import net.ralrivel.dayi.im.phone.student.question.model.adapter.HorizontalScrollViewAdapter;
import net.ralrivel.dayi.im.phone.student.question.view.MyFudaoAnswerView;
import net.ralrivel.dayi.im.phone.student.question.view.MyHorizontalScrollView;
import net.ralrivel.dayi.im.phone.student.servicescore.controller.ServiceScoreActivity;

/**
 *  导师解答界面
 */
public class MyFudaoAnswerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in InitVars and used as the Context for the view, toasts, dialogs and
	 * intents.
	 */
	MyFudaoAnswerActivity instance;

	/**
	 * Read from the launching intent; a non-empty value makes the back button only finish,
	 * otherwise the list screen is opened first.
	 */
	String from;

	private MyFudaoAnswerView view;

	/**
	 * May be null when the intent lacks the extra; onResume then sends no request and the handler
	 * shows the no-resource image.
	 */
	private String qid;

	private HorizontalScrollViewAdapter adapter;

	private WebChromeClient webChromeClient;

	/**
	 * Used in fullScreen as the video container's height once the screen turns landscape.
	 */
	private int screenWidth;

	/**
	 * Container height from the first layout pass, recorded by getSize and restored by
	 * windowScreen; it stays 0 until that pass runs.
	 */
	private int webviewWindowHeight;

	private VideoEnabledWebView webView;

	private LinearLayout nonVideoLayout;

	/**
	 * Created during construction on the main thread, so bridge methods post their view and window
	 * changes here.
	 */
	private Handler mHandler = new Handler();

	private TutorDetailDataObject tutorDetail;

	/**
	 * Returned from the scroll view's touch listener; true consumes every touch so the scroll view
	 * does not scroll.
	 */
	private boolean enableScroll;

	private ImageView imageView;
	private ScrollView myfudaoscrollview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qid = getIntent().getStringExtra("qid");
		
		// Configures the loading dialog's layout and ids before onResume shows it.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);
		InitVars();
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void InitVars() {

		instance = this;
		view = new MyFudaoAnswerView(instance);
		// The layout must be set before any findViewById call below.
		setContentView(view.GetViewInstance());
		from=this.getIntent().getStringExtra("from");

		imageView = (ImageView) findViewById(R.id.my_fudao_no_video_imageview);
		enableScroll = true;
		myfudaoscrollview = (ScrollView) this.findViewById(R.id.scrollView);
		myfudaoscrollview.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true marks the event handled, so the ScrollView's own scrolling never
				// sees it.
				return enableScroll;
			}
			
		});
		webView = (VideoEnabledWebView) findViewById(R.id.my_fudao_webview);
		nonVideoLayout = (LinearLayout) findViewById(R.id.my_fudao_webview_VideoLayout);

		// Supplies a chrome client with an empty progress callback.
		webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		};

		webView.setWebChromeClient(webChromeClient);

		WebSettings settings = webView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setSupportZoom(true);
		CookieManager.getInstance().setAcceptCookie(true);
		// 支持插件
		if (Build.VERSION.SDK_INT > 8) {
			// Plugin state is only set above API level 8.
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		// 支持多窗口
		settings.setSupportMultipleWindows(true);
		webView.setLongClickable(true);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// Page script can call the annotated methods of JsInterfaceActivity through the name
		// "interfaceObj".
		webView.addJavascriptInterface(new JsInterfaceActivity(), "interfaceObj");
		// 获取屏幕宽度
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Only registers a listener; the height is read later, after the first layout.
		getSize();
	}

	/**
	 * Bridge object whose methods page script calls; each method posts its work to mHandler.
	 */
	final class JsInterfaceActivity {
		public JsInterfaceActivity() {
		}

		@JavascriptInterface
		public void windowScreen() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Restores the recorded portrait height, then clears the full-screen and
					// keep-screen-on flags before locking portrait.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, webviewWindowHeight);
					nonVideoLayout.setLayoutParams(param);
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
					attrs.flags &= ~(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					getWindow().setAttributes(attrs);
					if (android.os.Build.VERSION.SDK_INT >= 14) {
						MyFudaoAnswerActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
					MyFudaoAnswerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// Touches pass to the scroll view again in portrait.
					enableScroll = false;
				}
			});

		}

		@JavascriptInterface
		public void fullScreen() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A portrait width of 1080 pixels becomes a 1080-pixel-high container, which
					// matches the landscape screen's short side.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenWidth);
					nonVideoLayout.setLayoutParams(param);
					WindowManager.LayoutParams attrs = getWindow().getAttributes();
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					getWindow().setAttributes(attrs);
					if (android.os.Build.VERSION.SDK_INT >= 14) {
						MyFudaoAnswerActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
					// Forces landscape after hiding the status bar and dimming system UI.
					MyFudaoAnswerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// Touches are consumed so the page cannot be scrolled while the video fills
					// the screen.
					enableScroll = true;
				}
			});

		}

		@JavascriptInterface
		public void android() {

			// Posts an empty task; the method has no visible effect.
			mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

	}

	private void getSize() {
		ViewTreeObserver vto = nonVideoLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener is removed first so only the first layout is recorded; a later pass
				// after fullScreen resizes the container would otherwise overwrite the portrait
				// height.
				nonVideoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				webviewWindowHeight = nonVideoLayout.getHeight();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the preview or another screen requests the
		// data again and reloads the page.
		GetTutorDetail mGetQuestionDetail = new GetTutorDetail(handler, instance);
		if (qid != null) {
			mGetQuestionDetail.StartRequest(qid);
		}
		try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the container's children before the web view is cleared and destroyed.
		nonVideoLayout.removeAllViews();
		webView.clearCache(true);
		webView.clearHistory();
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}

	/**
	 * Requests report through arg1, which holds the request type, and arg2, where a negative value
	 * is a failure and obj then holds an error message.
	 */
	private final Handler handler = new Handler() {

		@Override
		@SuppressLint({ "NewApi", "WrongCall" })
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// The dialog is closed for every message, whether it succeeded or failed.
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1) {
			case Vars.GET_TUTOR_DETAIL: {
				// On failure both branches show the same toast with the server message.
				if (message.arg2 < 0) {
					String msg = (String) message.obj;
					if (msg != null && msg.length() > 0) {
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
				} else {

					tutorDetail = (TutorDetailDataObject) message.obj;
					UserInfoObject user = UserInfoObject.getInstance(context);
					// Passes the current user's nickname and uid along with the details so the
					// view can render them.
					instance.view.initData(tutorDetail,user.getNickname(),user.getUid());
					// Declared final because the click listener below reads from it by position.
					final List<String> images = tutorDetail.getTutorImg();
					if (images != null && images.size() > 0) {
						adapter = new HorizontalScrollViewAdapter(MyFudaoAnswerActivity.this, images);
						// 添加滚动回调
						view.mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
							@Override
							public void onCurrentImgChanged(int position, View viewIndicator) {
								viewIndicator.setBackgroundColor(Color.parseColor("#AA024DA4"));
							}
						});
						// 添加点击回调
						view.mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
							@Override
							public void onClick(View view, int position) {
								// Highlights the tapped item; an empty image path shows a toast
								// instead of opening the preview.
								view.setBackgroundColor(Color.parseColor("#AA024DA4"));
								if (StringUtil.isEmpty(images.get(position))) {
									Toast.makeText(instance, "获取图片失败，请稍候重试！", Toast.LENGTH_SHORT).show();
								} else {
									Intent i = new Intent(instance, PreviewNetWorkPictureActivity.class);
									i.putExtra("imgPath", images.get(position));
									MyFudaoAnswerActivity.this.startActivity(i);
								}
							}
						});

						view.mHorizontalScrollView.initDatas(adapter);
					}

					TeacherPlayerEntity tutorVideo = tutorDetail.getTutorVideo();
					String mp4 = tutorVideo.getMp4();
					String mp3 = tutorVideo.getMp3();
					String txt = tutorVideo.getTxt();
					// The placeholder shows when qid is empty, or when there is no mp4 and either
					// the mp3 or the text is missing. For example, with mp4 empty, mp3 set and txt
					// empty, the condition is true and the no-resource image appears.
					if (TextUtils.isEmpty(qid) || (TextUtils.isEmpty(mp4) && (TextUtils.isEmpty(mp3) || TextUtils.isEmpty(txt)))) {// 视频不存在
						imageView.setVisibility(View.VISIBLE);
						nonVideoLayout.setVisibility(View.GONE);
						imageView.setImageResource(R.drawable.video_no_resource);
					} else {// 存在，获取成功
						if (!TextUtils.isEmpty(mp4)) {// mp4
							imageView.setVisibility(View.GONE);
							nonVideoLayout.setVisibility(View.VISIBLE);
							// Both media cases load the same URL, which is the host URL with the
							// qid appended.
							webView.loadUrl(Urls.getWebViewHostURL() + qid);
						} else {
							if (!TextUtils.isEmpty(mp3) && !TextUtils.isEmpty(txt))//mp3和txt一定要有
							{// mp3
								imageView.setVisibility(View.GONE);
								nonVideoLayout.setVisibility(View.VISIBLE);

								webView.loadUrl(Urls.getWebViewHostURL() + qid);
							} else {// 视频加载失败
								imageView.setVisibility(View.VISIBLE);
								nonVideoLayout.setVisibility(View.GONE);
								imageView.setImageResource(R.drawable.video_failed);
							}
						}
					}

				}
			}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fudao_info_back:
			// A non-empty "from" means the caller is still on the back stack, so finishing is
			// enough.
			if (from != null && from.length() > 0) {
				instance.finish();
			} else {
				Intent in1 = new Intent(instance, MyFudaoListActivity.class);
				this.startActivity(in1);
				instance.finish();
			}
			break;
		case R.id.my_fudao_goto_eva:
			// Opens the rating screen for this qid and finishes this screen.
			Intent intent = new Intent(context, ServiceScoreActivity.class);
			intent.putExtra("qid", qid);
			context.startActivity(intent);
			instance.finish();
			break;
		
		default:
			break;
		}
	}

}
