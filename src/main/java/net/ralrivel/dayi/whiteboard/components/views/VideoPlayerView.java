/*
 * Plays a whiteboard lesson as audio kept in step with drawing commands, inside a layout that
 * switches between a small and a full-screen control panel. Audio segments go into one LoopQueue
 * of MediaPlayers, or are split across two queues when mChannels is 2, and each player prepares
 * asynchronously; onPrepared adds up the durations and flags readiness. Drawing data goes into a
 * FrameManager, either read at once from local files or handed over by mFetchHandler when a
 * background fetch ends. An UpdateTimeThread polls the audio position every 300 ms, starts the
 * first players once audio and frames are both ready, and posts due frames to mHandler, which
 * turns pages or caches and draws images. A separate TimeTask counts down from three seconds and
 * hides the panels unless a click resets it.
 */
package net.ralrivel.dayi.whiteboard.components.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.whiteboard.components.R;
import net.ralrivel.dayi.whiteboard.components.common.BitmapRecycler;
import net.ralrivel.dayi.whiteboard.components.common.DrawImagePacket;
import net.ralrivel.dayi.whiteboard.components.common.FetchRemoteFileToCacheRunnable;
import net.ralrivel.dayi.whiteboard.components.common.FrameManager;
import net.ralrivel.dayi.whiteboard.components.common.ImageCacheRunnable;
import net.ralrivel.dayi.whiteboard.components.common.LoopQueue;
import net.ralrivel.dayi.whiteboard.components.common.MFrame;
import net.ralrivel.dayi.whiteboard.components.listener.IOnPlayerStatusChangeListener;
import net.ralrivel.dayi.whiteboard.components.listener.IOnScreenModeChangeListener;
import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;
import net.ralrivel.dayi.whiteboard.components.util.CommonUtil;

/**
 * @ClassName: VideoPlayerView
 * @Description: 视频播放类
 *
 */
public class VideoPlayerView extends RelativeLayout implements
		View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	/**
	 * Screen mode as the code uses it: 0 shows the small bottom panel, 1 shows the full-screen
	 * bottom panel plus the title bar.
	 */
	private int mScreenMode = 0 ;	// 全屏显示  1
	/**
	 * Play state as the code sets it: stop() sets 0, play() and resume() set 1, pause() sets 2;
	 * onClick and the screen switches branch on these values.
	 */
	private int mPlayStatus = 0 ;	// 停止，0 播放，1 暂停，2

	/*** 父容器控件*/
	private RelativeLayout mVideoLayout;

	/** 视频画板区域*/
	private VideoGroupView mVideoGroupView;

	// 大按钮
	private ImageView mBigPlayerBtn;

	// 顶部标题栏控件
	private RelativeLayout mTilteArea;
	private TextView mTitleTxt; 

	// 小屏幕控件
	private ImageView mSmallScreenBtn;
	private RelativeLayout mBottomAreaS;
	private ImageView mPlayerBtnS;
	private LinearLayout mShareBtnS;
	private ImageView mFullScreenBtnS;
	private TextView mTimeTxtS;
	private MProgressView mProgressBarS;
	private MProgressViewGroup mProgressBarTotalS;

	// 全屏控件
	private RelativeLayout mBottomAreaF;
	private ImageView mPlayerBtnF;
	private LinearLayout mShareBtnF;
	private TextView mCurrentTimeTxtF;
	private TextView mAllTimeTxtF;
	private MProgressView mProgressBarF;
	private MProgressViewGroup mProgressBarTotalF;

	// 遮罩按钮
	private Button mBlockBtn;

	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Seconds without a click before the panels are hidden; every click resets mTimeTask to this
	 * value.
	 */
	private final int mTimeDur = 3;				// 面板显示时间(s)
	private TimeTask mTimeTask;

	private IOnScreenModeChangeListener mOnScreenModeChangeListener;		// 全屏事件监听
	private IOnPlayerStatusChangeListener mOnPlayerStatusChangeListener;	// 播放状态事件监听

	/**
	 * Root directory for cached images; the draw-image branch of mHandler creates it with mkdir
	 * when it does not exist yet.
	 */
	@SuppressLint("SdCardPath")
	private final String mCachePath = "/sdcard/net.ralrivel.dayi.whiteboard.video/";	// 缓存文件目录
	
	/**
	 * Primary audio queue: in single-channel mode it holds every segment, in two-channel mode the
	 * even-indexed files; only its players feed mTotalTime and mAudioTimes.
	 */
	private LoopQueue<MediaPlayer> mLoopQueue;				// 资源播放队列
	/**
	 * Second channel queue, filled with the odd-indexed files and driven only when mChannels is 2,
	 * always moved to the same index as mLoopQueue.
	 */
	private LoopQueue<MediaPlayer> mLoopQueue2;				// 资源播放队列2
	/**
	 * Durations in milliseconds of the mLoopQueue segments in queue order, filled once every
	 * player has reported; seekTo and the update thread sum it to convert between lesson time and
	 * time inside a segment.
	 */
	private List<Long>  mAudioTimes;						// 每段音频的持续时间
	private UpdateTimeThread mUpdateTimeThread;				// 更新UI时间线程

	/**
	 * Sum in milliseconds of the prepared mLoopQueue durations; stop() resets it to 0.
	 */
	private long mTotalTime;								// 播放总时间
	/**
	 * Set in onPrepared when the prepared count matches all queued players and cleared by stop();
	 * the update thread starts no playback before it is true.
	 */
	private boolean mIsPrepared = false;					// 播放器是否就绪
	/**
	 * Set once the drawing frames are parsed, at once for local files or in mFetchHandler for
	 * remote ones.
	 */
	private boolean mIsLoadedResource = false;				// 资源是否已经加载完毕
	/**
	 * Lets the update thread start the first segment and post the frames for time 0 just once per
	 * load; stop() sets it back to true.
	 */
	private boolean mIsFirstPlay = true;					// 是否是第一次播放
	private int mPreparedCount = 0;							// 已就绪的播放器数量

	private FrameManager mFrameManager;

	private String[] mLocalAudioFiles;
	private String[] mLocalActionFiles;
	private String[] mRemoteAudioFiles;
	private String[] mRemoteActionFiles;

	private int mChannels;		// 音頻通道數，小于2时按单通道处理

	public int getmPlayStatus() {
		return mPlayStatus;
	}

	public void setmPlayStatus(int mPlayStatus) {
		this.mPlayStatus = mPlayStatus;
	}

	public int getChannels() {
		return mChannels;
	}

	/**
	 * Must be set before play(), because loadAudioFiles reads it to decide how the files are split
	 * between the queues.
	 */
	public void setChannels(int channels) {
		this.mChannels = channels;
	}

	@SuppressLint("HandlerLeak")
	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;

		// init() runs before the queues are created; this works because smallScreen() with
		// mPlayStatus 0 only hides the title and sets the play button image and never touches a
		// queue.
		init();

		// 播放队列，每段播放完时，切换下一个
		mLoopQueue = new LoopQueue<MediaPlayer>();
		mLoopQueue2 = new LoopQueue<MediaPlayer>();
		mAudioTimes = new ArrayList<Long>();
		
		// 面板自动隐藏
		mTimeTask = new TimeTask(mTimeDur);
		// The countdown thread runs from construction until onDetachedFromWindow stops it.
		mTimeTask.startThread();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// stopThread joins the countdown thread, so detaching can wait for the rest of its
		// one-second sleep before stop() releases the players.
		mTimeTask.stopThread();
		stop();
	}

	// 不拦截触屏事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the child controls receive their own touches and clicks.
		return false;
	}

	/*
	 * 播放区域事件处理，消费所有触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the view itself, so it does not pass on to views
		// behind the player.
		return true;
	}

	/**
	 * @Title: init
	 * @Description: 初始化控件
	 * @return: void
	 */
	private void init() {

		mVideoLayout = new RelativeLayout(mContext);

		// The container serves only as the parent for layout parameters (attach is false);
		// match-parent parameters are then set explicitly before the view is added.
		mVideoLayout = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.fullscreen_player, mVideoLayout, false);
		mVideoLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mVideoGroupView = (VideoGroupView) mVideoLayout
				.findViewById(R.id.video);
		mVideoGroupView.setBackgroundColor(Color
				.parseColor("#1a6e53"));

		// 大按钮
		mBigPlayerBtn = (ImageView) mVideoLayout
				.findViewById(R.id.bigplaybtn);
		mBigPlayerBtn.setOnClickListener(this);

		// 顶部标题栏
		mTilteArea = (RelativeLayout) mVideoLayout
				.findViewById(R.id.tiltearea);
		mTitleTxt = (TextView) mTilteArea.findViewById(R.id.titletxt);

		// 小屏幕控件
		mSmallScreenBtn = (ImageView) mVideoLayout
				.findViewById(R.id.backbtn);
		mSmallScreenBtn.setOnClickListener(this);

		// 遮罩
		mBlockBtn = (Button) mVideoLayout.findViewById(R.id.blockbtn);
		mBlockBtn.setOnClickListener(this);

		// 添加到父容器中
		addView(mVideoLayout);

		mVideoGroupView.setVideoMode(true);

		// 默认显示小屏
		smallScreen();
	}

	/**
	 * @Title: smallScreen
	 * @Description: 小屏幕模式
	 * @return: void
	 */
	private void smallScreen() {

		mScreenMode = 0;

		RelativeLayout mRelativeLayout = new RelativeLayout(mContext);

		// Each control is inflated or looked up only on the first switch into small mode; later
		// switches reuse the same views and listeners.
		if (mBottomAreaS == null) {
			mBottomAreaS = (RelativeLayout) mLayoutInflater.inflate(
					R.layout.player_bottom_area_s, mRelativeLayout, false);
			mBottomAreaS.setOnClickListener(this);
		}

		if (mPlayerBtnS == null) {
			mPlayerBtnS = (ImageView) mBottomAreaS.findViewById(R.id.playbtnS);
			mPlayerBtnS.setOnClickListener(this);
		}

		if (mShareBtnS == null) {
			mShareBtnS = (LinearLayout) mBottomAreaS.findViewById(R.id.sharebtnS);
			mShareBtnS.setOnClickListener(this);
		}
		if (mFullScreenBtnS == null) {
			mFullScreenBtnS = (ImageView) mBottomAreaS
					.findViewById(R.id.fullscreenbtnS);
			mFullScreenBtnS.setOnClickListener(this);
		}
		if (mTimeTxtS == null) {
			mTimeTxtS = (TextView) mBottomAreaS.findViewById(R.id.timetxtS);
		}
		if (mProgressBarS == null) {
			mProgressBarS = (MProgressView) mBottomAreaS
					.findViewById(R.id.progressbarS);
			mProgressBarS.setOnClickListener(this);
		}
		// Only one bottom panel sits in the layout at a time: the full-screen one is removed
		// first, and the id check keeps the small one from being added twice.
		if (mBottomAreaF != null) {
			mVideoLayout.removeView(mBottomAreaF);
		}
		if (mVideoLayout.findViewById(R.id.bottomareaS) == null) {
			mVideoLayout.addView(mBottomAreaS);
		}

		// 隐藏顶部标题栏
		setTitleAreaInVisi();

		// 切换播放/暂停状态
		if (mPlayStatus == 1) {
			// While playing, pausing and then resuming redraws the play button on the panel just
			// shown, because setPlayBtnImageResource only updates the button of the current mode;
			// both calls also fire their status events and briefly pause the players.
			pause();
			resume();
		} else if (mPlayStatus == 2 || mPlayStatus == 0) {
			setPlayBtnImageResource(R.drawable.play_btn);
		}
	}

	/**
	 * @Title: fullScreen
	 * @Description: 全屏幕方式
	 * @return: void
	 */
	private void fullScreen() {

		mScreenMode = 1;

		RelativeLayout mRelativeLayout = new RelativeLayout(mContext);

		// Mirrors smallScreen: the full-screen panel and its controls are created once and reused
		// on every later switch.
		if (mBottomAreaF == null) {
			mBottomAreaF = (RelativeLayout) mLayoutInflater.inflate(
					R.layout.player_bottom_area_f, mRelativeLayout, false);
			mBottomAreaF.setOnClickListener(this);
		}

		if (mPlayerBtnF == null) {
			mPlayerBtnF = (ImageView) mBottomAreaF
					.findViewById(R.id.playbtnF);
			mPlayerBtnF.setOnClickListener(this);
		}
		if (mShareBtnF == null) {
			mShareBtnF = (LinearLayout) mBottomAreaF.findViewById(R.id.sharebtnF);
			mShareBtnF.setOnClickListener(this);
		}
		
		if (mCurrentTimeTxtF == null) {
			mCurrentTimeTxtF = (TextView) mBottomAreaF
					.findViewById(R.id.currentplaytimetxtF);
		}
		if (mAllTimeTxtF == null) {
			mAllTimeTxtF = (TextView) mBottomAreaF.findViewById(R.id.alltimetxtF);
		}
		if (mProgressBarF == null) {
			mProgressBarF = (MProgressView) mBottomAreaF
					.findViewById(R.id.progressbarF);
			mProgressBarF.setOnClickListener(this);
		}
		if (mBottomAreaS != null) {
			mVideoLayout.removeView(mBottomAreaS);
		}
		if (mVideoLayout.findViewById(R.id.bottomareaF) == null) {
			mVideoLayout.addView(mBottomAreaF);
		}
		
		// 显示顶部标题栏
		setTitleAreaVisi();

		// 切换播放/暂停状态
		if (mPlayStatus == 1) {
			// Same pause-then-resume refresh as in smallScreen, this time reaching mPlayerBtnF.
			pause();
			resume();
		} else if (mPlayStatus == 2 || mPlayStatus == 0) {
			setPlayBtnImageResource(R.drawable.play_btn);
		}
	}

	/**
	 * @Title: checkIsVideoArea
	 * @Description: 判断坐标点是否在播放区域之内
	 * @param x
	 * @param y
	 * @return
	 * @return: boolean
	 */
	public boolean checkIsVideoArea(int x, int y) {

		/**当坐标在相应容器区域内，则返回false*/
		int left, top, right, bottom;

		// 判断在顶部标题栏范围内
		if (mTilteArea != null && mTilteArea.getVisibility() != View.INVISIBLE) {
			// Each test uses strict inequalities against the view's bounds in its parent, so a
			// point exactly on an edge counts as video area; INVISIBLE controls are skipped.
			left = mTilteArea.getLeft();
			top = mTilteArea.getTop();
			right = mTilteArea.getRight();
			bottom = mTilteArea.getBottom();
			if (x > left && x < right && y > top && y < bottom) {
				return false;
			}
		}

		// 判断在底部控制面板范围内
		if (mScreenMode == 1) {
			// Only the bottom panel of the current mode is tested, since the other one has been
			// removed from the layout.
			if (mBottomAreaF != null
					&& mBottomAreaF.getVisibility() != View.INVISIBLE) {
				left = mBottomAreaF.getLeft();
				top = mBottomAreaF.getTop();
				right = mBottomAreaF.getRight();
				bottom = mBottomAreaF.getBottom();
				if (x > left && x < right && y > top && y < bottom) {
					return false;
				}
			}

		} else { /** 如果是小屏模式*/
			if (mBottomAreaS != null
					&& mBottomAreaS.getVisibility() != View.INVISIBLE) {
				left = mBottomAreaS.getLeft();
				top = mBottomAreaS.getTop();
				right = mBottomAreaS.getRight();
				bottom = mBottomAreaS.getBottom();
				if (x > left && x < right && y > top && y < bottom) {
					return false;
				}
			}
		}

		// 判断在中央按钮范围内
		if (mBigPlayerBtn != null
				&& mBigPlayerBtn.getVisibility() != View.INVISIBLE) {
			// The big button is tested in both modes; stop() shows it again while play, pause and
			// resume hide it.
			left = mBigPlayerBtn.getLeft();
			top = mBigPlayerBtn.getTop();
			right = mBigPlayerBtn.getRight();
			bottom = mBigPlayerBtn.getBottom();
			if (x > left && x < right && y > top && y < bottom) {
				return false;
			}
		}

		// 其它区域，返回true
		return true;
	}

	@Override
	public void onClick(View v) {
		// Any click restarts the three-second hide countdown, clicks on a panel background
		// included.
		mTimeTask.setTime(mTimeDur);
		int rid = v.getId();
		// Both small play buttons share one state machine: stopped loads and plays, playing
		// pauses, paused resumes; the big button has no pause branch and is hidden while playing
		// or paused.
		if (rid == R.id.playbtnF || rid == R.id.playbtnS) {
			if (mPlayStatus == 0) {
				play();
			} else if (mPlayStatus == 1) {
				pause();
			} else if (mPlayStatus == 2) {
				resume();
			}
		} else if (rid == R.id.bigplaybtn) {
			if (mPlayStatus == 0) {
				play();
			} else if (mPlayStatus == 2) {
				resume();
			}
		} else if (rid == R.id.sharebtnF || rid == R.id.sharebtnS) {
			// 分享
			if (mScreenMode == 1) {

			}
		} else if (rid == R.id.fullscreenbtnS) {
			setScreenMode(1);
		} else if (rid == R.id.progressbarF || rid == R.id.progressbarS) {
			// The progress bar reports where it was touched; seekTo scales that x by the bar
			// width.
			MProgressView mpv = (MProgressView) v;
			seekTo(mpv.getEventX());
		} else if (rid == R.id.blockbtn) {
			// In full-screen mode the title bar is toggled as well, since small mode keeps it
			// hidden; the bottom panel of the current mode is toggled in both modes.
			if (mScreenMode == 1) {
				changeTitleAreaVisi();
			}
			changeBottomAreaVisi();
		} else if (rid == R.id.backbtn) {
			setScreenMode(0);
		}
	}

	/**
	 * @Title: setScreenMode
	 * @Description: 设定全屏/非全屏状态
	 * @param mode
	 * @return: void
	 */
	public void setScreenMode(int mode) {
		// A request for the mode already shown does nothing, so no layout change and no listener
		// event.
		if (mode != mScreenMode) {
			// The drawing area caches its screen size before the panels change.
			mVideoGroupView.cacheScreenSize();
			if (mode == 1) {
				// 全屏
				fullScreen();

				// 处理全屏与非全屏事件
				if (mOnScreenModeChangeListener != null) {
					BaseEvent event = new BaseEvent(13, this);
					mOnScreenModeChangeListener.onScreenModeChange(event);
				}
			} else {
				// 切换至小屏
				smallScreen();

				// 处理全屏与非全屏事件
				if (mOnScreenModeChangeListener != null) {
					BaseEvent event = new BaseEvent(14, this);
					mOnScreenModeChangeListener.onScreenModeChange(event);
				}
			}
		}
	}

	/**
	 * loadRescoure prefers this local pair over the remote pair when both are set; the arrays are
	 * kept by reference.
	 */
	public void setLocalPlayRescoure(String[] localAudioFiles, String[] localActionFiles) {
		this.mLocalAudioFiles = localAudioFiles;
		this.mLocalActionFiles = localActionFiles;
	}

	public void setRemotePlayRescoure(String[] remoteAudioFiles, String[] remoteActionFiles) {
		this.mRemoteAudioFiles = remoteAudioFiles;
		this.mRemoteActionFiles = remoteActionFiles;
	}

	/**
	 * @Title: setPlayBtnImageResource
	 * @Description:设定播放按钮状态
	 * @param rid
	 * @return: void
	 */
	private void setPlayBtnImageResource(int rid) {
		// Only the button on the current panel changes; the other panel's button keeps its old
		// image until a mode switch refreshes it.
		if (mScreenMode == 1) {
			if (mPlayerBtnF != null) {
				mPlayerBtnF.setImageResource(rid);
			}
		} else {
			if (mPlayerBtnS != null) {
				mPlayerBtnS.setImageResource(rid);
			}
		}
	}

	/**
	 * @Title: play
	 * @Description: 播放
	 * @return: void
	 */
	// 开始播放
		public synchronized void play() {

			// 播放Audio通道缓存
			if (mLoopQueue.size() <= 0) {
				// Loading runs only while the primary queue is empty; on failure play() returns
				// after only the loading event that loadRescoure itself fired.
				if (loadRescoure() < 0) {
					return;
				}
				// The state becomes playing although the players are still preparing; the update
				// thread starts them once audio and frames are both ready.
				mPlayStatus = 1;
				setPlayBtnImageResource(R.drawable.playing);
				mBigPlayerBtn.setVisibility(View.INVISIBLE);

				if (mOnPlayerStatusChangeListener != null) {
					BaseEvent event = new BaseEvent(17, null);
					mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
				}
			}

		// 启动监听时间进度线程
		if (mLoopQueue.size() > 0 && mUpdateTimeThread == null) {
			// At most one update thread exists; stop() stops it and clears the field so the next
			// play() builds a new one, since a Java Thread cannot be started twice.
			mUpdateTimeThread = new UpdateTimeThread();
			mUpdateTimeThread.startThread();
		}
	}

	/**
	 * @Title: resume
	 * @Description: 继续播放,由暂停状态恢复播放状态
	 * @return: void
	 */
	public void resume() {
		// Restarts the current segment of each active queue from its paused position and lets the
		// update thread poll again.
		mPlayStatus = 1;
		mBigPlayerBtn.setVisibility(View.INVISIBLE);
		setPlayBtnImageResource(R.drawable.playing);
		if (mLoopQueue.getCurrent() != null) {
			mLoopQueue.getCurrent().start();
		}
		// The second queue is driven only when exactly two channels are set, the same condition
		// under which loadAudioFiles filled it.
		if (mChannels == 2) {
			if (mLoopQueue2.getCurrent() != null) {
				mLoopQueue2.getCurrent().start();
			}
		}
		if (mUpdateTimeThread != null) {
			mUpdateTimeThread.resumeThread();
		}

		if (mOnPlayerStatusChangeListener != null) {
			BaseEvent event = new BaseEvent(19, null);
			mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
		}
	}

	/**
	 * @Title: pause
	 * @Description: 暂停状态
	 * @return: void
	 */
	// 暂停播放
		public synchronized void pause() {
			// The big button stays hidden while paused; only stop() shows it again.
			mPlayStatus = 2;
			mBigPlayerBtn.setVisibility(View.INVISIBLE);
			setPlayBtnImageResource(R.drawable.play_btn);
		if (mLoopQueue.getCurrent() != null) {
			mLoopQueue.getCurrent().pause();
		}
		if (mChannels == 2) {
			if (mLoopQueue2.getCurrent() != null) {
				mLoopQueue2.getCurrent().pause();
			}
		}
		// The update thread keeps running but skips its work until resumeThread.
		if (mUpdateTimeThread != null) {
			mUpdateTimeThread.puaseThread();
		}
		if (mOnPlayerStatusChangeListener != null) {
			BaseEvent event = new BaseEvent(18, null);
			mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
		}
	}

	/**
	 * @Title: stop
	 * @Description: 停止播放
	 * @return: void
	 */
	public synchronized void stop() {

		// 复位按钮状态
		mPlayStatus = 0;
		setPlayBtnImageResource(R.drawable.play_btn);
		mBigPlayerBtn.setVisibility(View.VISIBLE);

		// 停止监听时间进度线程
		if (mUpdateTimeThread != null) {
			// The update thread's polling step takes the same lock as this method, so once its
			// state is set to stop here it leaves its loop without touching the players released
			// below.
			mUpdateTimeThread.stopThread();
			mUpdateTimeThread = null;
		}

		mIsFirstPlay = true;
		// Each player is stopped if playing, its slot set to null and then released; the queue is
		// then emptied and its index reset, so the next play() loads everything again.
		int len = mLoopQueue.size();
		MediaPlayer mp;
		for (int i = 0; i < len; i++) {
			if (mLoopQueue.get(i).isPlaying()) {
				mLoopQueue.get(i).stop();
			}
			mp = mLoopQueue.get(i);
			mLoopQueue.set(i, null);
			mp.release();
		}

		mLoopQueue.setCurrentIndex(0);
		mLoopQueue.clear();
		// The prepared counter has to start at 0 again, or onPrepared would never reach the total
		// for the next load.
		mPreparedCount = 0;

		mIsPrepared = false;

		// The second queue is emptied only in two-channel mode, the same condition under which it
		// was filled.
		if (mChannels == 2) {
			len = mLoopQueue2.size();
			for (int i = 0; i < len; i++) {
				if (mLoopQueue2.get(i).isPlaying()) {
					mLoopQueue2.get(i).stop();
				}
				mp = mLoopQueue2.get(i);
				mLoopQueue2.set(i, null);
				mp.release();
			}
			mLoopQueue2.setCurrentIndex(0);
			mLoopQueue2.clear();
		}
		
		// 播放所占用时长清零
		mTotalTime = 0;
		
		// 清空各段音频时长
		mAudioTimes.clear();

		// Dropping the FrameManager makes loadActionFiles or mFetchHandler build a fresh one on
		// the next load.
		mFrameManager = null;
		mIsLoadedResource = false;
		// Drawn pages are cleared and the time labels and progress bars reset to 00:00.
		mVideoGroupView.clearAllPages();

		updataUi(0, 0);

		if (mOnPlayerStatusChangeListener != null) {
			BaseEvent event = new BaseEvent(20, null);
			mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
		}

	}

	/**
	 * @Title: seekTo
	 * @Description: 滑动播放事件
	 * @param x
	 * @return: void
	 */
	// 滑动播放事件
	public synchronized void seekTo(float x) {
		// Seeking is ignored when stopped, since there are no prepared players or durations to map
		// onto.
		if (mPlayStatus == 0) {
			return;
		}
		if (mOnPlayerStatusChangeListener != null) {
			BaseEvent event = new BaseEvent(21, null);
			mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
		}
		// Example: on a 400 px bar a touch at x 100 gives 0.25, and a total of 60000 ms maps to
		// seekToTime 15000.
		float person = x / getProgressBarTotalWidth();
		long seekToTime = (long) (mTotalTime * person);

		long currentTime = 0;
		int currentIndex = 0;
		int i;

		// Walks the segment durations to find the segment holding seekToTime; with durations
		// 10000, 20000 and 30000 and seekToTime 15000, the first is skipped (currentTime 10000,
		// index 1) and the loop stops at the second.
		for (i = 0; i < mLoopQueue.size(); i++) {
			if (seekToTime > (mAudioTimes.get(i) + currentTime)) {
				currentTime += mAudioTimes.get(i);
				currentIndex++;
			} else {
				break;
			}
		}

		// When the target lies in another segment, the current player is paused and rewound, the
		// index moved, and the target player started; in two-channel mode both queues move to the
		// same index.
		if (currentIndex != mLoopQueue.getCurrentIndex()) {
			if (mLoopQueue.getCurrent().isPlaying()) {
				mLoopQueue.getCurrent().pause();
			}
			mLoopQueue.getCurrent().seekTo(0);
			mLoopQueue.setCurrentIndex(currentIndex);
			mLoopQueue.getCurrent().start();

			if (mChannels == 2) {
				if (mLoopQueue2.getCurrent().isPlaying()) {
					mLoopQueue2.getCurrent().pause();
				}
				mLoopQueue2.getCurrent().seekTo(0);
				mLoopQueue2.setCurrentIndex(currentIndex);
				mLoopQueue2.getCurrent().start();
			}
		}

		// The offset inside the segment is seekToTime minus the skipped durations, 5000 ms in the
		// example above.
		if (mLoopQueue.getCurrent() != null) {
			mLoopQueue.getCurrent().seekTo((int) (seekToTime - currentTime));
		}
		
		if (mChannels == 2) {
			if (mLoopQueue.getCurrent() != null) {
				mLoopQueue2.getCurrent().seekTo((int) (seekToTime - currentTime));
			}
		}

		// The drawing is rebuilt for the new lesson time, which also pauses and then resumes
		// playback.
		screenSeekTo((int) seekToTime);

	}

	public synchronized void screenSeekTo(int time) {
		// Pausing first keeps the update thread from posting frames while the pages are cleared
		// and redrawn.
		pause();
		mVideoGroupView.clearAllPages();
		if (mFrameManager != null) {
			// Every frame FrameManager returns for this time is posted to mHandler in list order,
			// after the pages were cleared.
			List<MFrame> frames = mFrameManager.getAllPlayAbleFrames(time);
			int len = frames.size();
			for (int i = 0; i < len; i++) {
				playFrame(frames.get(i));
			}
		}
		
		if (mOnPlayerStatusChangeListener != null) {
			BaseEvent event = new BaseEvent(22, null);
			mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
		}
		// resume() leaves the view in the playing state, whatever the state was before the seek.
		resume();
	}

	/**
	 * @Title: setTitle
	 * @Description: 设置标题
	 * @param text
	 * @return: void
	 */
	public void setTitle(String text) {
		if (mTitleTxt != null) {
			mTitleTxt.setText(text);
		}
	}

	/**
	 * @Title: loadRescoure
	 * @Description: 加载播放资源
	 * @return: int
	 */
	private int loadRescoure() {

		if (mOnPlayerStatusChangeListener != null) {
			BaseEvent event = new BaseEvent(15, null);
			mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
		}

		// Action files load before audio, so the frames already exist when audio preparation
		// begins.
		if (mLocalAudioFiles != null && mLocalActionFiles != null) {

			if (loadActionFiles(mLocalActionFiles) < 0) {
				return -1;
			}
			if (loadAudioFiles(mLocalAudioFiles) < 0) {
				return -1;
			}
			mIsLoadedResource = true;
			if (mOnPlayerStatusChangeListener != null) {
				BaseEvent event = new BaseEvent(16, null);
				mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
			}

		} else if (mRemoteAudioFiles != null && mRemoteActionFiles != null) {
			// 远程注解文件异步缓存到本地，音频异步准备
			FetchRemoteFileToCacheRunnable fetchRemoteFileToCacheRunnable = new FetchRemoteFileToCacheRunnable(
					mRemoteActionFiles);
			// Remote drawing files are fetched on a new thread and handed to mFetchHandler, which
			// sets mIsLoadedResource; until then the update thread waits even if all audio is
			// prepared.
			fetchRemoteFileToCacheRunnable.setOnFetchFileFinishListener(mFetchHandler);
			new Thread(fetchRemoteFileToCacheRunnable).start();

			if (loadAudioFiles(mRemoteAudioFiles) < 0) {
				return -1;
			}

		} else {
			// With neither a local nor a remote pair set, loading fails and play() returns without
			// changing state.
			return -1;
		}

		return 0;
	}

	/**
	 * @Title: loadActionFiles
	 * @Description: 加载注解文件列表
	 * @return: int
	 */
	private int loadActionFiles(String[] actionFiles) {

		// An existing FrameManager is reused, so every file is appended to it before the single
		// parse() below.
		if (mFrameManager == null) {
			mFrameManager = new FrameManager();
		}

		int len = actionFiles.length;
		byte[] bytes;
		for (int i = 0; i < len; i++) {
			// 注解读入内存
			bytes = CommonUtil.readFile(actionFiles[i]);
			// 绘图帧添加到FrameManager中
			mFrameManager.put(bytes);
		}

		// Parsing runs once after all files are added, not once per file.
		mFrameManager.parse();

		return 0;

	}

	/**
	 * @Title: loadAudioFiles
	 * @Description: 加载音频文件列表
	 * @return
	 * @return: int
	 */
	private int loadAudioFiles(String[] AudioFiles) {

		int len = AudioFiles.length;
		for (int i = 0; i < len; i++) {
			MediaPlayer mediaPlayer = new MediaPlayer();
			// A data source exception is printed, the players are released and -1 is returned.
			boolean failed = false;
			try {
				mediaPlayer.setDataSource(AudioFiles[i]);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				failed = true;
			} catch (SecurityException e) {
				e.printStackTrace();
				failed = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				failed = true;
			} catch (IOException e) {
				e.printStackTrace();
				failed = true;
			}
			if (failed) {
				mediaPlayer.release();
				stop();
				return -1;
			}
			
			// With fewer than two channels every file goes into mLoopQueue in list order.
			if (mChannels < 2) {
				mLoopQueue.add(mediaPlayer);
			} else if (mChannels == 2) {
				
				// Two-channel mode expects an even number of files, because files alternate
				// between the queues: for four files, indexes 0 and 2 go to mLoopQueue and 1 and 3
				// to mLoopQueue2.
				if (len%2 != 0) {
					return -1;
				}
				
				if (i%2 == 0) {
					mLoopQueue.add(mediaPlayer);					
				} else {
					mLoopQueue2.add(mediaPlayer);
				}
			}
			// Both listeners are this view, so every player's preparation and completion reaches
			// onPrepared and onCompletion; prepareAsync returns at once and preparation ends
			// later.
			mediaPlayer.setOnPreparedListener(VideoPlayerView.this);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnCompletionListener(this);
		}

		return 0;

	}

	/**
	 * @ClassName: TimeTask
	 * @Description: 时间任务计时器
	 * 
	 */
	private class TimeTask extends Thread {

		/**
		 * Set by startThread and read by the loop; stopThread clears it and then waits for the
		 * loop to end.
		 */
		private boolean isStart;
		private int time = 0;

		public TimeTask(int time) {
			this.time = time;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public void startThread() {
			isStart = true;
			super.start();
		}

		public void stopThread() {
			isStart = false;
			try {
				super.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				while (isStart) {
					// 休息1s
					sleep(1000);

					// The count drops once per second and stays at 0 once it gets there, so a hide
					// message (arg1 11) goes out every second until a click resets it; after
					// setTime(3) the third tick sends the first one.
					time--;
					if (time <= 0) {
						time = 0;
						Message m = new Message();
						m.arg1 = 11;
						mHandler.sendMessage(m);
					}
				}
			} catch (InterruptedException e) {
			}
		}

	}

	/**
	 * @ClassName: UpdateTimeThread
	 * @Description: 音频进度监听线程
	 *
	 */
	private class UpdateTimeThread extends Thread {

		/**
		 * STATE_STOP is the starting state, and startThread acts only from it, so the thread is
		 * started once at most.
		 */
		private static final int STATE_START = 0;
		private static final int STATE_PAUSE = 1;
		private static final int STATE_STOP = -1;

		private int status = STATE_STOP;

		public int getStatus() {
			return status;
		}

		@Override
		public void run() {

			// The loop ends when stopped or when the primary queue is emptied, as stop() does.
			while (mLoopQueue.size() > 0 && status != STATE_STOP) {

				// Work happens only while started, with durations known, audio prepared and frames
				// loaded; otherwise the thread just sleeps 300 ms and checks again.
				if (status == STATE_START && mAudioTimes.size() > 0 && mIsPrepared & mIsLoadedResource) {
					synchronized (VideoPlayerView.this) {
					// The state is checked again under the view's lock because pause() or stop()
					// may have run between the first check and getting the lock.
					if (status != STATE_START || mLoopQueue.size() <= 0) {
						continue;
					}
					// First pass after a load: starts the first player of each active queue and
					// posts the frames for time 0.
					if (mIsPrepared & mIsLoadedResource & mIsFirstPlay) {

						if (mChannels < 2) {
							if (!mLoopQueue.getFirst().isPlaying()) {
								mLoopQueue.getFirst().start();
							}
						} else if (mChannels == 2) {
							if (!mLoopQueue.getFirst().isPlaying()) {
								mLoopQueue.getFirst().start();
							}
							if (!mLoopQueue2.getFirst().isPlaying()) {
								mLoopQueue2.getFirst().start();
							}
						}
						
						mIsFirstPlay = false;
						playFrame(0);
					}

					// Lesson position is the sum of earlier segment durations plus the current
					// player's position; at index 2 with durations 10000 and 20000 and position
					// 4000 it is 34000 ms.
					long currentTime = 0;
					if (mLoopQueue.getCurrent() != null) {
						for (int i = 0; i < mLoopQueue.getCurrentIndex(); i++) {
							currentTime += mAudioTimes.get(i);
						}
						currentTime += mLoopQueue.getCurrent().getCurrentPosition();
						playFrame(currentTime);
						updataUi(currentTime, mTotalTime);
					}
					}
					// The sleep sits outside the lock, so pause, stop and seekTo can run between
					// polls.
					try {
						sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					try {
						sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void startThread() {
			if (status == STATE_STOP) {
				super.start();
				status = STATE_START;
			}
		}

		public void resumeThread() {
			if (status == STATE_PAUSE) {
				status = STATE_START;
			}
		}

		public void puaseThread() {
			status = STATE_PAUSE;
		}

		public void stopThread() {
			status = STATE_STOP;
		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Preparation callbacks take the view's lock, the same one held by play, pause, stop,
		// seekTo and the update thread's polling step.
		synchronized (this) {
			// The view is marked as prepared once every queued player has reported.
			mPreparedCount++;
			// In two-channel mode only mLoopQueue players add to mTotalTime, so each span of the
			// lesson is counted once.
			if (mChannels < 2) {
				long time = mp.getDuration();
				mTotalTime += time;
				
			} else if (mChannels == 2) {
				int len = mLoopQueue.size();
				for (int i = 0; i < len; i++) {
					if (mp == mLoopQueue.get(i)) {
						long time = mp.getDuration();
						mTotalTime += time;
						break;
					}
				}
				
			}
			// Readiness needs every queued player: with two channels and four files, four
			// callbacks must arrive before mIsPrepared is set.
			if (mPreparedCount == mLoopQueue.size() + (mChannels == 2 ? mLoopQueue2.size() : 0)) {
				// mAudioTimes is rebuilt in queue order rather than callback order, since
				// preparations may finish in any order.
				mAudioTimes.clear();
				for (int i = 0; i < mLoopQueue.size(); i++) {
					mAudioTimes.add((long) mLoopQueue.get(i).getDuration());
				}
				mIsPrepared = true;
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// In two-channel mode only the current primary player's completion moves playback on;
		// completions from the second channel are ignored.
		if (mChannels == 2 && mp != mLoopQueue.getCurrent()) {
			return;
		}
		// While segments remain, each queue with a next player moves to it and starts it; after
		// the last segment stop() resets the whole view.
		if (mLoopQueue.getCurrentIndex() < (mLoopQueue.size() - 1)) {

			MediaPlayer meidaPlayer = mLoopQueue.getNext();
			try {
				meidaPlayer.start();
				
				if (mChannels == 2 && mLoopQueue2.getCurrentIndex() < (mLoopQueue2.size() - 1)) {
					MediaPlayer meidaPlayer2 = mLoopQueue2.getNext();
					meidaPlayer2.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			stop();
		}
	}

	/**
	 * @Title: addOnScreenModeChangeListener
	 * @Description: 添加屏幕模式改变事件监听器
	 * @param onScreenModeChangeListener
	 * @return: void
	 */
	public void addOnScreenModeChangeListener(
			IOnScreenModeChangeListener onScreenModeChangeListener) {
		this.mOnScreenModeChangeListener = onScreenModeChangeListener;
	}

	/**
	 * 添加播放状态监听器
	 * @param onPlayerStatusChangeListener
	 */
	public void addOnPlayerStatusChangeListener(
			IOnPlayerStatusChangeListener onPlayerStatusChangeListener) {
		this.mOnPlayerStatusChangeListener = onPlayerStatusChangeListener;
	}

	/**
	 * @Title: setBottomAreaInVisi
	 * @Description: 设定底部按钮不可见
	 * @return: void
	 */
	private void setBottomAreaInVisi() {
		// Only hides, never shows, and only the panel of the current mode.
		if (mScreenMode == 0) {
			if (mBottomAreaS != null
					&& mBottomAreaS.getVisibility() == View.VISIBLE) {
				mBottomAreaS.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mBottomAreaF != null
					&& mBottomAreaF.getVisibility() == View.VISIBLE) {
				mBottomAreaF.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * @Title: changeBottomAreaVisi
	 * @Description: 切换底部按钮可见性
	 * @return: void
	 */
	private void changeBottomAreaVisi() {
		// Toggles between VISIBLE and INVISIBLE; a panel in any other visibility state is left as
		// it is.
		if (mScreenMode == 0) {
			if (mBottomAreaS != null) {
				if (mBottomAreaS.getVisibility() == View.VISIBLE) {
					mBottomAreaS.setVisibility(View.INVISIBLE);
				} else if (mBottomAreaS.getVisibility() == View.INVISIBLE) {
					mBottomAreaS.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (mBottomAreaF != null) {
				if (mBottomAreaF.getVisibility() == View.VISIBLE) {
					mBottomAreaF.setVisibility(View.INVISIBLE);
				} else if (mBottomAreaF.getVisibility() == View.INVISIBLE) {
					mBottomAreaF.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * @Title: changeTitleAreaVisi
	 * @Description: 切换顶部标题按钮可见性
	 * @return: void
	 */
	private void changeTitleAreaVisi() {
		if (mTilteArea != null) {
			if (mTilteArea.getVisibility() == View.VISIBLE) {
				mTilteArea.setVisibility(View.INVISIBLE);
			} else if (mTilteArea.getVisibility() == View.INVISIBLE) {
				mTilteArea.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @Title: setTitleAreaInVisi
	 * @Description: 设定顶部标题不可见
	 * @return: void
	 */
	private void setTitleAreaInVisi() {
		if (mTilteArea != null
				&& mTilteArea.getVisibility() == View.VISIBLE) {
			mTilteArea.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @Title: setTitleAreaVisi
	 * @Description: 设定顶部标题可见
	 * @return: void
	 */
	private void setTitleAreaVisi() {
		if (mTilteArea != null
				&& mTilteArea.getVisibility() == View.INVISIBLE) {
			mTilteArea.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @Title: getProgressBarTotalWidth
	 * @Description: 获取进度条总长度
	 * @return
	 * @return: int
	 */
	private int getProgressBarTotalWidth() {		
		// Width of the progress bar of the current mode; seekTo divides the touch x by it.
		return mScreenMode == 1 ? mProgressBarF.getWidth() : mProgressBarS.getWidth();
	}

	/**
	 * @Title: updataUi
	 * @Description: 更新UI
	 * @param currentTime
	 * @param totalTime
	 * @return: void
	 */
	private void updataUi(final long currentTime, final long totalTime) {

		// Times are in milliseconds: 75000 ms gives minute 1 and second 15, shown as 01:15;
		// minutes are not wrapped at 60.
		final int curSeconds = (int) (currentTime / 1000 % 60);
		final int curMinute = (int) (currentTime / 1000 / 60);

		final int totalSeconds = (int) (totalTime / 1000 % 60);
		final int totalMinute = (int) (totalTime / 1000 / 60);

		if (mScreenMode == 1) {
			if (mCurrentTimeTxtF != null) {
				// Labels and progress are set in a posted Runnable, so calls from the update
				// thread change the views on the view's own thread.
				mCurrentTimeTxtF.post(new Runnable() {

					@Override
					public void run() {
						// Values under 10 get a leading zero.
						mCurrentTimeTxtF.setText(((curMinute) < 10 ? ("0" + curMinute) : (curMinute)) + ":" + ((curSeconds) < 10 ? ("0" + curSeconds) : (curSeconds)));

						double persent = 0.0;
						if (totalTime == 0) {
							persent = 0;
						} else {
							persent = (double) currentTime / totalTime;
						}
						// The position is the bar width times the played share: 15000 of 60000 ms
						// on a 400 px bar gives 100; a total of 0 is treated as 0% so nothing is
						// divided by zero.
						int totalwidth = mProgressBarF.getWidth();
						mProgressBarF.setPos((int) (totalwidth * persent));
						mAllTimeTxtF.setText(((totalMinute) < 10 ? ("0" + totalMinute) : (totalMinute)) + ":" + ((totalSeconds) < 10 ? ("0" + totalSeconds) : (totalSeconds)));
					}
				});
			}
		} else {
			if (mTimeTxtS != null) {
				mTimeTxtS.post(new Runnable() {

					@Override
					public void run() {
						// Small mode shows both times in one label separated by a backslash, for
						// example 01:15\02:30.
						mTimeTxtS.setText(((curMinute) < 10 ? ("0" + curMinute)
								: (curMinute))
								+ ":"
								+ ((curSeconds) < 10 ? ("0" + curSeconds)
										: (curSeconds))
								+ "\\"
								+ ((totalMinute) < 10 ? ("0" + totalMinute)
										: (totalMinute))
								+ ":"
								+ ((totalSeconds) < 10 ? ("0" + totalSeconds)
										: (totalSeconds)));

						double persent = totalTime == 0 ? 0 : (double) currentTime / totalTime;
						int totalwidth = mProgressBarS.getWidth();
						mProgressBarS.setPos((int) (totalwidth * persent));
					}
				});
			}
		}
	}

	/**
	 * Posts each frame FrameManager returns for this time to mHandler, with the frame's command as
	 * arg1; the update thread calls it, and the drawing then happens on the handler's thread.
	 */
	public void playFrame(long time) {

		Message msg;
		if (mFrameManager != null) {
			List<MFrame> mfs = mFrameManager.getPlayAbleFrame(time);
			int len = mfs.size();
			for (int i = 0; i < len; i++) {
				MFrame mf = mfs.get(i);
				// A null frame or payload ends the loop, so later frames for this time are not
				// posted.
				if (mf == null || mf.getBytes() == null) {
					return;
				}

				msg = new Message();
				msg.arg1 = mf.getCmd();
				msg.obj = mf;

				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Single-frame variant used by screenSeekTo; a null frame or payload is dropped.
	 */
	public void playFrame(MFrame mf) {
		if (mf == null || mf.getBytes() == null) {
			return;
		}

		Message msg = new Message();
		msg.arg1 = mf.getCmd();
		msg.obj = mf;

		mHandler.sendMessage(msg);
	}

	// 页面处理
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Messages with arg1 11 carry no object, so mf is null then and is not used.
			MFrame mf = (MFrame) msg.obj;
			switch (msg.arg1) {
			// Command 3 hands the raw bytes to the page change on the drawing area.
			case 3:	// 翻页
				mVideoGroupView.remotePagaChange(mf.getBytes());
				break;
			// Command 2 parses the bytes into a packet holding an image URL, caches that image to
			// disk on a new thread and draws it when the cache listener fires.
			case 2:	// 绘制图片
				DrawImagePacket drawImagePacket = new DrawImagePacket();
				drawImagePacket.setDataBytes(mf.getBytes());

				// 解析绘图数据流
				drawImagePacket.parse();

				// 执行绘图
				// 0.获取SD卡地址
				// 1.将加载的图片缓存到SD卡
				String url = drawImagePacket.getUrl();
				// 经图片url进行hash运算得到图片名，图片名格式：imageName.jpg
				String filename = BitmapRecycler.hashKeyForDisk(url) + ".jpg";
				
				// mkdir creates only the last directory level of the path.
				File cacheDir = new File(mCachePath);
				if (!cacheDir.exists()) {
					cacheDir.mkdir();
				}

				// 2.加载网络图片
				ImageCacheRunnable imageCacheRunnable = new ImageCacheRunnable(url, mCachePath, filename);
				// The listener keeps the frame so the draw call receives its original bytes
				// together with the bitmap.
				OnImageCacheListener onImageCacheListener = new OnImageCacheListener(mf);
				imageCacheRunnable.setOnCachedListener(onImageCacheListener);
				new Thread(imageCacheRunnable).start();
				break;
			// Sent by TimeTask once its countdown reaches 0.
			case 11:	// 面板自动隐藏
				setTitleAreaInVisi();
				setBottomAreaInVisi();

				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	// 非本地文件拉取
	@SuppressLint("HandlerLeak")
	private Handler mFetchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {
			case FetchRemoteFileToCacheRunnable.FETCH_FINISHED:	// 远程注解文件拉取完成

				// A FrameManager may already exist; the fetched bytes are appended to it and
				// parsed.
				if (mFrameManager == null) {
					mFrameManager = new FrameManager();
				}

				mFrameManager.put((byte[]) msg.obj);

				mFrameManager.parse();

				// Marks the frames as ready so the update thread can begin once audio is prepared
				// too, and fires the same event the local path fires after loading.
				mIsLoadedResource = true;

				if (mOnPlayerStatusChangeListener != null) {
					BaseEvent event = new BaseEvent(16, null);
					mOnPlayerStatusChangeListener.onPlayerStatusChange(event);
				}

				break;

			default:
				break;
			}
		}

	};

	// 在线图片加载，针对绘图指令的处理
	private class OnImageCacheListener implements ImageCacheRunnable.OnCachedListener {
		
		private MFrame mf;

		public OnImageCacheListener(MFrame mf) {
			super();
			this.mf = mf;
		}

		@Override
		public void onCached(final Bitmap bitmap) {
			// The draw is posted to the drawing area, so remoteImageDraw runs on its thread and
			// not on the cache thread that produced the bitmap.
			mVideoGroupView.post(new Runnable() {

				@Override
				public void run() {
					mVideoGroupView.remoteImageDraw(mf.getBytes(), bitmap);
				}
			});
		}
	}

}
