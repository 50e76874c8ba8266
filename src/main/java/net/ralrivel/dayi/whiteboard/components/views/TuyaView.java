/*
 * A drawing-surface view that records local finger strokes into PenPacket buffers, replays packets
 * from elsewhere, and paints both onto an offscreen bitmap held by a SoftReference. Touch input
 * (onTouchEvent) builds a Path, and draws and appends coordinates on each move; on lift it
 * finishes the packet, notifies PenDrawObservable observers and stores the packet in mPackets.
 * remoteDraw stores an incoming packet and draws it through penDraw. When the bitmap has been
 * recycled or cleared, drawPath recreates it and replays every cached packet. initCanvas must run
 * before drawing, since it creates the canvas and the soft reference that the drawing methods use.
 */
package net.ralrivel.dayi.whiteboard.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralrivel.dayi.whiteboard.components.common.BitmapRecycler;
import net.ralrivel.dayi.whiteboard.components.common.PenMode;
import net.ralrivel.dayi.whiteboard.components.common.PenPacket;
import net.ralrivel.dayi.whiteboard.components.observer.BaseEvent;
import net.ralrivel.dayi.whiteboard.components.observer.DrawStatus;
import net.ralrivel.dayi.whiteboard.components.observer.MultiTouchObservable;
import net.ralrivel.dayi.whiteboard.components.observer.MultiTouchObserver;
import net.ralrivel.dayi.whiteboard.components.observer.PenDrawObservable;

import org.apache.mina.core.buffer.IoBuffer;

public class TuyaView extends View implements Observer, BitmapRecycler.RecycleAble {
	/**
	 * Minimum move, in scaled pixels on either axis, before a new stroke point is recorded: going
	 * from (100,100) to (103,102) is ignored.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Pool shared by every instance; once six tasks are queued, DiscardOldestPolicy drops the
	 * oldest queued task to admit a new one.
	 */
	public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 6,
			60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(6),
			new ThreadPoolExecutor.DiscardOldestPolicy());

	private List<Runnable> mPenDrawRunnables;

	/** 参数 */
	private long mQid;

	private int screenWidth;
	private int screenHeight;

	/** 消息标志 */
	private final int REMOTE_PEN_DRAW = 1;
	private Handler mHandler;

	/** 数据 */
	private List<PenPacket> mPackets;

	/** 画布 */
	private Bitmap mBitmap;

	/**
	 * Offscreen bitmap all strokes are drawn into; the GC may clear it, so readers check for null
	 * or recycled before use.
	 */
	private SoftReference<Bitmap> mSoftRefBitmap;
	/**
	 * One-pixel bitmap the canvas is pointed at after drawing on older platforms, in place of
	 * null.
	 */
	private Bitmap mRecycleBitmap;
	private Canvas mCanvas;

	public int paintstrowidth;
	public int paintcolor;
	private long beginDrawMilliSec = 0;
	private long endDrawMilliSec = 0;

	/** 画笔目标图片显示区域 */
	private RectF mDistRectF;

	/** 控制画笔 */
	private int mZoomOrDraw = 0;
	private int mPenSize = 5;
	private int mPenColor = Color.WHITE;
	private int mEraserSize = 20;
	private int mEraseColor = Color.WHITE;
	private int mPenOrEraser = 0;

	// 缩放比例
	private float mScale = 1.0f;

	/**
	 * 构造函数
	 */
	public TuyaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler = new Handler() {
			// 为Hander填充了 handleMessage的实现方法
			@Override
			public void handleMessage(Message msg) {
				int quesNo = msg.arg1;
			}
		};
		init();
	}

	/**
	 * Resets pen settings and allocates paints, observables and lists; the stroke width is the pen
	 * size times the current scale.
	 */
	public void init() {
		mPenColor = Color.WHITE;
		mEraseColor = 0;
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);// 设置外边缘
		mPaint.setStrokeCap(Paint.Cap.SQUARE);// 形状
		mPaint.setStrokeWidth((int) (mPenSize * mScale));// 画笔宽度
		mPaint.setColor(mPenColor);
		observable = new PenDrawObservable();

		mMultiTouchObservable = new MultiTouchObservable();
		points = new float[4];

		mDistRectF = new RectF();

		mPackets = new ArrayList<PenPacket>();
		mRecycleBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		mPenDrawRunnables = new ArrayList<Runnable>();
		isDrawable = false;
	}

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

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public long getQid() {
		return mQid;
	}

	public void setQid(long qid) {
		mQid = qid;
	}

	public boolean isDrawable() {
		return isDrawable;
	}

	public void setDrawable(boolean isDrawable) {
		this.isDrawable = isDrawable;
	}

	public int getPageNum() {
		return mPageNum;
	}

	public void setPageNum(int pageNum) {
		mPageNum = pageNum;
	}

	public List<PenPacket> getmPackets() {
		return mPackets;
	}

	public void setmPackets(List<PenPacket> packets) {
		this.mPackets = packets;
	}

	public boolean isVideoMode() {
		return isVideoMode;
	}

	public void setVideoMode(boolean isVideoMode) {
		this.isVideoMode = isVideoMode;
	}

	public void initCanvas(int width, int height) {
		initCanvas(width, height, 1.0f);
	}

	/**
	 * Runs only once, because mSoftRefBitmap is set here and later calls see it non-null. The size
	 * is multiplied by the scale held before the new one is stored: on the first call mScale is
	 * 1.0, so 800x600 stays 800x600.
	 */
	public void initCanvas(int width, int height, float scale) {
		if (mSoftRefBitmap == null) {
			screenWidth = (int) (width * mScale);
			screenHeight = (int) (height * mScale);
			mScale = scale;
			// The reference starts empty, so the first drawPath goes through
			// ifRecycledCreateBitmap and creates the bitmap.
			mSoftRefBitmap = new SoftReference<Bitmap>(null);
			mCanvas = new Canvas();
		}

	}

	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The bitmap is stretched into this rectangle in onDraw.
		mDistRectF.set(left, top, right, bottom);
		// In video mode the layout pass leaves canvas setup to the caller's own initCanvas call.
		if (!isVideoMode) {
			initCanvas(right - left, bottom - top);
		}
	}

	/**
	 * Draws nothing until a live bitmap exists; otherwise it scales the whole bitmap into
	 * mDistRectF.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (this) {
			if (mSoftRefBitmap == null) {
			} else if (mSoftRefBitmap.get() == null
					|| mSoftRefBitmap.get().isRecycled()) {
			} else {
				canvas.drawBitmap(mSoftRefBitmap.get(), null, mDistRectF,
						mBitmapPaint);
			}
		}
	}

	private PenPacket mPenPacket;

	private int mPageNum;
	private Paint mBitmapPaint;
	private Paint mPaint;
	private Paint paint = new Paint();
	private Path mPath;

	private float mX;

	private float mY;

	private PenDrawObservable observable;

	private float[] points;

	private MultiTouchObservable mMultiTouchObservable;

	private boolean isStopRunable;

	private boolean isDrawable;

	private boolean isVideoMode;

	public void addPenDrawObserver(Observer observer) {
		observable.addObserver(observer);
	}

	public void addMultiTouchObserver(MultiTouchObserver observer) {
		mMultiTouchObservable.addObserver(observer);
	}

	@SuppressWarnings("deprecation")
	public boolean onTouchEvent(MotionEvent event) {
		// While mZoomOrDraw is 0 the event is not consumed, so it passes on to other handlers;
		// when drawing is disabled it is consumed without drawing.
		if (mZoomOrDraw == 0) {
			return false;
		} else {
			if (isDrawable == false) {
				return true;
			}

			int action = event.getAction();

			int fingerCount = event.getPointerCount();
			// Events carrying two pointers are swallowed here; multiTouchEvent handles those.
			if (fingerCount == 2) {
				return true;
			}

			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				Log.i("TuyaView", "触发down事件");
				beginDrawMilliSec = System.currentTimeMillis();
				endDrawMilliSec = 0;
				// 记录开始画图的时间

				IoBuffer.allocate(10, false).putInt(12);
				mPath = new Path();
				mPenPacket = new PenPacket();
				mPenPacket.setPageNum((byte) mPageNum);

				mPenPacket.setScreenWidth((short) screenWidth);
				mPenPacket.setScreenHeight((short) screenHeight);
				mPenPacket.setPenOrEraser((byte) mPenOrEraser);

				// Pen packets carry colour and pen size; eraser packets carry only the eraser
				// size. Both are scaled and then cast to a byte, so a size of 5 at scale 1.0 is
				// stored as 5.
				if (mPenOrEraser == PenMode.PEN) {
					mPenPacket.setColor(mPenColor);
					mPenPacket.setSize((byte) ((int) (mPenSize * mScale)));
				} else {
					mPenPacket.setSize((byte) ((int) (mEraserSize * mScale)));
				}
				// Coordinates are appended from buffer position 15 onward.
				mPenPacket.getBuffer().position(15);

				// Points are scaled before storing and adding 0.5 rounds them: 10.6 is stored as
				// 11.
				x = x * mScale;
				y = y * mScale;
				mPenPacket.putInt((int) (x + 0.5));
				mPenPacket.putInt((int) (y + 0.5));
				mPath.moveTo(x, y);
				mX = x;
				mY = y;
				observable.setChanged();
				BaseEvent e = new BaseEvent(1, mPenPacket);
				observable.notifyObservers(e);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPath == null) {
					Log.i("TuyaView", "Move事件里 mPath==null  不可思议!!!!");
					break;
				}

				x = x * mScale;
				y = y * mScale;
				float dx = Math.abs(x - mX);
				float dy = Math.abs(y - mY);
				if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
					// Smooths the stroke: the previous point is the control point and the curve
					// ends at the midpoint to the new point, e.g. from (0,0) to (10,10) it ends at
					// (5,5).
					mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
					mX = x;
					mY = y;
					mPenPacket.putInt((int) (x + 0.5));
					mPenPacket.putInt((int) (y + 0.5));
					// The whole path so far is redrawn onto the bitmap on each accepted move, not
					// just the new segment.
					drawPath(mPath, mPaint);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				Log.i("TuyaView", "触发up事件");
				if (mPath == null) {
					Log.i("TuyaView", "up事件里 mPath==null  不可思议!!!!");
					break;
				}

				endDrawMilliSec = System.currentTimeMillis();
				// 记录抬笔时间，与开始画图时间相减
				mPenPacket.setTime((int) (endDrawMilliSec - beginDrawMilliSec));

				// Flip sets the limit to the last written coordinate and rewinds, so readers see
				// only the bytes written.
				mPenPacket.getBuffer().flip();
				// Closes the curve to the last recorded point, since quadTo stopped at a midpoint.
				mPath.lineTo(mX, mY);
				drawPath(mPath, mPaint);

				// Observers get the finished packet before it is added to mPackets.
				observable.setChanged();
				BaseEvent e1 = new BaseEvent(2, mPenPacket);
				observable.notifyObservers(e1);
				synchronized (ADD_PACKET_LOCK) {
					mPackets.add(mPenPacket);
				}
				invalidate();
				break;
			default:
				break;
			}
			return true;
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			DrawStatus status = (DrawStatus) data;
			mZoomOrDraw = status.getZoomOrDraw();
			mPenColor = status.getPenColor();
			mEraserSize = status.getEraserSize();
			mPenSize = status.getPenSize();
			mPenOrEraser = status.getPenOrEraser();

			if (mPenOrEraser == PenMode.PEN) {
				mPaint = new Paint();
				mPaint.setAntiAlias(true);
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeJoin(Paint.Join.ROUND);// 设置外边缘
				mPaint.setStrokeCap(Paint.Cap.SQUARE);// 形状
				mPaint.setStrokeWidth((int) (mPenSize * mScale));// 画笔宽度
				mPaint.setColor(mPenColor);
			} else {
				mPaint = new Paint();
				mPaint.setAntiAlias(true);
				mPaint.setDither(true);
				mPaint.setColor(Color.RED);
				mPaint.setStrokeWidth((int) (mEraserSize * mScale));
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeJoin(Paint.Join.ROUND);// 设置外边缘
				mPaint.setStrokeCap(Paint.Cap.SQUARE);// 形状
				// CLEAR makes the stroke erase pixels to transparent, so the red colour set above
				// never shows.
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}
		}
	}

	/**
	 * Caches the packet so it can be replayed if the bitmap is rebuilt, then draws it at once.
	 */
	public void remoteDraw(PenPacket packet) {
		synchronized (ADD_PACKET_LOCK) {
			mPackets.add(packet);
		}
		penDraw(packet);
	}

	private byte[] ADD_PACKET_LOCK = new byte[0];

	/**
	 * Rebuilds a stroke from a packet's body, a run of 4-byte int pairs (x then y). Coordinates
	 * are scaled by the ratio of this view's size to the sender's: 1600 here against 800 in the
	 * packet gives factX 2.0, so x 100 becomes 200. A zero size on either side falls back to 1:1.
	 */
	private void penDraw(final PenPacket packet) {
		Path path = new Path();
		Paint paint = new Paint();

		float factX;
		float factY;
		if (screenWidth == 0 || screenHeight == 0
				|| packet.getScreenWidth() == 0
				|| packet.getScreenHeight() == 0) {
			factX = 1.0f;
			factY = 1.0f;
		} else {
			factX = ((float) screenWidth) / packet.getScreenWidth();
			factY = ((float) screenHeight) / packet.getScreenHeight();
		}
		DrawStatus status = packet.getDrawStatus();
		if (status.getPenOrEraser() == PenMode.PEN) {
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);// 设置外边缘
			paint.setStrokeCap(Paint.Cap.SQUARE);// 形状
			paint.setStrokeWidth(status.getPenSize());// 画笔宽度
			paint.setColor(status.getPenColor());
		} else {
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.RED);
			// Remote eraser strokes are drawn 8 pixels wider than the size they carry.
			paint.setStrokeWidth(status.getEraserSize() + 8);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);// 设置外边缘
			paint.setStrokeCap(Paint.Cap.SQUARE);// 形状
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		byte[] pids = packet.getBodies();

		if (pids != null) {
			IoBuffer iobuffer = IoBuffer.wrap(pids);
			int len = pids.length;

			float x0 = iobuffer.getInt(0) * factX;
			float y0 = iobuffer.getInt(4) * factY;

			path.moveTo(x0, y0);

			// Reads each following 8-byte pair; a 24-byte body yields pairs at 8 and 16, three
			// points in all.
			for (int i = 8; i <= len - 8; i = i + 8) {
				try {
					float x2 = iobuffer.getInt(i) * factX;
					float y2 = iobuffer.getInt(i + 4) * factY;

					path.quadTo(x0, y0, (x2 + x0) / 2, (y2 + y0) / 2);

					x0 = x2;
					y0 = y2;
				} catch (Exception e) {
					String errmsg = e.getMessage();
				}
			}
			path.lineTo(x0, y0);
			// Drawing is skipped until initCanvas has created the canvas.
			if (mCanvas != null) {
				drawPath(path, paint);
				// postInvalidate lets this run off the UI thread.
				postInvalidate();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 批注页面，双指下拉取消批注功能
	 * */
	public boolean multiTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if (event.getPointerCount() == 2) {

			float x0, x1, y0, y1;
			try {
				x0 = event.getX(event.getPointerId(0));
				y0 = event.getY(event.getPointerId(0));
				x1 = event.getX(event.getPointerId(1));
				y1 = event.getY(event.getPointerId(1));
			} catch (Exception e) {
				// If reading either pointer fails, the event is reported as unhandled.
				return false;
			}

			switch (action) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case 261:
				points[0] = x0;
				points[1] = y0;
				points[2] = x1;
				points[3] = y1;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case 262:
				float deltaY0 = y0 - points[1];
				float deltaY1 = y1 - points[3];
				if (deltaY0 > 60 && deltaY1 > 60) {
					BaseEvent e = new BaseEvent(7, null);
					mMultiTouchObservable.setChanged();
					mMultiTouchObservable.notifyObservers(e);
				} else if (deltaY0 < -60 && deltaY1 < -60) {
					BaseEvent e = new BaseEvent(8, null);
					mMultiTouchObservable.setChanged();
					mMultiTouchObservable.notifyObservers(e);
				}

				break;
			}
		}

		return true;
	}

	/**
	 * Clears only the bitmap pixels; mPackets is kept, so a later bitmap rebuild replays the
	 * cleared strokes unless cleanPacketCache is also called.
	 */
	public void cleanScreen() {
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// mCanvas and mSoftRefBitmap are set together in initCanvas, so this check also keeps
		// drawPaint from reading a null reference.
		if (mCanvas != null) {
			drawPaint(paint);
		}
	}

	public void cleanPacketCache() {
		synchronized (ADD_PACKET_LOCK) {
			mPackets.clear();
		}
	}

	private boolean isParentVisibility() {
		// Assumes the parent is a FrameLayout; true only when it is attached and visible.
		if (getParent() != null
				&& ((FrameLayout) getParent()).getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * 位图被回收后重新创建并重画缓存的笔迹
	 */
	private void ifRecycledCreateBitmap() {
		// Creates an ARGB_4444 bitmap of the stored screen size and replays every cached packet
		// into it. The replay calls back here through penDraw and drawPath; the lock is
		// re-entrant, and the new bitmap is already in place, so the nested call does nothing.
		synchronized (this) {
			if (mSoftRefBitmap == null) {
			} else if (mSoftRefBitmap.get() == null
					|| mSoftRefBitmap.get().isRecycled()) {
				Bitmap canvasBitmap = Bitmap.createBitmap(screenWidth,
						screenHeight, Bitmap.Config.ARGB_4444);
				mSoftRefBitmap = new SoftReference<Bitmap>(canvasBitmap);
				drawPackets(mPackets);
				Log.v("ifRecycledCreateBitmap", "ifRecycledCreateBitmap:"
						+ this);
			}
		}
	}

	/**
	 * 批量画点
	 * */
	private void drawPackets(List<PenPacket> packets) {
		for (PenPacket pkt : packets) {
			if (pkt != null) {
				penDraw(pkt);
			}
		}
	}

	/**
	 * Makes sure a bitmap exists, draws onto it, then detaches the canvas so it no longer holds a
	 * strong reference that would keep the soft-referenced bitmap alive.
	 */
	private void drawPath(Path path, Paint paint) {
		ifRecycledCreateBitmap();
		mCanvas.setBitmap(mSoftRefBitmap.get());
		mCanvas.drawPath(path, paint);

		int version = Integer.parseInt(Build.VERSION.SDK);
		// 画完后解除画布与位图的关联
		if (version >= 11) {
			mCanvas.setBitmap(null);
		} else {
			mCanvas.setBitmap(mRecycleBitmap);
		}
	}

	/**
	 * Unlike drawPath, this does not recreate a missing bitmap; with none present the fill is
	 * skipped.
	 */
	private void drawPaint(Paint paint) {
		if (mSoftRefBitmap.get() != null && !mSoftRefBitmap.get().isRecycled()) {
			mCanvas.setBitmap(mSoftRefBitmap.get());
			mCanvas.drawPaint(paint);

			int version = Integer.parseInt(Build.VERSION.SDK);
			// 画完后解除画布与位图的关联
			if (version >= 11) {
				mCanvas.setBitmap(null);
			} else {
				mCanvas.setBitmap(mRecycleBitmap);
			}
		}
	}

	@Override
	public boolean recycle() {
		synchronized (this) {
			if (mSoftRefBitmap == null) {
			} else if (mSoftRefBitmap.get() == null
					|| mSoftRefBitmap.get().isRecycled()) {
			} else {
				mSoftRefBitmap.get().recycle();
				mSoftRefBitmap.clear();
				Log.v("tuyaview", "recycle");
			}
		}
		isStopRunable = true;
		Runnable runnable;
		for (Iterator<Runnable> it = mPenDrawRunnables.iterator(); it.hasNext();) {
			runnable = it.next();
			if (runnable != null) {
				threadPool.remove(runnable);
			}
		}
		mPenDrawRunnables.clear();
		return true;
	}

	@Override
	public int getRecycleSize() {
		return mSoftRefBitmap == null
				|| mSoftRefBitmap.get() == null
				|| mSoftRefBitmap.get().isRecycled() ? 0 : BitmapRecycler
				.getBitmapSize(mSoftRefBitmap.get());
	}

	@Override
	public void reBuild() {
		post(new Runnable() {

			@Override
			public void run() {
				ifRecycledCreateBitmap();
			}
		});

	}
}
