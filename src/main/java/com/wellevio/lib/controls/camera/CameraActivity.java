/*
 * Full-screen camera screen that captures a still from the live preview or loads a gallery image,
 * lets the user rotate it and drag a crop frame, then writes the cropped JPEG to the path passed
 * in the launching intent's MediaStore.EXTRA_OUTPUT extra. The SurfaceHolder callback opens the
 * camera and starts the preview. takePicture grabs one preview frame through PreviewCallback,
 * which decodes it into the shared photo field and switches the UI from capture mode to edit mode
 * with toggleTakePicState. Accelerometer events trigger refocusing once the preview is running,
 * and the touch handler resizes or moves the crop frame by changing the sizes of four border
 * views. The crop button maps the frame from screen pixels into bitmap pixels in cropImage, saves
 * it through savePhoto, and finishes with RESULT_OK only if the file was written.
 */
package com.wellevio.lib.controls.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevio.lib.R;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.phoneinfo.PhoneInfo;
import com.wellevio.lib.phoneinfo.PhoneInfo.PhoneScreen;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends Activity implements OnClickListener,
		OnTouchListener, SensorEventListener {
	private SurfaceHolder surfaceHolder;
	private HolderCallBack holderCallBack;
	private Camera mCamera;
	private SurfaceView cameraSurface;
	private RelativeLayout previewRoot, cutArea;
	private ImageView photoPreview, take_photo_btn, album_btn, cancel_btn,
			cropBtn, rotationBtn;
	private TextView cameraTip;
	/**
	 * Alias for this activity, used as the Context and listener from inner classes and callbacks.
	 */
	private CameraActivity instance;

	/**
	 * Output file path taken from the launch intent; the crop step overwrites this file, and the
	 * same path is returned to the caller.
	 */
	private String photoSavePath;
	/********************** 调节裁剪区域 *************************/
	private RelativeLayout previewContainer;
	private LinearLayout cut_frame2, topOutBorder, topHandler, bottomOutBorder,
			bottomHandler, leftOutBorder, leftHandler, rightOutBorder,
			rightHandler;
	/**
	 * Crop-area container size in pixels; refreshed on each touch-down and recomputed from
	 * previewRoot inside cropImage, where it sets the screen-to-bitmap scale.
	 */
	private int previewContainerWidth, previewContainerHeight;
	/**
	 * Raw screen position of the previous touch event, so each ACTION_MOVE applies only the delta
	 * since the last event.
	 */
	private float prevPosX, prevPosY;
	private boolean isPressDown;
	RelativeLayout.LayoutParams lp;
	/*********************** 摄像头传感器 *************************/
	private SensorManager mSensorManager;
	private Sensor mAccel;
	/**
	 * Becomes true once surfaceCreated has configured the camera and false again when the surface
	 * is destroyed; it gates both sensor-driven focusing and takePicture.
	 */
	private boolean isStartAutoFocus;
	/*********************** 相机基本参数 *************************/
	private int previewWidth, previewHeight;

	/**
	 * Request code that ties the gallery pick in onClick to its handling in onActivityResult.
	 */
	final int FROM_ALBUM = 1002;

	/**
	 * Cleared when an axis moves or a focus attempt fails; a false value makes the next sensor
	 * event request focus, so a failed focus is retried even without movement.
	 */
	private boolean mAutoFocus = true;
	/**
	 * Previous accelerometer reading; because it starts at zero, the first reading after focusing
	 * is enabled normally exceeds the 0.5 threshold because of gravity.
	 */
	private float mLastX = (float) 0.0, mLastY = (float) 0.0,
			mLastZ = (float) 0.0;
	/**
	 * Set once the preview container has first been shown; the layout listener then removes
	 * itself.
	 */
	private boolean isGetDefaultSize = false;
	private Bitmap photo;
	/**
	 * Result of the last savePhoto call, used to choose between RESULT_OK and RESULT_CANCELED.
	 */
	private boolean isPhotoSaved;
	/**
	 * Time of the last successful focus; doAutoFocus ignores requests made within 500 ms of it.
	 */
	private long lastAutoFocusSuccessTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 防止锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera);
		instance = this;
		photoSavePath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
		cutArea = (RelativeLayout) this.findViewById(R.id.cutArea);
		previewRoot = (RelativeLayout) this.findViewById(R.id.previewRoot);
		photoPreview = (ImageView) this.findViewById(R.id.photoPreview);
		previewContainer = (RelativeLayout) this
				.findViewById(R.id.previewContainer);
		previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 预览区首次显示后记录标志并移除监听
						if (!isGetDefaultSize && previewContainer.isShown()) {
							isGetDefaultSize = true;
							try {
								// Removal can throw if the observer is no longer alive, so any
								// exception is ignored.
								previewContainer.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							} catch (Exception ex) {
							}
						}
					}
				});

		// All eight border and handle views, plus the crop frame, share this activity's onTouch,
		// which tells them apart by id.
		topHandler = (LinearLayout) this.findViewById(R.id.topHandler);
		topHandler.setOnTouchListener(this);
		topOutBorder = (LinearLayout) this.findViewById(R.id.topOutBorder);
		topOutBorder.setOnTouchListener(this);

		album_btn = (ImageView) this.findViewById(R.id.album_btn);
		album_btn.setOnClickListener(this);
		rotationBtn = (ImageView) this.findViewById(R.id.rotation_btn);
		rotationBtn.setOnClickListener(this);
		cameraTip = (TextView) this.findViewById(R.id.camera_tip);

		bottomHandler = (LinearLayout) this.findViewById(R.id.bottomHandler);
		bottomHandler.setOnTouchListener(this);
		bottomOutBorder = (LinearLayout) this
				.findViewById(R.id.bottomOutBorder);
		bottomOutBorder.setOnTouchListener(this);
		leftHandler = (LinearLayout) this.findViewById(R.id.leftHandler);
		leftHandler.setOnTouchListener(this);
		leftOutBorder = (LinearLayout) this.findViewById(R.id.leftOutBorder);
		leftOutBorder.setOnTouchListener(this);
		rightHandler = (LinearLayout) this.findViewById(R.id.rightHandler);
		rightHandler.setOnTouchListener(this);
		rightOutBorder = (LinearLayout) this.findViewById(R.id.rightOutBorder);
		rightOutBorder.setOnTouchListener(this);
		cut_frame2 = (LinearLayout) this.findViewById(R.id.cut_frame2);
		cut_frame2.setOnTouchListener(this);
		take_photo_btn = (ImageView) this.findViewById(R.id.take_photo_btn);
		cropBtn = (ImageView) this.findViewById(R.id.camera_crop_btn);
		cancel_btn = (ImageView) this.findViewById(R.id.cancel_btn);
		take_photo_btn.setOnClickListener(this);
		cropBtn.setOnClickListener(this);

		// Before a photo exists, cancel leaves the screen; after a capture, the listener is
		// switched to the activity so that cancel returns to the camera instead.
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				releaseResource();
				setResult(RESULT_CANCELED, null); // 原样返回
				finish();
			}
		});

		cameraSurface = (SurfaceView) this.findViewById(R.id.cameraSurface);
		surfaceHolder = cameraSurface.getHolder();
		holderCallBack = new HolderCallBack();
		// surfaceCreated on this callback opens and starts the camera once the surface is ready.
		surfaceHolder.addCallback(holderCallBack);

		// 传感器相关初始化
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Listening starts here, but onSensorChanged ignores events until the camera is running.
		mSensorManager.registerListener(instance, mAccel,
				SensorManager.SENSOR_DELAY_NORMAL); // 注册监听加速度传感器
		isStartAutoFocus = false;
		// 重置自动对焦标志变量
	}

	private void releaseResource() {
		// 撤销传感器监听
		mSensorManager.unregisterListener(instance);
		releaseCamera();
	}

	private MediaPlayer shootMP = null;

	/**
	 * Plays the shutter sound only when the notification stream volume is nonzero. The player is
	 * created once and reused, and any failure is ignored so that capture continues silently.
	 */
	public void shootSound() {

		try {
			AudioManager meng = (AudioManager) instance
					.getSystemService(Context.AUDIO_SERVICE);
			int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

			if (volume != 0) {
				if (shootMP == null)
					shootMP = MediaPlayer.create(instance, Uri
							.parse("file:///system/media/audio/ui/camera_click.ogg"));
				if (shootMP != null) {
					shootMP.start();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Requests a refocus when any axis has changed by more than 0.5 since the previous reading,
	 * treating that as phone movement. For example, a change from 0.1 to 0.8 on x triggers
	 * doAutoFocus, which then applies its own 500 ms throttle.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (!isStartAutoFocus)
			return;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = Math.abs(mLastX - x);
		float deltaY = Math.abs(mLastY - y);
		float deltaZ = Math.abs(mLastZ - z);

		/**
		 * 判断传感器数据波动是否大于0.5
		 */
		if (deltaX > 0.5)
			mAutoFocus = false;

		if (deltaY > 0.5)
			mAutoFocus = false;
		if (deltaZ > 0.5)
			mAutoFocus = false;

		// The reading is stored every time, so the threshold compares consecutive events, not the
		// position at the last focus.
		mLastX = x;
		mLastY = y;
		mLastZ = z;

		if (!mAutoFocus) {
			mAutoFocus = true;
			doAutoFocus();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Loads the picked image in two passes: first only its bounds, then a subsampled decode sized
	 * against the screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FROM_ALBUM && resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			Uri uri = data.getData();
			if (uri != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeStream(instance.getContentResolver()
							.openInputStream(uri), null, opts);
					PhoneScreen phoneScreen = PhoneInfo
							.getScreenPixel(instance);
					// Integer division gives the subsample factor. For example, a 4000x3000 image
					// on a 1080x1920 screen gives 3000/1920 = 1 and 4000/1080 = 3, so inSampleSize
					// is 3. An image smaller than the screen yields 0, which the decoder treats as
					// 1.
					int widthRatio = opts.outHeight / phoneScreen.getHeight();
					int heightRatio = opts.outWidth / phoneScreen.getWidth();
					opts.inSampleSize = widthRatio > heightRatio ? widthRatio
							: heightRatio;
					opts.inJustDecodeBounds = false;
					// The first stream was consumed by the bounds pass, so the URI is opened again
					// for the real decode.
					bitmap = BitmapFactory.decodeStream(instance
							.getContentResolver().openInputStream(uri), null,
							opts);
					photo = bitmap;
					photoPreview.setImageBitmap(bitmap);
					photoPreview.setScaleType(ScaleType.FIT_CENTER);
					// 切换取景区到图像预览区
					toggleTakePicState();

					// Cancel now goes to the activity's onClick, which returns to the live
					// preview.
					cancel_btn.setOnClickListener(instance);
				} catch (FileNotFoundException e) {

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}

	/**
	 * Dispatches by view id; cancel_btn only reaches here after a photo is shown, because before
	 * that it has its own finishing listener.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.take_photo_btn) {
			takePicture();
		}
		if (v.getId() == R.id.album_btn) {
			Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(openAlbumIntent, FROM_ALBUM);
		}
		if (v.getId() == R.id.camera_crop_btn) {
			MobclickAgent.onEvent(instance, "t2");
			previewContainerWidth = previewContainer.getWidth();
			previewContainerHeight = previewContainer.getHeight();
			// The crop rectangle in container pixels is read from the views: the left border width
			// and top border height give its origin, and the cut area gives its size.
			Bitmap bitmap = cropImage(photo, leftOutBorder.getWidth(),
					topOutBorder.getHeight(), cutArea.getWidth(),
					cutArea.getHeight());
			// savePhoto recycles the bitmap it is given; when cropImage returned photo unchanged,
			// photo itself is recycled.
			savePhoto(bitmap, photoSavePath);
			releaseResource();
			Intent intent = new Intent();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoSavePath);
			// The caller receives the same output path either way, but only RESULT_OK means the
			// file was written.
			setResult(isPhotoSaved ? Activity.RESULT_OK
					: Activity.RESULT_CANCELED, intent);
			finish();
		}
		if (v.getId() == R.id.cancel_btn) {
			// Returning to capture mode takes four steps: clear the preview, restore the finishing
			// cancel listener, swap the views back, and reopen the camera.
			photoPreview.setImageBitmap(null);
			cancel_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					releaseResource();
					setResult(RESULT_CANCELED, null); // 原样返回
					finish();
				}
			});
			// 切回到取景状态
			toggleTakePicState();
			// 重启摄像头
			surfaceHolder.addCallback(holderCallBack);
			// surfaceDestroyed removed this callback, so it is added back; surfaceCreated is also
			// called directly so the camera reopens without waiting for a surface callback, and
			// safeCameraOpen first releases any camera still held.
			holderCallBack.surfaceCreated(surfaceHolder);
		}
		if (v.getId() == R.id.rotation_btn) {
			// Each tap rotates photo a quarter turn and replaces it with the new bitmap.
			photo = convert(photo);
			photoPreview.setImageBitmap(photo);
			photoPreview.setScaleType(ScaleType.FIT_CENTER);
		}
	}

	/**
	 * 实际拍照函数
	 */
	private void takePicture() {
		// The shot is taken from the next preview frame rather than through Camera.takePicture,
		// and it is refused with a toast until surfaceCreated has finished setting up the camera.
		if (mCamera != null && isStartAutoFocus) {
			mCamera.setOneShotPreviewCallback(new PreviewCallback());
		} else
			Toast.makeText(instance, "照相机正在准备中", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Flips between capture mode and edit mode, deciding by whether the shutter button is visible.
	 * Calls must alternate with mode changes, since a second call in the same state flips the mode
	 * back.
	 */
	private void toggleTakePicState() {
		// 设为不可见状态
		if (take_photo_btn.getVisibility() == View.VISIBLE) {
			take_photo_btn.setVisibility(View.GONE);
			cropBtn.setVisibility(View.VISIBLE);
			album_btn.setVisibility(View.GONE);
			rotationBtn.setVisibility(View.VISIBLE);
			cameraTip.setVisibility(View.GONE);
			previewContainer.setVisibility(View.VISIBLE);
			cameraSurface.setVisibility(View.GONE);
		} else {
			take_photo_btn.setVisibility(View.VISIBLE);
			cropBtn.setVisibility(View.GONE);
			album_btn.setVisibility(View.VISIBLE);
			rotationBtn.setVisibility(View.GONE);
			cameraTip.setVisibility(View.VISIBLE);
			previewContainer.setVisibility(View.GONE);
			cameraSurface.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * setRotate replaces the whole matrix, so the result is a pure -90 degree rotation in a new
	 * bitmap; for example, a 3000x4000 bitmap becomes 4000x3000.
	 */
	private Bitmap convert(Bitmap bmp) {
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(bmpWidth, bmpHeight); // 长和宽放大缩小的比例
		matrix.setRotate(-90);
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight,
				matrix, true);
		return resizeBmp;
	}

	/********************** 剪切框 start *****************************/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns true so that the view keeps receiving the move and up events of the
		// gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) previewContainer
					.getLayoutParams();
			previewContainerWidth = previewContainer.getWidth();
			previewContainerHeight = previewContainer.getHeight();

			// Raw coordinates are in screen space, so the offsets stay consistent even while the
			// dragged view itself moves.
			prevPosX = event.getRawX();
			prevPosY = event.getRawY();
			isPressDown = true;
			break;
		case MotionEvent.ACTION_UP:
			isPressDown = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int xOffset = (int) (event.getRawX() - prevPosX);
			int yOffset = (int) (event.getRawY() - prevPosY);

			if (isPressDown) {
				// 调整边框长宽
				int id = v.getId();
				// Dragging an edge sets that border's thickness from the finger's raw screen
				// coordinate: the top height equals raw Y, and the bottom height equals the
				// container height minus raw Y. Left and right work the same way with X.
				if (id == R.id.topOutBorder || id == R.id.topHandler) {
					lp = (LayoutParams) topOutBorder.getLayoutParams();
					lp.height = (int) event.getRawY();
					topOutBorder.setLayoutParams(lp);
				} else if (id == R.id.bottomHandler
						|| id == R.id.bottomOutBorder) {
					lp = (LayoutParams) bottomOutBorder.getLayoutParams();
					lp.height = previewContainerHeight - (int) event.getRawY();
					bottomOutBorder.setLayoutParams(lp);
				} else if (id == R.id.leftHandler || id == R.id.leftOutBorder) {
					lp = (LayoutParams) leftOutBorder.getLayoutParams();
					lp.width = (int) event.getRawX();
					leftOutBorder.setLayoutParams(lp);
				} else if (id == R.id.rightHandler
						|| id == R.id.rightOutBorder) {
					lp = (LayoutParams) rightOutBorder.getLayoutParams();
					lp.width = previewContainerWidth - (int) event.getRawX();
					rightOutBorder.setLayoutParams(lp);
				} else if (id == R.id.cut_frame2) {
					LayoutParams top_lp = (LayoutParams) topOutBorder
							.getLayoutParams();
					LayoutParams bottom_lp = (LayoutParams) bottomOutBorder
							.getLayoutParams();
					LayoutParams left_lp = (LayoutParams) leftOutBorder
							.getLayoutParams();
					LayoutParams right_lp = (LayoutParams) rightOutBorder
							.getLayoutParams();

					// Moving the whole frame shifts opposite borders by equal and opposite
					// amounts, so the frame keeps its size. A move is allowed when both margins
					// are positive, or when the margin already at zero is being widened. For
					// example, left 0, right 50 and xOffset +10 give left 10, right 40, while
					// xOffset -10 is ignored.
					if (left_lp.width > 0 && right_lp.width > 0
							|| (left_lp.width <= 0 && right_lp.width > 0)
							&& xOffset > 0
							|| (left_lp.width > 0 && right_lp.width <= 0)
							&& xOffset < 0) {
						left_lp.width += xOffset;
						leftOutBorder.setLayoutParams(left_lp);
						right_lp.width += -1 * xOffset;
						rightOutBorder.setLayoutParams(right_lp);
					}
					if (top_lp.height > 0 && bottom_lp.height > 0
							|| (top_lp.height <= 0 && bottom_lp.height > 0)
							&& yOffset > 0
							|| (top_lp.height > 0 && bottom_lp.height <= 0)
							&& yOffset < 0) {
						top_lp.height += yOffset;
						topOutBorder.setLayoutParams(top_lp);
						bottom_lp.height += -1 * yOffset;
						bottomOutBorder.setLayoutParams(bottom_lp);
					}
				}
			}
			// Updated on every move, even when no press-down was seen, so offsets never accumulate
			// across events.
			prevPosX = event.getRawX();
			prevPosY = event.getRawY();

			break;
		}

		return true;
	}

	/**
	 * 剪切图片
	 * 
	 * @param source
	 * @param cropX
	 * @param cropY
	 * @param cropWidth
	 * @param cropHeight
	 */
	private Bitmap cropImage(Bitmap source, int cropX, int cropY,
			int cropWidth, int cropHeight) {
		// The container size is derived from previewRoot minus fixed margins of 5 dp and 10 dp,
		// replacing any value stored earlier.
		previewContainerWidth = previewRoot.getWidth()
				- DpAndPx.dip2px(instance, 5);
		previewContainerHeight = previewRoot.getHeight()
				- DpAndPx.dip2px(instance, 10);
		// 获取裁剪的实际坐标
		float fXRatio = 0, fYRatio = 0;
		int newCropX = 0, newCropY = 0, newCropWidth = 0, newCropHeight = 0;

		// 原图宽高比 、 容器宽高比
		float fOldRatio = (float) source.getWidth()
				/ (float) source.getHeight();
		float fContainerRatio = (float) previewContainerWidth
				/ (float) previewContainerHeight;

		// The image is shown fit-center, so the side with the wider aspect ratio fills the
		// container and the other side is centered with equal gaps. One scale factor converts
		// screen pixels to bitmap pixels after that gap is removed. For example, a 3000x4000
		// source in a 1000x1600 container has ratios 0.75 and 0.625, so the width fills and the
		// scale is 3. The shown height is then 1333 with a gap of 133 per side, and a crop at
		// (100, 300) maps to (300, 501).
		if (fOldRatio >= fContainerRatio) {
			// 宽度撑满、高度不能填充满
			fXRatio = source.getWidth() / (float) previewContainerWidth;
			fYRatio = fXRatio;

			// 计算上下的空余空间
			float spaceY = previewContainerHeight
					- source.getHeight() / fYRatio;
			float halfSpaceY = spaceY / 2;

			newCropY = cropY - Math.round(halfSpaceY);
			newCropX = Math.round(cropX * fXRatio);
			newCropY = Math.round(newCropY * fXRatio);
			newCropHeight = Math.round(cropHeight * fXRatio);
			newCropWidth = Math.round(cropWidth * fXRatio);
		} else {
			// 高度撑满、宽度不能填充满
			fYRatio = source.getHeight() / (float) previewContainerHeight;
			fXRatio = fYRatio;

			// 计算左右的空余空间
			float spaceX = previewContainerWidth
					- source.getWidth() / fXRatio;
			float halfSpaceX = spaceX / 2;

			newCropX = cropX - Math.round(halfSpaceX);
			newCropX = Math.round(newCropX * fYRatio);
			newCropY = Math.round(cropY * fYRatio);
			newCropWidth = Math.round(cropWidth * fYRatio);
			newCropHeight = Math.round(cropHeight * fYRatio);
		}

		// 容错处理
		if ((newCropX) < 0) {
			newCropX = 0;
		}
		if ((newCropY) < 0) {
			newCropY = 0;
		}
		if ((newCropX + newCropWidth) > source.getWidth()) {
			newCropWidth = source.getWidth() - newCropX;
		}
		if ((newCropY + newCropHeight) > source.getHeight()) {
			newCropHeight = source.getHeight() - newCropY;
		}
		if (newCropWidth >= 0 && newCropHeight >= 0) {
			return Bitmap.createBitmap(source, newCropX, newCropY,
					newCropWidth, newCropHeight);
		} else {
			return source;
		}
	}

	/**
	 * 保存剪切之后的图片
	 * 
	 * @param bitmap
	 * @param imgSavePath
	 */
	private void savePhoto(Bitmap bitmap, String imgSavePath) {
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		byte[] byteArray = null;
		isPhotoSaved = false;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(CompressFormat.JPEG, 80, baos);
			byteArray = baos.toByteArray();
			File file = new File(imgSavePath);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(byteArray);
			bos.flush();
			isPhotoSaved = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// The bitmap is recycled on every path, so callers must not draw it afterwards.
			bitmap.recycle();
		}
	}

	/**
	 * 把全局变量mCamera与CameraActivity绑定到一起，操作mCamera时增强兼容性
	 * 
	 * @return true: 操作成功 false: 操作失败
	 */
	private boolean safeCameraOpen() {
		// Releases any camera this activity holds before opening, so repeated surfaceCreated calls
		// never hold two. Camera.open returns the first back-facing camera or null when there is
		// none, and null yields false.
		boolean qOpened = false;

		try {
			releaseCamera();
			mCamera = Camera.open();
			qOpened = (mCamera != null);
		} catch (Exception e) {
			Log.e("CameraActivity", "failed to open Camera");
			Log.e("CameraActivity", e.getClass().toString());
			Log.e("CameraActivity", e.getMessage());
			Log.e("CameraActivity", e.getStackTrace().toString());
		}

		return qOpened;
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 处理自动对焦
	 */
	private void doAutoFocus() {
		// 连续两次自动对焦时间间隔为500毫秒
		if (System.currentTimeMillis() - lastAutoFocusSuccessTime > 500) {
			// Focus is only requested in auto or macro mode; the result arrives in
			// AutoFocusCallback, which updates the throttle time and mAutoFocus.
			if (mCamera != null) {
				String focusMode = mCamera.getParameters().getFocusMode();

				// 只有支持自动对焦的摄像头才会执行自动对焦
				if (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
						|| focusMode
								.equals(Camera.Parameters.FOCUS_MODE_MACRO)) {
					try {
						// A RuntimeException from autoFocus is logged and swallowed, so a later
						// movement can try again.
						mCamera.autoFocus(new AutoFocusCallback());
					} catch (RuntimeException re) {
						Log.w("CameraActivity", re.getMessage());
						Log.e("CameraActivity", "自动对焦出错");
					}
				}
			}
		}
	}

	/**
	 * onBackPress方法重写，用于控制返回键
	 */
	@Override
	public void onBackPressed() {
		// Returns RESULT_CANCELED with an empty intent; the sensor and camera are released in
		// onDestroy.
		Intent intent = new Intent();
		setResult(Activity.RESULT_CANCELED, intent);
		instance.finish();
	}

	/********************** 内部类 start ************************/
	public class HolderCallBack implements Callback {

		@SuppressLint("NewApi")
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Opens the camera, sets the preview size and JPEG format, starts the preview on this
			// surface, and shows a dialog that finishes the activity if opening or configuring
			// fails.
			boolean isQCameraOpen = safeCameraOpen();
			if (isQCameraOpen) {
				Camera.Parameters parameters = mCamera.getParameters();
				List<Size> supportedPreviewSizes = parameters
						.getSupportedPreviewSizes();
				// Picks the preview size with the largest pixel area, keeping the first on ties;
				// for example, between 1280x720 (921600) and 1920x1080 (2073600) it picks
				// 1920x1080. With no size list it falls back to 1920x1080.
				int maxResolation = 0;
				int position = 0;
				if (supportedPreviewSizes == null
						|| supportedPreviewSizes.isEmpty()) {
					previewWidth = 1920;
					previewHeight = 1080;
				} else {
					// 选取分辨率最大的预览尺寸
					for (int i = 0; i < supportedPreviewSizes.size(); i++) {
						int tmp = supportedPreviewSizes.get(i).width
								* supportedPreviewSizes.get(i).height;
						if (tmp > maxResolation) {
							maxResolation = tmp;
							position = i;
						}
					}
					previewWidth = supportedPreviewSizes.get(position).width;
					previewHeight = supportedPreviewSizes.get(position).height;
				}

				parameters.setPreviewSize(previewWidth, previewHeight);
				parameters.setPictureFormat(ImageFormat.JPEG);
				try {
					mCamera.setParameters(parameters);
					mCamera.setPreviewDisplay(holder);
					mCamera.startPreview();
					doAutoFocus();
				} catch (Exception e) {
					e.printStackTrace();
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							instance);
					dialog.setTitle("提示").setMessage("打开摄像头出错，请稍后重试")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									instance.finish();
								}
							}).show();
				}
				// 设置自动对焦变量
				isStartAutoFocus = true;
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(instance);
				dialog.setTitle("提示").setMessage("无法访问摄像头，请稍候再试")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialogInterface, int i) {
								instance.finish();
							}
						}).show();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Stopping the preview and releasing the camera are delayed 500 ms through a handler,
			// and the callback is removed, so the cancel path in onClick must add it back before
			// reopening.
			if (mCamera != null) {
				mCamera.setPreviewCallback(null);
				holder.removeCallback(this);
				stopPreviewAndCameraHandler.sendEmptyMessageDelayed(0, 500);
				isStartAutoFocus = false;
				Log.e("CameraActivity", "sufaceDestroyed---------camera release");
			}
		}

	}

	/**
	 * One-shot receiver for a single preview frame; turns the raw frame into the captured photo.
	 */
	private class PreviewCallback implements Camera.PreviewCallback {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			shootSound();
			// The frame is NV21, the default preview format, at the size chosen in surfaceCreated.
			// It is compressed to JPEG at quality 100, then decoded as RGB_565, which uses half
			// the memory per pixel of ARGB_8888.
			YuvImage image = new YuvImage(data, ImageFormat.NV21,
					previewWidth, previewHeight, null);
			ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
			if (image.compressToJpeg(new Rect(0, 0, previewWidth,
					previewHeight), 100, os)) {
				byte[] tmp = os.toByteArray();
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
					Bitmap bitmap = BitmapFactory.decodeByteArray(tmp, 0,
							tmp.length, options);
					photo = bitmap;
					// The preview is stopped 500 ms later, but the camera is not released here.
					stopPreviewHandler.sendEmptyMessageDelayed(0, 500);
					photoPreview.setImageBitmap(bitmap);
					photoPreview.setScaleType(ScaleType.FIT_CENTER);
				} catch (Exception e) {

				}
				// 切换取景区到图像预览区
				toggleTakePicState();
				// Cancel now returns to capture mode through the activity's onClick.
				cancel_btn.setOnClickListener(instance);
			}
		}

	}

	/**
	 * Records focus results: a success restarts the 500 ms throttle window, and a failure clears
	 * mAutoFocus so the next sensor event retries.
	 */
	private class AutoFocusCallback implements Camera.AutoFocusCallback {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			mAutoFocus = success;

			if (success) {
				lastAutoFocusSuccessTime = System.currentTimeMillis();
			}
		}

	}

	/**
	 * Handler is created with the activity on the main thread, so the delayed camera call runs
	 * there; this one only stops the preview.
	 */
	private Handler stopPreviewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mCamera != null) {
				mCamera.stopPreview();
			}
		}
	};

	/**
	 * Stops the preview and then releases the camera, completing the teardown deferred by
	 * surfaceDestroyed.
	 */
	private Handler stopPreviewAndCameraHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mCamera != null) {
				mCamera.stopPreview();
			}
			releaseCamera();
		}
	};
}
