/*
 * Hosts a paged whiteboard: one PageView child holds the current page's image view and drawing
 * layer, and the methods here create, rebuild and switch pages and forward drawing state to them.
 * Page changes can come from local calls, a two-finger vertical swipe, or parsed remote packets.
 * Every path ends in drawPage, which creates pages past the end and rebuilds earlier ones from
 * PageView's caches. Drawing settings live in a shared DrawStateObservable, and each new TuyaView
 * or TouchScaleImageView is registered with it and sent the current status. Image placement is
 * packed into DrawImagePacket objects and reported to the registered listeners with numeric event
 * codes.
 */
package net.ralrivel.dayi.whiteboard.components.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import net.ralrivel.dayi.whiteboard.components.R;
import net.ralrivel.dayi.whiteboard.components.common.DrawImagePacket;
import net.ralrivel.dayi.whiteboard.components.common.ImageInfo;
import net.ralrivel.dayi.whiteboard.components.common.PageChangePacket;
import net.ralrivel.dayi.whiteboard.components.common.PenPacket;
import net.ralrivel.dayi.whiteboard.components.listener.ICurrentImageInfoListener;
import net.ralrivel.dayi.whiteboard.components.listener.IDrawImageListener;
import net.ralrivel.dayi.whiteboard.components.listener.IFixCurrentImageListener;
import net.ralrivel.dayi.whiteboard.components.listener.IMultiTouchListener;
import net.ralrivel.dayi.whiteboard.components.listener.IPageChangeListener;
import net.ralrivel.dayi.whiteboard.components.listener.IPenDrawListener;
import net.ralrivel.dayi.whiteboard.components.listener.IZoomOrMoveListener;
import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;
import net.ralrivel.dayi.whiteboard.components.observer.DrawStateObservable;
import net.ralrivel.dayi.whiteboard.components.observer.MultiTouchObserver;
import net.ralrivel.dayi.whiteboard.components.observer.PenDrawObserver;
import net.ralrivel.dayi.whiteboard.components.observer.ZoomOrMoveObserver;
import net.ralrivel.dayi.whiteboard.components.util.UiUtil;

public class VideoGroupView extends FrameLayout {



	/**
	 * Set as this view's background in init.
	 */
	public static final int BACKGROUND_COLOR = Color.parseColor("#218868");

	/**
	 * Holds the raw page number last passed to toPage, before clamping; a request for -1 is stored
	 * as -1 while the page shown stays at 0 or more.
	 */
	private int drawingPageIndex;// 上一次的手动更新的页码

	/** 屏幕宽度 */
	private int mScreenWidth;

	/** 屏幕高度 */
	private int mScreenHeight;

	/** 原来屏幕宽度 */
	private int mOldScreenWidth;

	/** 原来屏幕高度 */
	private int mOldScreenHeight;
	
	/** 当前页数 */
	public int currentPageNum;

	/** 总页数 */
	public int mPageCount;

	/**
	 * Kept from the constructor.
	 */
	private AttributeSet  mAttributeSet;

	/**
	 * Read from the IsVideoMode XML attribute. It hides the single-finger tip in onDraw and gives
	 * each new page a half-size canvas.
	 */
	private boolean isVideoMode = false;

	private Context mContext;

	/**
	 * Built with this view and attached to each new TuyaView.
	 */
	private MultiTouchObserver mMultiTouchObserver;

	/** 观察者：绘图状态观察者 */
	private DrawStateObservable mDrawStateObservable;

	/** 笔触状态观察者 */
	private PenDrawObserver mPenDrawObserver;

	/** 缩放和拖动状态观察者 */
	private ZoomOrMoveObserver mZoomOrMoveObserver;

	/**
	 * The single container that holds the current page's views; it is reused for every page
	 * instead of one view per page.
	 */
	private PageView mPageView;

	/** 跳页事件监听 */
	private IPageChangeListener mIPageChangeListener;

	private IDrawImageListener mIDrawImageListener;

	private IZoomOrMoveListener mZoomOrMoveListener;

	private IMultiTouchListener mMultiTouchListener;

	private IFixCurrentImageListener mFixCurrentImageListener;

	private ICurrentImageInfoListener mCurrentImageInfoListener;

	private Drawable mSinglefingertipDrawable;

	/**
	 * Two-finger positions laid out as x0, y0, x1, y1. They are recorded on pointer down and up,
	 * and ACTION_MOVE measures swipe distance from them.
	 */
	private float[] points;

	/**
	 * Cleared when a page is drawn or an image is fixed; onDraw paints the tip only while this is
	 * true and video mode is off.
	 */
	private boolean isShowSinglefingerTip = false;
	
	/**
	 * Passed to every new TuyaView in createPage.
	 */
	private boolean isTuyaViewDrawable = false;
	
	/**
	 * Copied onto each new TuyaView and each DrawImagePacket built in createImage.
	 */
	private long mQid;
	
	private Drawable mFingerDrawable;
	@SuppressLint("Recycle")
	public VideoGroupView(Context context, AttributeSet attr) {
		// Passes a default style attribute of 0, so only the XML attributes and the theme apply.
		super(context, attr, 0);
		this.mContext = context;
		this.mAttributeSet = attr;
		TypedArray typedarray = context.obtainStyledAttributes(attr, R.styleable.videotag);
		// Video mode must be read before init, because init creates the first page and createPage
		// checks it.
		isVideoMode = typedarray.getBoolean(R.styleable.videotag_IsVideoMode, false);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The order matters: createNewPage at the end needs the observables, the observers and
		// mPageView to exist first.
		this.setBackgroundColor(BACKGROUND_COLOR);
		mDrawStateObservable = new DrawStateObservable();
		mPenDrawObserver = new PenDrawObserver();
		mZoomOrMoveObserver = new ZoomOrMoveObserver();
		points = new float[4];
		mMultiTouchObserver = new MultiTouchObserver(VideoGroupView.this);
		if (mPageView == null) {
			mPageView = new PageView(mContext);
			LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPageView.setLayoutParams(flp);
			addView(mPageView);
		}
		mSinglefingertipDrawable = getResources().getDrawable(R.drawable.singlefingertip);
		mFingerDrawable  =  getResources().getDrawable(R.drawable.finger);
		// Creates page 0, so mPageCount becomes 1 and currentPageNum stays 0.
		createNewPage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 视频模式不显示单指提示图片
		if (!isVideoMode) {
			if (isShowSinglefingerTip) {
				mSinglefingertipDrawable.draw(canvas);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/** 跳转下一页 */
	public void nextPage() {
		toPage(currentPageNum + 1);
	}

	/** 跳转上一页 */
	public void prePage() {
		toPage(currentPageNum - 1);
	}

	/**
	 * <h1>跳转制定页</h1>
	 * 
	 * @param pageNum
	 */
	public void toPage(int pageNum) {
		// The raw value is recorded before clamping and before the same-page check, so it changes
		// even when no page switch happens.
		drawingPageIndex = pageNum;
		if (pageNum < 0) {
			pageNum = 0;
		}
		// After clamping, a request for -1 while on page 0 returns here.
		if (pageNum == currentPageNum) {
			return;
		}
		// A failing drawPage is only logged. The page-change event below still fires, while
		// currentPageNum keeps its old value.
		try {
			drawPage(pageNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mIPageChangeListener != null) {
			// Event code 3 with no payload; remotePagaChange sends the same code with the parsed
			// packet.
			BaseEvent e = new BaseEvent(3, null);
			mIPageChangeListener.onPageChange(e);
		}

	}

	/**
	 * <h1>绘制页面</h1>
	 * <h1>如果页面不存在需要做页面重建动作</h1>
	 * 
	 * @param pageNum
	 * @throws Exception
	 */
	public synchronized void drawPage(int pageNum) throws Exception {

		// Refuses negative pages and jumps more than 10 pages past the current count. For example,
		// with mPageCount 3, page 13 passes (13 - 3 = 10) and page 14 throws.
		if (pageNum - mPageCount > 10 || pageNum < 0) {
			throw new Exception("page num over");
		}
		isShowSinglefingerTip = false;
		// A page number equal to mPageCount is the next new page, so it is appended with one
		// createNewPage call.
		if (pageNum == mPageCount) {
			createNewPage();
		} else if (pageNum > mPageCount) {
			// The loop bound is read once, so pageNum - mPageCount + 1 pages are appended. For
			// example, with mPageCount 3 and pageNum 5, pages 3, 4 and 5 are created and
			// mPageCount ends at 6.
			for (int i = mPageCount; i <= pageNum; i++) {
				createNewPage();
			}
		} else {
			// 已经在传入页面上了,直接return
			if (pageNum == currentPageNum) {
				return;
			}
			// An existing page is rebuilt from PageView's image and pen caches.
			reBuildPage(pageNum);
		}
		// Updated only after the page exists, so a thrown exception above leaves the previous page
		// number in place.
		currentPageNum = pageNum;
		mPageView.setCurrentPageNum(currentPageNum);
		

	}

	/**
	 * <h1>新建页面</h1>
	 */
	private synchronized void createNewPage() {
		// The count is raised first, so the new page's index is the old count. For example, count
		// 2 becomes 3 and page 2 is created.
		mPageCount++;
		createPage(mPageCount - 1);
	}

	/**
	 * <h1>创建页面</h1>
	 * 
	 * @param pageNum
	 */
	private synchronized void createPage(int pageNum) {
		// The outgoing page's views are unregistered before recyclePage, so the shared observable
		// stops sending status to views that are no longer shown.
		TuyaView oldTuyaView = mPageView.getTuyaView();
		if (oldTuyaView != null) {
			mDrawStateObservable.deleteObserver(oldTuyaView);
		}
		mDrawStateObservable.deleteObserver(mPageView.getTouchScaleImageView());
		mPageView.recyclePage();
		TuyaView tuyaView = new TuyaView(mContext, null);
		tuyaView.setDrawable(isTuyaViewDrawable);
		mDrawStateObservable.addObserver(tuyaView);
		// Sends the current pen, eraser and zoom state right away, so the new page matches
		// settings chosen earlier instead of waiting for the next change.
		tuyaView.update(null, mDrawStateObservable.getDrawStatus());
		tuyaView.setPageNum(pageNum);
		tuyaView.setQid(mQid);
		tuyaView.addPenDrawObserver(mPenDrawObserver);
		tuyaView.addMultiTouchObserver(mMultiTouchObserver);
		tuyaView.setVideoMode(isVideoMode);

			
		if (isVideoMode) {
			// In video mode the canvas takes the long side as width and the short side as height,
			// at half size. For example, a 1080x1920 display gives initCanvas(960, 540, 0.5f).
			int widthPixels = UiUtil.getDisplayMetrics(mContext).widthPixels;
			int heightPixels = UiUtil.getDisplayMetrics(mContext).heightPixels;
			// 长边作宽、短边作高，按一半尺寸初始化画布
			int longSide = widthPixels > heightPixels ? widthPixels : heightPixels;
			int shortSide = widthPixels < heightPixels ? widthPixels : heightPixels;
			tuyaView.initCanvas(longSide * 1 / 2, shortSide * 1 / 2, 0.5f);
		}
		mPageView.setCurrentPageNum(pageNum);
		TouchScaleImageView defaultImageView = new TouchScaleImageView(mContext);
		defaultImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The image view is added before the TuyaView, so in the FrameLayout the drawing layer
		// sits above the image.
		mPageView.addView(defaultImageView);
		mPageView.addView(tuyaView);
		
	}

	/**
	 * <h1>重建页面数据</h1>
	 * <h1>图片和笔画重绘</h1>
	 * 
	 * @param pageNum
	 */
	public void reBuildPage(int pageNum) {
		// When the page is already current its views are kept, and only the cached data is applied
		// again.
		if (currentPageNum != pageNum) {
			createPage(pageNum);
		}
		List<ImageInfo> imageCache = mPageView.getPageImageInfoCache(pageNum);
		if (imageCache != null) {
			// Only the first cached image of the page is restored.
			if (imageCache.size() > 0) {
				DrawImagePacket drawImagePacket = imageCache.get(0).getDrawImagePacket();
				if (drawImagePacket != null) {
					int left = drawImagePacket.getLeft();
					int top = drawImagePacket.getTop();
					int width = drawImagePacket.getImageWidth();
					int height = drawImagePacket.getImageHeight();

					// 从缓存数据中取图片
					createImage(null, null, pageNum, left, top, width, height, drawImagePacket.getAngle(), drawImagePacket.getUrl(), true);
					TouchScaleImageView touchScaleImageView = mPageView.getTouchScaleImageView();
					if (touchScaleImageView != null) {
						touchScaleImageView.setShowTipText(false);
						touchScaleImageView.setDrawImagePacket(imageCache.get(0).getDrawImagePacket());
						touchScaleImageView.setImageCacheKey(imageCache.get(0).getCachePath());				
						touchScaleImageView.reBuild();
					}				
				}

			}
			// Cached strokes are replayed only when the page's image cache is not null.
			List<PenPacket> penPackets = mPageView.getPagePacketsCache(pageNum);
			TuyaView tuyaView = mPageView.getTuyaView();
			// Strokes are replayed only when the list is not empty; an empty list leaves the fresh
			// TuyaView blank.
			if (tuyaView != null && !penPackets.isEmpty()) {
				tuyaView.setmPackets(penPackets);
				tuyaView.reBuild();
			}
		}
		
		

	}

	/**
	 * <h1>根据图片路径进行重新绘图</h1>
	 * 
	 * @param imageUri
	 * @param pageIndex
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void drawImg(Uri imageUri, int pageIndex, int left, int top, int width, int height, int angle, String remoteUrl,
			boolean isRemote) {
		// A private overload that just passes the URI through to createImage.
		createImage(imageUri, null, pageIndex, left, top, width, height, angle, remoteUrl, isRemote);

	}

	/**
	 * The public entry for local images. It uses angle 0 and isRemote false.
	 */
	public void drawImg(Bitmap bitmap, int pageIndex, int left, int top, int width, int height,String  remoteUrl) {
		createImage(null, bitmap, pageIndex, left, top, width, height, 0, remoteUrl,false);
	}

	/**
	 * <h1>根据BITMAP进行重新绘图</h1>
	 * 
	 * @param bitmap
	 * @param pageIndex
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param isRemote
	 */
	private void drawImg(Bitmap bitmap, int pageIndex, int left, int top, int width, int height, int angle, String remoteUrl,
			boolean isRemote) {
		// The bitmap variant used by remoteImageDraw with the sender's angle.
		createImage(null, bitmap, pageIndex, left, top, width, height, angle, remoteUrl, isRemote);
	}

	/**
	 * <h1>删除当前页面图片</h1>
	 */
	public void deleteCurrentImage() {
		// Removes only the first TouchScaleImageView found among the page's children.
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mPageView.getChildAt(i) instanceof TouchScaleImageView) {
				TouchScaleImageView touchScaleImageView = (TouchScaleImageView) mPageView.getChildAt(i);
				mPageView.removeView(touchScaleImageView);
				break;
			}

		}
	}

	/**
	 * <h1>固定当前页面图片</h1>
	 */
	private void onFixedCurrentImage() {
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mPageView.getChildAt(i) instanceof TouchScaleImageView) {
				TouchScaleImageView touchScaleImageView = (TouchScaleImageView) mPageView.getChildAt(i);
				DrawImagePacket drawImagePacket = touchScaleImageView.getDrawImagePacket();
				// When recording, the time is the number of milliseconds since recording started;
				// otherwise the packet keeps the time it already had.
				if (mDrawStateObservable.getDrawStatus().getStartRecoringTime() > 0) {
					drawImagePacket.setTime((int) (System.currentTimeMillis() - mDrawStateObservable.getDrawStatus().getStartRecoringTime()));
				}
				// Reads the final size and position back from the layout params that createImage
				// set, using the left and top margins as the position.
				drawImagePacket.setImageWidth(touchScaleImageView.getLayoutParams().width);
				drawImagePacket.setImageHeight(touchScaleImageView.getLayoutParams().height);
				drawImagePacket.setLeft(((MarginLayoutParams) touchScaleImageView.getLayoutParams()).leftMargin);
				drawImagePacket.setTop(((MarginLayoutParams) touchScaleImageView.getLayoutParams()).topMargin);
				isShowSinglefingerTip = false;
				if (mFixCurrentImageListener != null) {
					// Event code 10 carries the updated packet to the fix-image listener.
					BaseEvent e = new BaseEvent(10, drawImagePacket);
					mFixCurrentImageListener.onFixCurrentImage(e, true);
				}
				break;

			}

		}
	}

	private void onFixedCurrentImage(int width, int height, int left, int top) {
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mPageView.getChildAt(i) instanceof TouchScaleImageView) {
				TouchScaleImageView touchScaleImageView = (TouchScaleImageView) mPageView.getChildAt(i);
				DrawImagePacket drawImagePacket = touchScaleImageView.getDrawImagePacket();
				if (mDrawStateObservable.getDrawStatus().getStartRecoringTime() > 0) {
					drawImagePacket.setTime((int) (System.currentTimeMillis() - mDrawStateObservable.getDrawStatus().getStartRecoringTime()));
				}
				// Stores left + width and top + height as the image size, unlike the other
				// overload, which uses the layout width and height.
				drawImagePacket.setImageWidth(left + width);
				drawImagePacket.setImageHeight(top + height);
				drawImagePacket.setLeft(left);
				drawImagePacket.setTop(top);
				isShowSinglefingerTip = false;
				if (mFixCurrentImageListener != null) {
					BaseEvent e = new BaseEvent(10, drawImagePacket);
					mFixCurrentImageListener.onFixCurrentImage(e, true);
				}
				break;

			}

		}
	}

	/**
	 * <h1>获取当前页面图片信息</h1>
	 * <p>
	 * 调用此方法后，将返回当前图片信息
	 * </p>
	 */
	private void onCurrentImageInfo() {
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mPageView.getChildAt(i) instanceof TouchScaleImageView) {
				TouchScaleImageView touchScaleImageView = (TouchScaleImageView) mPageView.getChildAt(i);
				DrawImagePacket drawImagePacket = touchScaleImageView.getDrawImagePacket();
				if (mDrawStateObservable.getDrawStatus().getStartRecoringTime() > 0) {
					drawImagePacket.setTime((int) (System.currentTimeMillis() - mDrawStateObservable.getDrawStatus().getStartRecoringTime()));
				}
				// Uses the view's laid-out bounds (getWidth, getLeft and so on) instead of its
				// layout params, so the result reflects the last layout pass.
				drawImagePacket.setImageWidth(touchScaleImageView.getWidth());
				drawImagePacket.setImageHeight(touchScaleImageView.getHeight());
				drawImagePacket.setLeft(touchScaleImageView.getLeft());
				drawImagePacket.setTop(touchScaleImageView.getTop());
				isShowSinglefingerTip = false;
				if (mCurrentImageInfoListener != null) {
					// Event code 23 reports the image's current state.
					BaseEvent e = new BaseEvent(23, drawImagePacket);
					mCurrentImageInfoListener.onImageInfo(e);
				}
				break;

			}

		}
	}

	/**
	 * 创建图片
	 * 
	 * @param imageUri
	 * @param bitmap
	 * @param pageIndex
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 * @param isRemote
	 */
	private void createImage(Uri imageUri, Bitmap bitmap, int pageIndex, int left, int top, int width, int height, int angle, String remoteUrl,
			boolean isRemote) {
		TouchScaleImageView iv = mPageView.getTouchScaleImageView();
		// The image view is registered with the observable and sent the current status, like a new
		// TuyaView in createPage.
		mDrawStateObservable.addObserver(iv);
		iv.update(null, mDrawStateObservable.getDrawStatus());
		iv.addZoomOrMoveObserver(mZoomOrMoveObserver);
		// 封装绘图包
		DrawImagePacket drawImagePacket = new DrawImagePacket();

		if (mDrawStateObservable.getDrawStatus().getStartRecoringTime() > 0) {
			drawImagePacket.setTime((int) (System.currentTimeMillis() - mDrawStateObservable.getDrawStatus().getStartRecoringTime()));
		}
		// The packet's page number is pageIndex, the same key the page cache below uses.
		drawImagePacket.setPageNum(pageIndex);		
		// The sender's view size is stored so a receiver can rescale coordinates; remoteImageDraw
		// divides its own size by these values.
		drawImagePacket.setScreenWidth(getWidth());
		drawImagePacket.setScreenHeight(getHeight());
		drawImagePacket.setImageWidth(width);
		drawImagePacket.setImageHeight(height);
		drawImagePacket.setLeft(left);
		drawImagePacket.setTop(top);
		drawImagePacket.setAngle(angle);
		drawImagePacket.setQid(mQid);		
		// An empty or null URL leaves whatever URL the new packet holds by default.
		if (remoteUrl != null && !"".equals(remoteUrl)) {			
			drawImagePacket.setUrl(remoteUrl);
		}
		iv.setDrawImagePacket(drawImagePacket);
		// The packet's URL doubles as the image cache key that reBuildPage reads back later.
		iv.setImageCacheKey(drawImagePacket.getUrl());
		if (imageUri != null) {
			iv.setImageURI(imageUri);
		} else if (bitmap != null) {			
			iv.setImageBitmap(bitmap);
		}
		// 为页面缓存一份图片信息
		mPageView.updateImageInfo(pageIndex, drawImagePacket, drawImagePacket.getUrl());

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, height);
		// The right and bottom margins are set too, but with TOP|LEFT gravity only the left and
		// top margins place the view.
		flp.setMargins(left, top, left + width, top + height);
		flp.gravity = Gravity.TOP | Gravity.LEFT;
		iv.setLayoutParams(flp);

		// Runs after the layout params are set, so the fix event reports the width, height, left
		// and top passed in here.
		onFixedCurrentImage();
		if (mIDrawImageListener != null) {
			// The fix event (10) is sent first, then the draw event (5), both with the same
			// packet.
			BaseEvent e = new BaseEvent(5, drawImagePacket);
			mIDrawImageListener.onDrawImage(e);
		}

	}

	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The raw action is compared without masking, so the pointer-index bits are part of the
		// value. The second finger going down matches ACTION_POINTER_2_DOWN.
		int action = event.getAction();

		// 如果主体View的点击事件处理始终返回为false，那么其子图片可以被成功点击拖动，因为事件后续序列是从子图片开始的
		if (event.getPointerCount() == 2) {
			float x0, y0, x1, y1;
			try {
				x0 = event.getX(event.getPointerId(0));
				y0 = event.getY(event.getPointerId(0));
				x1 = event.getX(event.getPointerId(1));
				y1 = event.getY(event.getPointerId(1));
			} catch (Exception e) {
				return false;
			}
			switch (action) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				points[0] = x0;
				points[1] = y0;
				points[2] = x1;
				points[3] = y1;
				sendMultiTouchEvent();
				// Returning false on down and up lets the child views keep receiving the gesture.
				return false;
			case MotionEvent.ACTION_POINTER_UP:
				points[2] = x1;
				points[3] = y1;
				points[0] = x0;
				points[1] = y0;
				return false;
			case MotionEvent.ACTION_POINTER_2_UP:
				points[0] = x0;
				points[1] = y0;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dy0 = y0 - points[1];
				float dy1 = y1 - points[3];
				// Both fingers must move more than 60 px in the same vertical direction from the
				// recorded points. For example, y0 going from 100 to 170 (dy0 = 70) with y1 also
				// down by more than 60 goes to the previous page; both up by more than 60 goes to
				// the next page.
				if (dy0 > 60 && dy1 > 60) {
					prePage();
					// Returning true takes over the rest of the gesture from the children.
					return true;
				} else if (dy0 < -60 && dy1 < -60) {
					nextPage();
					return true;
				}
				return false;

			}

		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every event that reaches this view, so the gesture keeps arriving here once the
		// children decline it.
		return true;
	}

	/**
	 * <h1>外观绘图<h1>
	 * <p>
	 * 传入PenPacket进行外观绘图
	 * </p>
	 * 
	 * @param penPacket
	 */
	public void remotePenDraw(PenPacket penPacket) {
		// Switches to the stroke's page first, so the stroke lands on the right TuyaView.
		toPage(penPacket.getPageNum());
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Only the first TuyaView child draws the remote stroke.
			if (mPageView.getChildAt(i) instanceof TuyaView) {
				TuyaView tuyaView = (TuyaView) mPageView.getChildAt(i);
				tuyaView.remoteDraw(penPacket);
				break;
			}
		}

	}

	/**
	 * <h1>外观跳页<h1>
	 * <p>
	 * 传入字节数组进行跳页
	 * </p>
	 * 
	 * @param data
	 */
	public void remotePagaChange(byte[] data) {
		PageChangePacket pageChangePacket = new PageChangePacket();
		pageChangePacket.setDataBytes(data);
		// The packet must be parsed before getJumpToPageNum is read.
		pageChangePacket.parse();
		try {
			// Calls drawPage directly, so drawingPageIndex is not updated and an out-of-range page
			// is silently ignored.
			drawPage(pageChangePacket.getJumpToPageNum());
		} catch (Exception e) {

		}

		if (mIPageChangeListener != null) {
			// The listener gets the parsed packet with code 3 whether or not the page changed.
			BaseEvent e = new BaseEvent(3, pageChangePacket);
			mIPageChangeListener.onPageChange(e);
		}
	}

	/**
	 * <h1>外观贴图<h1>
	 * <p>
	 * 传入字节数组和位图进行外观绘图
	 * </p>
	 * 
	 * @param data
	 * @param bitmap
	 */
	public void remoteImageDraw(byte[] data, Bitmap bitmap) {
		DrawImagePacket drawImagePacket = new DrawImagePacket();
		drawImagePacket.setDataBytes(data);
		drawImagePacket.parse();
		int pageNum = drawImagePacket.getPageNum();
		// The image that is currently shown is reported (event 23) before any page switch or new
		// image replaces it.
		onCurrentImageInfo();
		if (pageNum != currentPageNum) {
			try {
				drawPage(pageNum);
			} catch (Exception e) {

			}
		}
		// Scales from the sender's view size to this view's. For example, a sender 1280 wide and
		// this view 1920 wide give scaleX 1.5, so left 100 becomes 150.
		float scaleX = (float) getWidth() / (float) drawImagePacket.getScreenWidth();
		float scaleY = (float) getHeight() / (float) drawImagePacket.getScreenHeight();
		// Uses currentPageNum, which equals the packet's page only if drawPage succeeded.
		drawImg(bitmap, currentPageNum, (int) (drawImagePacket.getLeft() * scaleX), (int) (drawImagePacket.getTop() * scaleY),
				(int) (drawImagePacket.getImageWidth() * scaleX), (int) (drawImagePacket.getImageHeight() * scaleY), drawImagePacket.getAngle(),
				drawImagePacket.getUrl(), true);

	}

	/**
	 * <h1>外观贴图<h1>
	 * <p>
	 * 传入字节数组和URI进行外观绘图
	 * </p>
	 * 
	 * @param data
	 * @param imageUri
	 */
	public void remoteImageDraw(byte[] data, Uri imageUri) {
		DrawImagePacket drawImagePacket = new DrawImagePacket();
		drawImagePacket.setDataBytes(data);
		drawImagePacket.parse();
		int pageNum = drawImagePacket.getPageNum();
		// Unlike the bitmap overload, this one does not report the current image first.
		if (pageNum != currentPageNum) {
			try {
				drawPage(pageNum);
			} catch (Exception e) {

			}
		}
		float scaleX = (float) getWidth() / (float) drawImagePacket.getScreenWidth();
		float scaleY = (float) getHeight() / (float) drawImagePacket.getScreenHeight();
		drawImg(imageUri, currentPageNum, (int) (drawImagePacket.getLeft() * scaleX), (int) (drawImagePacket.getTop() * scaleY),
				(int) (drawImagePacket.getImageWidth() * scaleX), (int) (drawImagePacket.getImageHeight() * scaleY), drawImagePacket.getAngle(), null, true);

	}

	/**
	 * 设置绘图状态
	 * 
	 * @param zoomOrDraw
	 */
	public void setZoomOrDraw(int zoomOrDraw) {
		mDrawStateObservable.setZoomOrDraw(zoomOrDraw);
		// Each state setter updates the observable, then pushes the whole status to every
		// registered page view.
		mDrawStateObservable.notifyObservers(mDrawStateObservable.getDrawStatus());
	}

	/**
	 * 设置笔触大小
	 * 
	 * @param penSize
	 */
	public void setPenSize(int penSize) {
		mDrawStateObservable.setPenSize(penSize);
		mDrawStateObservable.notifyObservers(mDrawStateObservable.getDrawStatus());
	}

	/**
	 * 设置笔触颜色
	 * 
	 * @param penColor
	 */
	public void setPenColor(int penColor) {
		mDrawStateObservable.setPenColor(penColor);
		mDrawStateObservable.notifyObservers(mDrawStateObservable.getDrawStatus());
	}

	/**
	 * 设置画笔或者橡皮擦
	 * 
	 * @param penOrEraser
	 */
	public void setPenOrEraser(int penOrEraser) {
		mDrawStateObservable.setPenOrEraser(penOrEraser);
		mDrawStateObservable.notifyObservers(mDrawStateObservable.getDrawStatus());
	}

	/**
	 * 设置橡皮擦大小
	 * 
	 * @param eraserSize
	 */
	public void setEraserSize(int eraserSize) {
		mDrawStateObservable.setEraserSize(eraserSize);
		mDrawStateObservable.notifyObservers(mDrawStateObservable.getDrawStatus());
	}

	/**
	 * <h1>开始录制<h1>
	 * <p>
	 * 设置开始录制时间
	 * </p>
	 * 
	 * @return
	 */
	public int startRecording() {
		// Returns 0 on success and -1 if setting or notifying throws.
		int flag = -1;
		try {
			// A start time above zero is what createImage and the fix and info methods check
			// before stamping elapsed time on packets.
			mDrawStateObservable.setStartRecordingTime(System.currentTimeMillis());
			mDrawStateObservable.notifyObservers(mDrawStateObservable.getDrawStatus());
			flag = 0;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * <h1>结束录制<h1>
	 * <p>
	 * 结束录制
	 * </p>
	 * 
	 * @return
	 */
	public int stopRecording() {
		int flag = -1;
		try {
			// Zero turns time stamping off for packets built later.
			mDrawStateObservable.setStartRecordingTime(0);
			mDrawStateObservable.notifyObservers(mDrawStateObservable.getDrawStatus());
			flag = 0;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * <h1>旋转图片<h1>
	 * <p>
	 * 旋转图片
	 * </p>
	 * 
	 * @param angle
	 */
	public void rotationImg(float angle) {
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mPageView.getChildAt(i) instanceof TouchScaleImageView) {
				TouchScaleImageView touchScaleImageView = (TouchScaleImageView) mPageView.getChildAt(i);
				// Applies to every image child, because the loop has no break.
				touchScaleImageView.rotation(angle, false);
				DrawImagePacket drawImagePacket = touchScaleImageView.getDrawImagePacket();
				int packetAngle = drawImagePacket.getAngle();
				// The float angle is truncated to int, then wrapped once. For example, 300 + 90 =
				// 390 becomes 30, and -300 - 90 = -390 becomes -30.
				packetAngle = (int) (packetAngle + angle);
				if (packetAngle >= 360) {
					packetAngle = packetAngle - 360;
				} else if (packetAngle <= -360) {
					packetAngle = packetAngle + 360;
				}
				drawImagePacket.setAngle(packetAngle);
			}
		}
	}

	/**
	 * <h1>缩放图片<h1>
	 * <p>
	 * 缩放图片
	 * </p>
	 * 
	 * @param x
	 * @param y
	 */
	public void scaleImg(float x, float y) {
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mPageView.getChildAt(i) instanceof TouchScaleImageView) {
				TouchScaleImageView touchScaleImageView = (TouchScaleImageView) mPageView.getChildAt(i);
				// Scales every image child, not just the first.
				touchScaleImageView.scale(x, y);
			}
		}
	}

	/**
	 * <h1>图片信息<h1>
	 * <p>
	 * 获取图片
	 * </p>
	 * 
	 * @return
	 */
	public Bitmap getCurrentImgBitmap() {
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (mPageView.getChildAt(i) instanceof TouchScaleImageView) {
				TouchScaleImageView touchScaleImageView = (TouchScaleImageView) mPageView.getChildAt(i);
				// Reads only the first image child; a drawable that is not a BitmapDrawable would
				// fail the cast.
				BitmapDrawable bd = (BitmapDrawable) touchScaleImageView.getDrawable();
				return bd == null ? null : bd.getBitmap();
			}

		}
		return null;
	}

	/**
	 * 隐藏TOUCHSCALEIMAGEVIEW的TIPTEXT
	 */
	private void hiddenTsivTipText() {
		int childCount = mPageView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = mPageView.getChildAt(i);
			if (view instanceof TouchScaleImageView) {
				((TouchScaleImageView) view).setShowTipText(false);
			}
		}
	}

	/**
	 * <h1>检查xy坐标值是否在图片区域上<h1>
	 * <h1>如果在，那么返回false<h1>
	 * 
	 * @param x
	 * @param y
	 * @return true:不在图片上 false:图片上
	 */
	private boolean checkIsTuyaArea(int x, int y) {
		// Returns true unless the point lies inside a non-TuyaView child.
		boolean flag = true;
		int childCount = mPageView.getChildCount();
		// Walks the children from the topmost down to index 1 and skips drawing layers.
		for (int i = childCount - 1; i > 0; i--) {
			View view = mPageView.getChildAt(i);
			if (view instanceof TuyaView) {
				continue;
			}
			boolean isInside = isViewContains(view, x, y);
			if (isInside) {
				flag = false;
				break;
			}

		}
		return flag;
	}

	/**
	 * 
	 * <h1>检查xy坐标值是否在view区域上<h1>
	 * 
	 * @param view
	 * @param x
	 * @param y
	 * @return true:view上方 false:不在view上
	 **/
	private boolean isViewContains(View view, int x, int y) {

		if (view != null) {
			int left = view.getLeft();
			int top = view.getTop();
			int right = view.getRight();
			int bottom = view.getBottom();
			// The bounds are inclusive and in the parent's coordinates. For example, with left 10
			// and right 110, x = 110 counts as inside.
			if (x >= left && x <= right && y >= top && y <= bottom) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 多指触控发送事件
	 */
	private void sendMultiTouchEvent() {
		if (mMultiTouchListener != null) {
			// Event code 6 carries a placeholder object with no data.
			BaseEvent e = new BaseEvent(6, new Object());
			mMultiTouchListener.onMultiTouch(e);
		}
	}

	/**
	 * 清除VIEW所有数据
	 */
	public void clearAllPages() {
		// Unregisters the current views and recycles the page; mPageCount and currentPageNum keep
		// their values.
		mDrawStateObservable.deleteObserver(mPageView.getTuyaView());
		mDrawStateObservable.deleteObserver(mPageView.getTouchScaleImageView());
		mPageView.recyclePage();
	}

	/**
	 * 缩放所有图片
	 * 
	 * @param oldScreenWidth
	 * @param oldScreenHeight
	 */
	public void scaleAllImageViews(int oldScreenWidth, int oldScreenHeight) {
		TouchScaleImageView tsiv = mPageView.getTouchScaleImageView();
		if (tsiv != null) {
			float scaleX = 1.0f;
			// The ratio is new size over old size, with 1.0 if either side is 0. For example, a
			// width of 1920 with an old width of 1280 gives 1.5.
			if (mScreenWidth != 0 && oldScreenWidth != 0) {
				scaleX = (float) mScreenWidth / (float) oldScreenWidth;
			}

			float scaleY = 1.0f;
			if (mScreenHeight != 0 && oldScreenHeight != 0) {
				scaleY = (float) mScreenHeight / (float) oldScreenHeight;
			}

			Log.v("scaleAllImageViews", "scaleX:" + scaleX);
			Log.v("scaleAllImageViews", "scaleY:" + scaleY);
			// The ratios are stored on PageView only when an image view exists.
			mPageView.setImageScaleX(scaleX);
			mPageView.setImageScaleY(scaleY);
		}

	}

	/**
	 * <h1>
	 * 更新此View的范围,并按新旧尺寸缩放图片
	 * </h1>
	 * 
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * 
	 **/
	public void setRectangle(int l, int t, int r, int b) {
		// Compares against the size saved by cacheScreenSize, so that method should be called
		// before the size changes.
		mScreenWidth = r - l;
		mScreenHeight = b - t;
		scaleAllImageViews(mOldScreenWidth, mOldScreenHeight);
	}

	/**
	 * 缓存Screen大小
	 */
	public void cacheScreenSize() {
		// Saves the current laid-out size as the old size that setRectangle later compares
		// against.
		mOldScreenWidth = getWidth();
		mOldScreenHeight = getHeight();
	}

	/**
	 * 添加笔画状态监听
	 * 
	 * @param iPenDrawListener
	 */
	public void addPenDrawListener(IPenDrawListener iPenDrawListener) {
		// Pen and zoom listeners are added to observers, while the page, draw, multi-touch, fix
		// and info setters below keep a single listener and replace any earlier one.
		mPenDrawObserver.addPenDrawListener(iPenDrawListener);
	}

	/**
	 * 添加页面改变监听
	 * 
	 * @param iPageChangeListener
	 */
	public void addPageChangeListener(IPageChangeListener iPageChangeListener) {
		mIPageChangeListener = iPageChangeListener;
	}

	/**
	 * 添加画图监听
	 * 
	 * @param iDrawImageListener
	 */
	public void addDrawImageListener(IDrawImageListener iDrawImageListener) {
		mIDrawImageListener = iDrawImageListener;
	}

	/**
	 * 添加缩放移动监听
	 * 
	 * @param iZoomOrMoveListener
	 */
	public void addZoomOrMoveListener(IZoomOrMoveListener iZoomOrMoveListener) {
		mZoomOrMoveObserver.addZoomOrMoveListener(iZoomOrMoveListener);
	}

	/**
	 * 添加多指操作监听
	 * 
	 * @param iMultiTouchListener
	 */
	public void addMultiTouchListener(IMultiTouchListener iMultiTouchListener) {
		mMultiTouchListener = iMultiTouchListener;
	}

	/**
	 * 添加固定图片监听
	 * 
	 * @param iFixCurrentImageListener
	 */
	public void addFixCurrentImageListener(IFixCurrentImageListener iFixCurrentImageListener) {
		mFixCurrentImageListener = iFixCurrentImageListener;
	}

	/**
	 * <h1>图片信息监听<h1>
	 * <p>
	 * 增加图片监听
	 * </p>
	 * 
	 * @param iCurrentImageInfoListener
	 */
	public void addCurrentImageInfoListener(ICurrentImageInfoListener iCurrentImageInfoListener) {
		mCurrentImageInfoListener = iCurrentImageInfoListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 设置缩放移动状态观察者的视图宽高
		mZoomOrMoveObserver.setWidth(right - left);
		mZoomOrMoveObserver.setHeight(bottom - top);
		// 设置单指提示的大小
		mSinglefingertipDrawable.setBounds(left + (right - left) * 4 / 7, top + (bottom - top) * 1 / 3, right - (right - left) / 6, bottom - (bottom - top)
				* 1 / 3);
	}

	public boolean isVideoMode() {
		return isVideoMode;
	}

	public void setVideoMode(boolean isVideoMode) {
		// Takes effect in onDraw at once, but only pages created afterwards get the video-mode
		// canvas.
		this.isVideoMode = isVideoMode;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public void setCurrentPageNum(int currentPageNum) {
		// Sets the field without redrawing; toPage and drawPage compare against it to decide
		// whether a switch is needed.
		this.currentPageNum = currentPageNum;
	}

	public long getQid() {
		return mQid;
	}

	public void setQid(long qid) {
		// Used only for TuyaViews and image packets created after this call.
		mQid = qid;
	}

	public boolean isTuyaViewDrawable() {
		return isTuyaViewDrawable;
	}

	public void setTuyaViewDrawable(boolean isTuyaViewDrawable) {
		this.isTuyaViewDrawable = isTuyaViewDrawable;
		// Only true is pushed to the current TuyaView; a false value applies to pages created from
		// now on through createPage.
		if(isTuyaViewDrawable) {
			mPageView.getTuyaView().setDrawable(isTuyaViewDrawable);
		}
	}
   
	
	
	/**
	 * Exposes the shared page container, including its image and stroke caches.
	 */
	public PageView getmPageView() {
		return mPageView;
	}
	
	public int getDrawingPageIndex() {
		return drawingPageIndex;
	}

	

	
}
