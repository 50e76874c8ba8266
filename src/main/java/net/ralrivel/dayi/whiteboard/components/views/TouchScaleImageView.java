/*
 * Displays a bitmap with a finger-hint drawable and a freehand drawing layer on top. It also keeps
 * a JPEG copy of its image on disk so the image can be reloaded after its bitmap is recycled. Pen
 * and eraser settings arrive through update() as a DrawStatus, and the inner Tuya class uses them
 * to stroke paths from tuyaViewEvent onto its own offscreen bitmap, which onDraw paints over the
 * image. setImageDrawable and setImageURI write the cache file once per key. recycle() frees the
 * bitmap, and reBuild() then reads the file on a worker thread and posts the result back,
 * re-applying the packet's angle.
 */
package net.ralrivel.dayi.whiteboard.components.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import net.ralrivel.dayi.whiteboard.components.common.BitmapRecycler;
import net.ralrivel.dayi.whiteboard.components.common.DrawImagePacket;
import net.ralrivel.dayi.whiteboard.components.common.ImageCacheRunnable;
import net.ralrivel.dayi.whiteboard.components.common.ZoomOrMovePacket;
import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;
import net.ralrivel.dayi.whiteboard.components.observer.DrawStatus;
import net.ralrivel.dayi.whiteboard.components.observer.ZoomOrMoveObservable;
import net.ralrivel.dayi.whiteboard.components.util.ImageFetch;

/**
 * <p>
 * 学生端响应老师端各类事件的ImageView
 * <p>
 * 包括缩放、移动、绘画
 */
public class TouchScaleImageView extends ImageView implements Observer,
		BitmapRecycler.RecycleAble {
	private static final String TAG = "trace";
	/**
	 * Pen/zoom mode copied from each DrawStatus in update(); nothing else in this class reads it.
	 */
	private int mZoomOrDraw = 0;
	private Tuya mTuya;
	private Matrix mMatrix;
	private Drawable mDrawable;
	private ZoomState mState;
	private float mGap;
	/**
	 * Last accepted touch point of the current stroke, written by Tuya's touch_start and
	 * touch_move and shared with the outer view.
	 */
	private float mX, mY;
	private int mSysVerion;
	private ZoomOrMoveObservable mZoomOrMoveObservable;
	private boolean isZoomable = true;
	private DrawImagePacket drawImagePacket;
	private Context mContext;
	private RectF tipRec;
	private Paint tipRecPaint;
	private Paint tipTextPaint;
	/**
	 * Controls whether onDraw paints the finger drawable; the first touch turns it off through
	 * imageEvent.
	 */
	private boolean isShowTipText = true;
	private Bitmap mBitmap;
	private Thread loadBitmapThread;
	/**
	 * Hashed into the cache file name; created from the current time in milliseconds the first
	 * time an image is set without one.
	 */
	private String imageCacheKey;

	public String getImageCacheKey() {
		return imageCacheKey;
	}

	public void setImageCacheKey(String imageCacheKey) {
		this.imageCacheKey = imageCacheKey;
	}

	public boolean isUnShowTipText() {
		return isShowTipText;
	}

	public void setShowTipText(boolean isShowTipText) {
		this.isShowTipText = isShowTipText;
		postInvalidate();
	}

	public DrawImagePacket getDrawImagePacket() {
		return drawImagePacket;
	}

	public void setDrawImagePacket(DrawImagePacket drawImagePacket) {
		this.drawImagePacket = drawImagePacket;
	}

	public TouchScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		mState = new ZoomState();
		mContext = context;
		// Build.VERSION.SDK is the API level as a string, so it is parsed before comparing;
		// hardware layers exist only from API 11 on.
		mSysVerion = Integer.parseInt(Build.VERSION.SDK);
		if (mSysVerion >= 11) {
			this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
		mMatrix = new Matrix();
		setScaleType(ScaleType.FIT_XY);
		mTuya = new Tuya();
		mTuya.init();
		mZoomOrMoveObservable = new ZoomOrMoveObservable();

		// 提示文字框
		tipRec = new RectF();
		tipRecPaint = new Paint();
		tipRecPaint.setColor(Color.parseColor("#A0000000"));
		tipTextPaint = new Paint();
		tipTextPaint.setStrokeWidth(3);
		tipTextPaint.setColor(Color.parseColor("#ffffff"));
		tipTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setFingerDrawable(Drawable d) {
		mDrawable = d;
	}

	/**
	 * ImageView's own setImageBitmap passes through setImageDrawable, so bitmaps set here also
	 * reach the disk-cache logic below.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 设置手指图片Drawable的大小
		super.onLayout(changed, left, top, right, bottom);
		// Centres a square of side min(width, height) inside the view's bounds. Example: left 0,
		// right 200, top 0, bottom 100; width exceeds height, inset (200-100)/2 = 50, bounds (50,
		// 0, 150, 100).
		if (mDrawable != null) {
			if (right - left > bottom - top)
				mDrawable.setBounds((right - left - (bottom - top)) / 2 + left,
						top, right
								- (right - left - (bottom - top)) / 2, bottom);
			else
				mDrawable
						.setBounds(left,
								(bottom - top - (right - left)) / 2 + top,
								right,
								bottom
										- (bottom - top - (right - left)) / 2);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed; strokes reach the drawing layer only through tuyaViewEvent, not
		// from here.
		imageEvent(event);
		return true;
	}

	public void tuyaViewEvent(MotionEvent event) {
		mTuya.onTuyaEvent(event);

	}

	public void imageEvent(MotionEvent event) {
		event.getAction();
		event.getPointerCount();
		isShowTipText = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions from ImageView's own drawing, such as drawing a recycled bitmap, are printed
		// so the drawing layer and hint still paint.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mTuya.getmBitmap() != null) {
			// The drawing layer is drawn at the view's origin after the image, so strokes always
			// sit above it.
			canvas.drawBitmap(mTuya.getmBitmap(), 0, 0, mTuya.mBitmapPaint);
		}
		if (isShowTipText) {
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			}
		}
	}

	private float getGap(float x1, float x2, float y1, float y2) {
		return (float) Math.pow(
				Math.pow(x1 - x2, 2.0f) + Math.pow(y1 - y2, 2.0f), 0.5f);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (null != data) {
			// data must be a DrawStatus; any other non-null type fails the cast.
			DrawStatus drawStatus = (DrawStatus) data;
			mZoomOrDraw = drawStatus.getZoomOrDraw();
			mTuya.setPenColor(drawStatus.getPenColor());
			mTuya.setEraserSize(drawStatus.getEraserSize());
			mTuya.setPenSize(drawStatus.getPenSize());
			mTuya.setPenOrEraser(drawStatus.getPenOrEraser());
			// Mode 0 selects the pen; any other value selects the eraser. A fresh Paint is built
			// each time so a CLEAR transfer mode from an earlier eraser setting is not carried
			// into pen strokes.
			if (mTuya.getPenOrEraser() == 0) {
				mTuya.setPaint(new Paint());
				mTuya.getPaint().setAntiAlias(true);
				mTuya.getPaint().setStyle(Paint.Style.STROKE);
				mTuya.getPaint().setStrokeJoin(Paint.Join.ROUND);
				mTuya.getPaint().setStrokeCap(Paint.Cap.SQUARE);// 设置笔头形状
				mTuya.getPaint().setStrokeWidth(mTuya.getPenSize());
				mTuya.getPaint().setColor(mTuya.getPenColor());
			} else {
				mTuya.setPaint(new Paint());
				mTuya.getPaint().setAntiAlias(true);
				mTuya.getPaint().setDither(true);
				mTuya.getPaint().setColor(Color.TRANSPARENT);
				mTuya.getPaint().setStrokeWidth(mTuya.getEraserSize());
				mTuya.getPaint().setStyle(Paint.Style.STROKE);
				mTuya.getPaint().setStrokeJoin(Paint.Join.ROUND);
				mTuya.getPaint().setStrokeCap(Paint.Cap.SQUARE);// 设置笔头形状
				// CLEAR turns the pixels under the stroke fully transparent in the layer bitmap,
				// so the image underneath shows through again.
				mTuya.getPaint().setXfermode(
						new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}

		}

	}

	public void sendZoomOrMoveEvent(int event, int l, int t, int w, int h) {
		ZoomOrMovePacket zoomOrMovePacket = new ZoomOrMovePacket();
		BaseEvent e = new BaseEvent(event, zoomOrMovePacket);
		mZoomOrMoveObservable.setChanged();
		mZoomOrMoveObservable.notifyObservers(e);
	}

	/**
	 * 对图片进行旋转
	 * 
	 * @param degrees
	 *            旋转的角度
	 */
	public void rotation(float degrees, boolean isRemote) {
		// Only a BitmapDrawable can be rotated here; another drawable type fails the cast.
		BitmapDrawable bd = (BitmapDrawable) getDrawable();
		if (bd != null) {
			Bitmap bitmap = bd.getBitmap();
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees);
			Bitmap bitmapRotation = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix,
					true);
			int left = getLeft();
			int top = getTop();
			// A local quarter turn swaps the view's width and height so the turned image keeps its
			// proportions. Remote turns and other angles keep the current size and only replace
			// the bitmap.
			if (isRemote || !(degrees == 90 || degrees == -90 || degrees == 270 || degrees == -270)) {
				setImageBitmap(bitmapRotation);
				// createBitmap may hand back the source object itself; recycling it then would
				// free the bitmap that was just set.
				if (bitmapRotation != bitmap) {
					bitmap.recycle();
				}
			} else {
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
						getHeight(), getWidth());
				flp.setMargins(left, top,
						getHeight() + left,
						getWidth() + top);
				this.setLayoutParams(flp);
				setImageBitmap(bitmapRotation);
				if (bitmapRotation != bitmap) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * 设置图片控件的宽高
	 * 
	 * @param w
	 *            宽度
	 * @param h
	 *            高度
	 */
	public void scale(float w, float h) {
		int left = getLeft();
		int top = getTop();
		// Width and height are truncated to whole pixels, e.g. 300.7 becomes 300; the left and top
		// margins keep the view's current position.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) w,
				(int) h);
		flp.setMargins(left, top, getWidth()
				+ left, getHeight() + top);
		this.setLayoutParams(flp);
		invalidate();
	}

	/**
	 * Drawing layer: owns the offscreen bitmap and canvas that strokes are painted into, plus the
	 * paint that update() replaces.
	 */
	private class Tuya {
		private int screenWidth;
		private int screenHeight;
		private static final float TOUCH_TOLERANCE = 4;
		private Canvas mCanvas;
		private Path mPath;
		private Paint mPaint;
		private int mPenSize = 5;
		private int mPenColor = Color.WHITE;
		private int mEraserSize = 50;
		private int mEraseColor = Color.WHITE;
		private int mPenOrEraser = 0;
		private Paint mBitmapPaint;
		private Bitmap mBitmap;

		public int getScreenWidth() {
			return screenWidth;
		}

		public void setScreenWidth(int screenWidth) {
			this.screenWidth = screenWidth;
		}

		public int getScreenHeight() {
			return screenHeight;
		}

		public void setScreenHeight(int screenHeight) {
			this.screenHeight = screenHeight;
		}

		public Canvas getmCanvas() {
			return mCanvas;
		}

		public void setmCanvas(Canvas mCanvas) {
			this.mCanvas = mCanvas;
		}

		public int getPenSize() {
			return mPenSize;
		}

		public void setPenSize(int mPenSize) {
			this.mPenSize = mPenSize;
		}

		public int getPenColor() {
			return mPenColor;
		}

		public void setPenColor(int mPenColor) {
			this.mPenColor = mPenColor;
		}

		public int getEraserSize() {
			return mEraserSize;
		}

		public void setEraserSize(int mEraserSize) {
			this.mEraserSize = mEraserSize;
		}

		public int getEraseColor() {
			return mEraseColor;
		}

		public void setmEraseColor(int mEraseColor) {
			this.mEraseColor = mEraseColor;
		}

		public int getPenOrEraser() {
			return mPenOrEraser;
		}

		public void setPenOrEraser(int mPenOrEraser) {
			this.mPenOrEraser = mPenOrEraser;
		}

		public void setPaint(Paint p) {

			mPaint = p;
		}

		public Paint getPaint() {
			return this.mPaint;
		}

		public Bitmap getmBitmap() {
			return mBitmap;
		}

		/**
		 * Needs mCanvas to exist already, so initCanvas or a first stroke must come before this
		 * call.
		 */
		public void setmBitmap(Bitmap mBitmap) {
			this.mBitmap = mBitmap;
			mCanvas.setBitmap(this.mBitmap);
		}

		public void init() {
			mPenColor = Color.WHITE;
			mEraseColor = Color.parseColor("#00000000");
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
			mPaint.setStrokeCap(Paint.Cap.SQUARE);// 设置笔头形状
			mPaint.setStrokeWidth(mPenSize);
			mPaint.setColor(mPenColor);
		}

		public void initCanvas(int w, int h) {
			screenWidth = w;
			screenHeight = h;
			// The layer bitmap is allocated only once; later calls only record the new size and
			// keep the existing strokes.
			if (null == mBitmap) {
				mBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mBitmap);
				invalidate();
			}
		}

		public void onTuyaEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			// ACTION_DOWN starts a new Path, so each stroke is separate and is later drawn with
			// whatever paint is current.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPath = new Path();
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}
		}

		private void touch_start(float x, float y) {
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(mY - y);
			// Moves shorter than 4 px on both axes are skipped without updating mX/mY, so small
			// steps add up. Example: from (10,10), a move to (13,12) is ignored; a move to (16,10)
			// adds a curve with control (10,10) ending at (13,10).
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
				// The layer bitmap is created lazily at the view's size on the first accepted
				// move, and only once the view has been laid out.
				if (mCanvas == null && getWidth() > 0 && getHeight() > 0) {
					initCanvas(getWidth(), getHeight());
				}
				if (mCanvas != null) {
					// The whole path so far is stroked again on each move; the layer keeps only
					// the resulting pixels.
					mCanvas.drawPath(mPath, mPaint);
				}
			}
		}

		private void touch_up() {
			Message msg = new Message();
			msg.what = 1;

		}

	}

	/**
	 * 图像缩放状态
	 * 
	 */
	private class ZoomState {
		private float mZoom;
		private float mPanX;
		private float mPanY;

		public ZoomState() {
			this.mZoom = 1.f;
			this.mPanX = 0.f;
			this.mPanY = 0.f;
		}

		public float getPanX() {
			return this.mPanX;
		}

		public float getPanY() {
			return this.mPanY;
		}

		public float getZoom() {
			return this.mZoom;
		}

		public void setPanX(float panX) {
			if (panX != this.mPanX) {
				this.mPanX = panX;
			}
		}

		public void setPanY(float panY) {
			if (panY != this.mPanY) {
				this.mPanY = panY;
			}
		}

		public void setZoom(float zoom) {
			if (zoom != this.mZoom) {
				this.mZoom = zoom;
			}
		}

		/**
		 * Applies the aspect quotient to one axis only, never enlarging past mZoom. Example: zoom
		 * 2, quotient 0.5 gives X = min(2, 1) = 1 and Y = min(2, 4) = 2.
		 */
		public float getZoomX(float aspectQuotient) {
			return Math.min(this.mZoom, this.mZoom * aspectQuotient);
		}

		public float getZoomY(float aspectQuotient) {
			return Math.min(this.mZoom, this.mZoom / aspectQuotient);
		}
	}

	public void addZoomOrMoveObserver(Observer e) {
		this.mZoomOrMoveObservable.addObserver(e);

	}

	private boolean isParentVisibility() {
		if (this.getParent() == null) {
			return false;
		}
		// Assumes the parent is a FrameLayout; other parent types fail the cast.
		if (((FrameLayout) this.getParent()).getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	private void ifRecycledCreateBitmap() {
		// Uses the same monitor as saveBitmapToCache, so a reload check and a save on this view do
		// not overlap.
		synchronized (this) {
			BitmapDrawable bd = (BitmapDrawable) getDrawable();
			// A reload starts only when there is no bitmap or it has been recycled; a live bitmap
			// is left alone.
			if (bd == null || bd.getBitmap() == null
					|| bd.getBitmap().isRecycled()) {
				ImageCacheRunnable imageCacheRunnable = new ImageCacheRunnable(
						this.imageCacheKey, "/sdcard/net.ralrivel.dayi.whiteboard.video/",
						BitmapRecycler.hashKeyForDisk(this.imageCacheKey)
								+ ".jpg");
				Thread cacheImgThread = new Thread(imageCacheRunnable);
				imageCacheRunnable.setOnCachedListener(new OnImageCacheListener());
				cacheImgThread.start();
				Log.v(TAG, "ifRecycledCreateBitmap");
			}
		}

	}

	private class OnImageCacheListener implements ImageCacheRunnable.OnCachedListener {
		@Override
		public void onCached(final Bitmap bitmap) {
			// The listener may run off the UI thread, so the bitmap is set through post. A null
			// result leaves the view unchanged. The cached file is the image as first put, so the
			// packet's angle is turned again.
			if (bitmap != null) {
				// Angles that are multiples of 360, such as 0 or -360, skip the extra bitmap; 450
				// turns by 90 effectively.
				final int angle = drawImagePacket != null ? drawImagePacket.getAngle() : 0;
				post(new Runnable() {
					@Override
					public void run() {
						Bitmap shown = bitmap;
						if (angle % 360 != 0) {
							Matrix matrix = new Matrix();
							matrix.setRotate(angle);
							shown = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						}
						setImageBitmap(shown);
					}
				});
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the drawable on detach; the null case skips the cache logic in the override
		// below.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A clear to null writes nothing. The file is written only when it does not exist yet, so
		// later images under the same key keep the first saved file.
		if (this.getDrawable() != null) {
			if (this.imageCacheKey == null) {
				this.imageCacheKey = System.currentTimeMillis() + "";
			}
			File file = new File("/sdcard/net.ralrivel.dayi.whiteboard.video/"
					+ BitmapRecycler.hashKeyForDisk(this.imageCacheKey) + ".jpg");
			if (!file.exists()) {
				saveBitmapToCache(this.getDrawable(), "/sdcard/net.ralrivel.dayi.whiteboard.video/",
						file.getName());
			}
		}

	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (this.getDrawable() != null) {
			if (this.imageCacheKey == null) {
				this.imageCacheKey = System.currentTimeMillis() + "";
			}
			File file = new File("/sdcard/net.ralrivel.dayi.whiteboard.video/"
					+ BitmapRecycler.hashKeyForDisk(this.imageCacheKey) + ".jpg");
			if (!file.exists()) {
				saveBitmapToCache(this.getDrawable(), "/sdcard/net.ralrivel.dayi.whiteboard.video/",
						file.getName());
			}
		}

	}

	@Override
	public boolean recycle() {
		// Frees the bitmap but leaves the drawable attached, which is what lets reBuild detect the
		// recycled state and reload.
		BitmapDrawable bd = (BitmapDrawable) getDrawable();
		if (bd != null) {
			Bitmap bitmap = bd.getBitmap();
			if (bitmap != null) {
				bitmap.recycle();
				Log.v(TAG, "recycle");
			}
		}
		return true;
	}

	@Override
	public int getRecycleSize() {
		// Reports 0 when there is no bitmap or it is already recycled, so a freed image does not
		// count toward the recycler's total.
		BitmapDrawable bd = (BitmapDrawable) getDrawable();
		if (bd != null) {
			Bitmap bitmap = bd.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				return BitmapRecycler.getBitmapSize(bitmap);
			}
		}
		return 0;
	}

	private void saveBitmapToCache(Drawable drawable, String cachePath,
			String saveFileName) {
		BitmapDrawable bd = (BitmapDrawable) drawable;
		if (bd != null && bd.getBitmap() != null) {
			boolean recycled = bd.getBitmap().isRecycled();
			try {
				// Checked once without the lock to skip work cheaply, then again inside it because
				// the bitmap may have been recycled in between.
				if (!recycled) {
					synchronized (this) {
						if (bd != null && bd.getBitmap() != null
								&& !bd.getBitmap().isRecycled()) {
							ImageFetch.saveFile(bd.getBitmap(), cachePath,
									saveFileName);
						}
					}
				}
			} catch (IOException e) {
				// A failed write is only printed; the view keeps showing its image and no file is
				// left for a later reload.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void reBuild() {
		// Reload happens asynchronously; the image appears only after the worker thread finishes
		// and the posted runnable runs.
		this.ifRecycledCreateBitmap();
	}
}
