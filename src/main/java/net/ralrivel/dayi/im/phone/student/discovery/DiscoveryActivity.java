/*
 * Shows the discovery screen: an advert carousel that advances itself, the current event title,
 * and three rows that open other screens. initData starts two background requests that both report
 * to `handler`, which tells them apart by arg1. When adverts arrive, entries with client type 3
 * are dropped, one page and one dot are built per remaining advert, their images are loaded, and a
 * Timer starts. Every 5000 ms the Timer posts what=1 to mTimerHandler, which moves the ViewPager
 * on by one page and wraps to page 0 after the last. Dragging a page stops the Timer, and it
 * restarts once the pager settles.
 */
package net.ralrivel.dayi.im.phone.student.discovery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.converter.DpAndPx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.dayi.im.httplayer.both.home.dataobject.AdvertDataObject;
import net.ralrivel.dayi.im.httplayer.both.home.webservice.GetAdvertList;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;
import net.ralrivel.dayi.im.phone.student.home.model.ViewPagerAdapter;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyTaskActivity;

/**
 * 描述：发现页面
 *
 */
public class DiscoveryActivity extends SubFragmentActivity {

	/**
	 * Passed as the "url" extra to EventActivity, together with the user's H5 token.
	 */
	private static final String EVENT_URL = "http://www.edu-portal.example/zhuanti/active-list.html";
	
	/**
	 * 计时器
	 */
	private Timer mTimer = null;
	
	/**
	 * A new task is built on each startTimer call, because a Java TimerTask can be scheduled only
	 * once.
	 */
	private TimerTask mTimerTask;
	
	/**
	 * Set when the user starts dragging, so only the idle state that follows a drag restarts the
	 * timer; idle states after automatic page changes do not.
	 */
	private boolean isChange = false;

	/**
	 * 定时处理任务
	 */
	@SuppressLint("HandlerLeak")
	private Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg2 of 0 means success. Timer ticks from sendEmptyMessage always carry arg2 0; any
			// other value shows obj as a toast.
			if (msg.arg2 == 0) {
				switch (msg.what) {
				case 1:
					if (carouselVp != null){
						int position = carouselVp.getCurrentItem();
						// Marks the dot for the page being left. onPageSelected then marks the dot
						// for the new page once setCurrentItem moves it.
						setDot(position);
						// With 3 adverts, position 2 is the last page, so the pager jumps to 0;
						// positions 0 and 1 move to 1 and 2.
						if (position == pagerAdapter.viewList.size()-1){
							carouselVp.setCurrentItem(0);
						} else {
							carouselVp.setCurrentItem(carouselVp.getCurrentItem()+1);
						}
					}
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(DiscoveryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		// The views must be looked up before the requests start, because the response handler
		// writes into carouselVp, dotLl and eventTitleTv.
		initView();
		initData();
	}
	
	private void initView() {
		carouselVp = (ViewPager) findViewById(R.id.discovery_vp);
		dotLl = (LinearLayout) findViewById(R.id.loop_dot_ll);
		eventTitleTv = (TextView) findViewById(R.id.discover_tv_detail_huodong);
		RelativeLayout eventRl = (RelativeLayout) findViewById(R.id.discover_rl_huodong);
		RelativeLayout missonRl = (RelativeLayout) findViewById(R.id.discover_rl_renwu);
		RelativeLayout inviteRl = (RelativeLayout) findViewById(R.id.discover_rl_yaoqing);
		eventRl.setOnClickListener(this);
		missonRl.setOnClickListener(this);
		inviteRl.setOnClickListener(this);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE);
		setTitle(getString(R.string.title_activity_discovery));
		carouselVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageSelected(int position) {
				setDot(position);//设置选中的点
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// ViewPager state 1 is dragging and 0 is idle. Auto-advance stops while the user
				// holds a page.
				if(state==1){
					mTimer.cancel();
					isChange = true;
					
				}
				// After a drag settles, a new Timer waits a full 5000 ms before the next automatic
				// move.
				if(state==0 && isChange){
					if (mTimer != null) {
						mTimer.cancel();
					}
					startTimer();
					isChange = false;
				}
			}
		});

	}
	
	private void initData() {
		// Both requests share `handler`; their replies are matched by arg1 (GET_ADVERT_LIST or
		// GET_EVENT_TITLE).
		startCarsouselRequest();
		startEventTitleRequest();
	}
	
	private void startEventTitleRequest() {
		GetEventTitleService getEventTitleService = new GetEventTitleService(handler, this);
		getEventTitleService.StartRequest();
	}

	private void startCarsouselRequest() {
		GetAdvertList getAdvertList = new GetAdvertList(handler, this);
		getAdvertList.StartRequest();
	}
	
	/**
	 * Builds the carousel from mAdverteList. Page view i is stored at index i of
	 * pagerAdapter.viewList and dot i is added to dotLl and dotViewList, so pages, dots and
	 * adverts line up by index. Only the first dot starts focused.
	 */
	private void beginCarousel(){
		pagerAdapter = new ViewPagerAdapter(this, mAdverteList);
		dotViewList = new ArrayList<View>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		for(int i=0;i<mAdverteList.size();i++){
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			pagerAdapter.viewList.add(i,imageView);
			
			ImageView view = new ImageView(this);
			// Each dot is 10 dp square; setMargins takes pixels, so the 10 margins are raw px.
			LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(DpAndPx.dip2px(this, 10.0F), DpAndPx.dip2px(this, 10.0F));
			lpImg.setMargins(10, 10, 10, 10);
			
			view.setLayoutParams(lpImg);
			if(i==0){
				view.setBackgroundResource(R.drawable.dot_focused);
			}else{
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			dotLl.addView(view);
			dotViewList.add(view);
		}
		carouselVp.setAdapter(pagerAdapter);
	}
	
	/**
	 * 使定时器开始
	 */
	private void scheduleTimer(){
		// Returns to page 0 so the pager matches the dot that beginCarousel focused.
		carouselVp.setCurrentItem(0);
		startTimer();
	}
	
	/**
	 * 设置定时器
	 */
	private void startTimer() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mTimerHandler.sendEmptyMessage(1);
			}
		};
		// The first tick comes after 5000 ms, then one every 5000 ms. The task runs on the Timer's
		// own thread, so it only posts a message and mTimerHandler moves the pager on the main
		// thread.
		mTimer.schedule(mTimerTask, 5000, 5000);
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer and drops queued what=1 messages, so no page change runs after the
		// activity is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimerHandler.removeMessages(1);
		super.onDestroy();
	}
	
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg2 == 0) {
				switch (msg.arg1) {
				case Vars.GET_ADVERT_LIST:
					mAdverteList = (List<AdvertDataObject>) msg.obj;
					if (mAdverteList != null && !mAdverteList.isEmpty()) {
						// Filtering comes before beginCarousel, so the page count, the dot count
						// and index i in the loop below all follow the filtered list.
						removeOnlyDisplayOnIOS(mAdverteList);
						beginCarousel();
						for (int i = 0; i < mAdverteList.size(); i++) {
							AdvertDataObject obj = mAdverteList.get(i);
							String imgUrl = obj.getImages();
							// This is the page view that beginCarousel placed at the same index i.
							ImageView iv = (ImageView) pagerAdapter.viewList.get(i);
							if (TextUtils.isEmpty(imgUrl)) {
								Log.i("HomeActivity", "第" + (i + 1) + "个轮播图片地址为空");
							} else if (iv == null) {
								Log.i("HomeActivity", "第" + (i + 1) + "个图片控件为空");
							} else {
								GlobalImageFetcher.getInstance(DiscoveryActivity.this)
										.loadImage(imgUrl, iv);
							}
						}
						// Runs only when the advert list was non-empty before filtering.
						scheduleTimer(); //设置定时器
					}
					break;
					
				case Vars.GET_EVENT_TITLE:
					// On success, GetEventTitleService puts an EventTitleResponse into obj.
					EventTitleResponse eventTitleResponse = (EventTitleResponse) msg.obj;
					eventTitleTv.setText(eventTitleResponse.getActivityName());
					break;
				default:
					break;
				}
			} else {
				Toast.makeText(DiscoveryActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * 过滤掉平台是ios的广告
	 * 
	 * @param mAdverteList
	 */
	private void removeOnlyDisplayOnIOS(List<AdvertDataObject> mAdverteList) {
		// Removes entries with client type 3 through the iterator, which avoids a
		// ConcurrentModificationException. The list passed in is changed in place.
		if (mAdverteList != null && !mAdverteList.isEmpty()) {
			for (Iterator<AdvertDataObject> it = mAdverteList.iterator(); it.hasNext();) {
				if (it.next().getClient_type() == 3) {
					it.remove();
				}
			}
		}
	}
	
	/**
	 * 重写按键事件，点击返回退出应用方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕捉返回键
		// The back key is always consumed here and opens a confirm dialog. The negative button
		// just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("离开").setMessage("您确定要退出101学问宝吗？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming finishes the activity, stops the logcat manager, and then
							// kills this process.
							DiscoveryActivity.this.finish();
							LogcatFileManager.getInstance().stopLogcatManager();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(10);
						}
					}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.discover_rl_huodong:
			Intent directIntent = new Intent();
			directIntent.setClass(this, EventActivity.class);
			directIntent.putExtra("url", EVENT_URL);
			// The token is read from UserInfoObject when the row is tapped.
			directIntent.putExtra("token", UserInfoObject.getInstance(this).getH5Token());
			startActivity(directIntent);
			break;
		case R.id.discover_rl_renwu:
			Intent missionIntent = new Intent(this, MyTaskActivity.class);
			startActivity(missionIntent);
			break;
		case R.id.discover_rl_yaoqing:
			Intent intent = new Intent();
			// The invitation screen is named by a string extra and passed to
			// UserInfoObject.isStartLoginActivity instead of being started directly.
			intent.putExtra("targetActivity", "net.ralrivel.dayi.im.phone.student.invitation.controller.InvitationNewActivity");
			UserInfoObject.isStartLoginActivity(context, intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置圆点
	 */
	public void setDot(int dot){
					// For dot 1 of 3, index 1 gets dot_focused and indexes 0 and 2 get dot_normal.
					// dotViewList was built from the same list, so the sizes match.
					for(int j=0;j<mAdverteList.size();j++){
						if(dot==j){
							dotViewList.get(j).setBackgroundResource(R.drawable.dot_focused);
						}else{
							dotViewList.get(j).setBackgroundResource(R.drawable.dot_normal);
						}
					}
			
	}
	
	/**
	 * These stay null until initView runs; the list, adapter and dots are filled only when adverts
	 * arrive.
	 */
	private List<AdvertDataObject> mAdverteList;
	private ViewPager carouselVp;
	private LinearLayout dotLl;
	private ViewPagerAdapter pagerAdapter;
	private List<View> dotViewList;
	private TextView eventTitleTv;
}
