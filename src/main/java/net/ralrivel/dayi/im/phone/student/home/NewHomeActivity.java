/*
 * Runs the student home screen. It fetches promotional activity entries and cycles their titles in
 * a rotating text banner every 3025 ms. Tapping the banner opens the current entry's web page, or
 * an activity named by class. A camera button takes a photo into external storage and passes its
 * path to the question page. A three-state firstOpen flag, driven by the user's page id, a local
 * broadcast and onResume, decides when a one-time prompt sound plays. Back asks for confirmation
 * before ending the whole process.
 */
package net.ralrivel.dayi.im.phone.student.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.camera.CameraActivity;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.ActivityDataEntity;
import net.ralrivel.dayi.im.httplayer.both.privateteacher.webservice.GetActivityData;
import net.ralrivel.dayi.im.phone.student.asknew.AskActivityNew;
import net.ralrivel.dayi.im.phone.student.discovery.EventActivity;
import net.ralrivel.dayi.im.phone.student.home.controller.ServiceIntroductionActivity;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;

public class NewHomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds this activity and is used as the Context in listeners, broadcasts and analytics calls.
	 */
	private NewHomeActivity instance;

	private Animation animation; // 小人动画

	private ImageView ivBottom;

	private ImageView ivBlow;

	private ImageView ivHeadPic;

	private ImageView ivCamera;

	private RelativeLayout ivClickMe;

	private AutoTextView autoTextView;

	private Handler handler = new Handler();
	private UserInfoObject mUserInfoObject;

	/**
	 * The rotation step counter. Both the banner text and the click target use count modulo the
	 * list size, so a tap opens the entry whose title is showing.
	 */
	private int count = 0;

	private List<ActivityDataEntity> activityDataEntities;

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			count++;
			autoTextView.next();
			// Reposts itself before setting the text, so the loop keeps going until onDestroy
			// removes it. With three entries, count runs 1, 2, 3 and shows indices 1, 2, 0.
			handler.postDelayed(this, 3025);
			autoTextView
					.setText(activityDataEntities.get(
							count % activityDataEntities.size()).getTitle());
		}
	};

	private SoundPool soundPool;

	private BroadcastReceiver refreshReceiver;

	/**
	 * It only moves "0" to "2" (broadcast) and "0" or "2" to "1". Once it is "1", no path plays
	 * the sound again, so the sound plays at most once per activity instance.
	 */
	private String firstOpen = "0"; // 衡量用户是否是初次登录,或者初次使用问学客户端
	// "0"为初次使用(引导页面没走完) "1"为初次使用(走完引导) "2"为已经使用过问学(引导页面没走完)

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the activity-data request. Its result reaches getActivityHandler, which fills
		// activityDataEntities and starts the banner.
		GetActivityData activityData = new GetActivityData(getActivityHandler,
				this);
		activityData.startRequest(UserInfoObject.getInstance(this).getUid());
		instance = this;
		setContentView(R.layout.activity_newhome);
		autoTextView = (AutoTextView) findViewById(R.id.autoTextView);
		ivBottom = (ImageView) findViewById(R.id.iv_1);
		ivBlow = (ImageView) findViewById(R.id.iv_2);
		ivHeadPic = (ImageView) findViewById(R.id.iv_headpic);

		ivClickMe = (RelativeLayout) findViewById(R.id.iv_click_me);
		ivClickMe.setOnClickListener(this);

		ivCamera = (ImageView) findViewById(R.id.iv_camera);
		ivCamera.setOnClickListener(this);

		mUserInfoObject = UserInfoObject.getInstance(this);

		// A page id of 1 sets the flag to "1" right away, which also blocks the later path in
		// onResume.
		if (mUserInfoObject.getPageId() == 1) {
			firstOpen = "1"; // 初次使用,并且走完引导
			playSound();
		}

		// 注册监听器----------------
		LocalBroadcastManager.getInstance(instance).registerReceiver(
				refreshReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// The broadcast only marks the guide as not yet finished when nothing has
						// been decided, so a "1" is never overwritten.
						if (firstOpen.equals("0")) {
							firstOpen = "2"; // 已经登陆过问学(引导页面未走完)
						}
					}
				}, new IntentFilter("mainTabActivity.action.refresh.direct.url"));
		autoTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The banner does nothing on tap until data has arrived with at least one entry.
				if (activityDataEntities == null
						|| activityDataEntities.size() == 0) {
					return;
				} else {
					int num = count % activityDataEntities.size();
					// An H5 URL takes priority over a forward class, and the web page gets the
					// user's H5 token.
					if (!TextUtils
							.isEmpty(activityDataEntities.get(num).getH5Url())) {
						Intent intent = new Intent(NewHomeActivity.this,
								EventActivity.class);
						intent.putExtra("haveGoBackArrow", true);
						intent.putExtra("url", activityDataEntities.get(num)
								.getH5Url());
						intent.putExtra(
								"token",
								UserInfoObject.getInstance(NewHomeActivity.this)
										.getH5Token());
						startActivity(intent);
					} else if (!TextUtils
							.isEmpty(activityDataEntities.get(num)
									.getForwardClass())) {
						try {
							Intent intent = new Intent();
							String className = activityDataEntities.get(num)
									.getForwardClass();
							// Only this target class gets the back arrow extra.
							if (className
									.equals("net.ralrivel.dayi.im.phone.student.direct.NewDirectActivity")) {
								intent.putExtra("haveGoBackArrow", true);
							}
							// This class name is treated as bad data: a toast is shown and nothing
							// is launched.
							if (className
									.equals("net.ralrivel.dayi.im.phone.student.activity.controller.ActivityActivity")) {
								Toast.makeText(instance, "活动数据配置错误", 0)
										.show();
							} else {
								// The class is loaded by its name string. An unknown name throws
								// ClassNotFoundException, which is printed, and nothing opens.
								Class<?> clazz = Class.forName(className);
								intent.setClass(NewHomeActivity.this, clazz);
								startActivity(intent);
							}
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		// 统计事件
		MobclickAgent.onEvent(instance, "p1");
	}

	private void playSound() {
		// A pool of up to 10 streams on the system audio stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.voice_homeactivity, 1);
		try {
			Thread.sleep(200);
			// The 200 ms pause comes before play because load is asynchronous. Sample id 1 is
			// played at full volume on both channels, with no loop and normal rate.
			soundPool.play(1, 1, 1, 0, 0, 1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 跟随刷新以及进入时播放的动画效果
	@Override
	protected void onResume() {
		super.onResume();
		// 播放小人转动的动画:
		animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
		animation.setStartOffset(0); // 设置之后多少毫秒执行这条动画
		animation.setFillAfter(true); // 设置动画结束之后是否停止在结束位置
		ivHeadPic.startAnimation(animation);

		// 引导结束后播放提示音
		if (firstOpen.equals("2") && mUserInfoObject.getPageId() != 1) {
			// Reached only when the broadcast moved the flag to "2" and the page id is not 1.
			// Setting "1" first keeps further resumes from replaying the sound.
			firstOpen = "1"; // 初次使用,并且走完引导
			playSound();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner loop and the receiver so neither outlives the activity.
		handler.removeCallbacks(runnable);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_click_me:
			Intent intent = new Intent(this, ServiceIntroductionActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_camera:
			takePhoto();
			MobclickAgent.onEvent(instance, "t1");
			break;

		default:
			break;
		}
	}

	// 点击返回退出活动
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press event opens the dialog, so held-key repeats are passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this)
					.setTitle("离开")
					.setMessage("您确定要退出101学问宝吗？")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Confirming finishes the activity, stops the logcat manager
									// and then kills the process outright.
									NewHomeActivity.this.finish();
									LogcatFileManager.getInstance()
											.stopLogcatManager();
									// 终止进程 保证彻底退出程序
									android.os.Process.killProcess(android.os.Process.myPid());
									System.exit(10);
								}
							}).show();

			// Returning true consumes the back press, so the activity stays open while the dialog
			// is shown.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 拍照
	private void takePhoto() {
		try {
			Intent intent = new Intent(instance, CameraActivity.class);

			// Without mounted external storage, the camera is started with no output extra.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 存放照片的文件夹
				String imgSaveDir = Environment.getExternalStorageDirectory()
						+ "/dayi/";
				File dir = new File(imgSaveDir);
				if (!dir.exists())
					dir.mkdirs();
				// A random UUID name gives each photo its own file in the dayi folder.
				String fileName = UUID.randomUUID().toString()
						+ ".jpg";
				File file = new File(imgSaveDir, fileName);
				// An empty file is created up front. If that fails, the method returns without
				// starting the camera.
				file.delete();
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
				// The full path goes to the camera under "output". onActivityResult reads the same
				// key back from the result.
				intent.putExtra("output", imgSaveDir + fileName);
			}
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 拍照返回后跳转到提问页面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 links this result to takePhoto. A cancel or any other request is
		// ignored.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String mImgPath = data.getStringExtra("output");
			Intent in = new Intent(this, AskActivityNew.class);
			in.putExtra("imgPath", mImgPath);
			startActivity(in);
		}
	}

	// 轮播的活动部分:
	private final Handler getActivityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only a GET_ACTIVITY_DATA reply with arg2 of 0 is used. Other messages leave the
			// banner hidden.
			if (msg.arg1 == GetActivityData.GET_ACTIVITY_DATA
					&& msg.arg2 == 0) {
				activityDataEntities = (List<ActivityDataEntity>) msg.obj;
				// Resetting count means the first run increments it to 1. With three entries,
				// index 1 shows first; with one entry, index 0 always shows.
				count = 0;
				if (activityDataEntities != null
						&& !activityDataEntities.isEmpty()) {

					ivBlow.setVisibility(View.VISIBLE);
					ivBottom.setVisibility(View.VISIBLE);
					autoTextView.setVisibility(View.VISIBLE);
					// Posting with no delay starts the rotation at once. The banner views only
					// appear when the list is non-empty.
					handler.postDelayed(runnable, 0);// 每隔三秒 循环一次
				}
			}
		}
	};
}
