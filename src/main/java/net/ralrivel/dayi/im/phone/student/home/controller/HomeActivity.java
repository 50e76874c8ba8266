/*
 * Drives the student home screen. onCreate builds the HomeView layout and requests the advert
 * list, and onResume requests recommended teachers for the user's grade. Both web calls report
 * back through one Handler keyed on message.arg1. Adverts fill a ViewPager with one ImageView and
 * one indicator dot each; a Timer then ticks every five seconds and posts to a second Handler,
 * which advances the page on the main thread and wraps from the last page to the first. Teachers
 * fill a list whose rows open a teacher profile, home tiles and the title's right button start
 * other screens, and helpers pick, crop and encode photos for the ask screen.
 */
package net.ralrivel.dayi.im.phone.student.home.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.TakePhotoDialog;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivel.dayi.im.httplayer.both.home.dataobject.AdvertDataObject;
import net.ralrivel.dayi.im.httplayer.both.home.webservice.GetAdvertList;
import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.httplayer.teacher.question.webservice.GetTJTeacherList;
import net.ralrivel.dayi.im.phone.student.ask.controller.AskActivity;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;
import net.ralrivel.dayi.im.phone.student.home.model.ImageTools;
import net.ralrivel.dayi.im.phone.student.home.model.ImageUtils4Info;
import net.ralrivel.dayi.im.phone.student.home.model.ViewPagerAdapter;
import net.ralrivel.dayi.im.phone.student.home.view.HomeView;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;
import net.ralrivel.dayi.im.phone.student.wrongtext.controller.WrongTextActivity;

public class HomeActivity extends SubFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private Bitmap willAppearBitmap = null;
	private String localTempImgDir = "dayi";
	private String localTempImgFileName = "dayitemp.png";

	/**
	 * Request codes passed to startActivityForResult by showPicturePicker: the camera without crop
	 * uses TAKE_PICTURE, the album without crop uses CHOOSE_PICTURE, and either source with crop
	 * uses CROP.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP = 2;
	private static final int CROP_PICTURE = 3;
	private static final int SCALE = 5;
	private Uri uriCardPhoto;
	private ImageUtils4Info imageUtils;
	private ViewPagerAdapter mAdAdapter;
	private List<View> dotViewList;
	private int mOldPosition;
	private TimerTask mTimerTask;
	private Timer mTimer = null;
	HomeView view;
	/**
	 * Self reference set first thing in InitVars. The handlers and listeners reach the view
	 * through it, so nothing may dispatch to them before onCreate has run InitVars.
	 */
	HomeActivity instance;
	private List<AdvertDataObject> mAdverteList;
	private List<GetRecommendTeacherListDataObject> mTeacherDetailInfoList;

	@SuppressLint("HandlerLeak")
	private Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (instance.view.viewPager != null) {
						int position = instance.view.viewPager.getCurrentItem();
						if (position == mAdAdapter.viewList.size() - 1) {
							instance.view.viewPager.setCurrentItem(0);
						} else {
							instance.view.viewPager.setCurrentItem(instance.view.viewPager.getCurrentItem() + 1);
						}
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitVars();

		view.listview_teacher.setFocusable(false);
		DpAndPx.px2dip(this, 80);
	}

	/**
	 * Receives the results of GetAdvertList and GetTJTeacherList. The request kind arrives in
	 * arg1, a non-negative arg2 marks success, and obj holds the parsed list.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.arg1) {
				case Vars.GETISPRACTICEREQUEST:
					if (message.arg2 >= 0) {
						Spannable WordtoSpan = new SpannableString("免费领取即时辅导20分钟体验卡  去领取>>");
						getResources().getDrawable(R.drawable.lingka);
						WordtoSpan.setSpan(new ForegroundColorSpan(Color.rgb(65, 65, 65)), 0, 15,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						WordtoSpan.setSpan(new ForegroundColorSpan(Color.rgb(19, 98, 229)), 16, 22,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						WordtoSpan.setSpan(new RelativeSizeSpan(1.2F), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					break;

				// 客户端获取轮播广告列表
				case Vars.GET_ADVERT_LIST:
					if (message.arg2 >= 0) {
						mAdverteList = (List<AdvertDataObject>) message.obj;
						if (null != mAdverteList && !mAdverteList.isEmpty()) {
							// Filtering happens before initAdvert, so the adapter, the image views
							// and the dots are all created for the same filtered count that the
							// loop below indexes.
							removeOnlyDisplayOnIOS(mAdverteList);
							initAdvert();
							for (int i = 0; i < mAdverteList.size(); i++) {
								AdvertDataObject obj = mAdverteList.get(i);
								String imgUrl = obj.getImages();
								// Index i pairs the i-th advert with the i-th view that initAdvert
								// placed in the adapter. An empty image address or a missing view
								// is only logged, and no image is loaded for that page.
								ImageView iv = (ImageView) mAdAdapter.viewList.get(i);
								if (TextUtils.isEmpty(imgUrl)) {
									Log.i("HomeActivity", "第" + (i + 1) + "个轮播图片地址为空");
								} else if (iv == null) {
									Log.i("HomeActivity", "第" + (i + 1) + "个图片控件为空");
								} else {
									GlobalImageFetcher.getInstance(instance).loadImage(imgUrl, iv);
								}
							}
							// The rotation starts only after a non-empty list has arrived, so with
							// no adverts no Timer exists and onDestroy skips cancelling it.
							scheduleTimer();
						}
					}
					break;

				// 推荐老师列表
				case Vars.GET_TJ_TEACHER_LIST:
					if (message.arg2 >= 0) {
						mTeacherDetailInfoList = (List<GetRecommendTeacherListDataObject>) message.obj;
						if (null != mTeacherDetailInfoList && mTeacherDetailInfoList.size() > 0) {
							TeacherAdapter adapter = new TeacherAdapter();
							instance.view.listview_teacher.setAdapter(adapter);
							// A row's position is also an index into mTeacherDetailInfoList,
							// because TeacherAdapter reads the same list; that row's teacher ID
							// goes to the profile screen as teacher_id.
							instance.view.listview_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
									Intent it = new Intent(HomeActivity.this, TeacherInfoActivity.class);
									it.putExtra("teacher_id", mTeacherDetailInfoList.get(position).getID());
									startActivity(it);

								}

							});

							// Runs after the adapter is set, so the helper works on the filled
							// rows of the list inside the scrolling page.
							AndroidUtils.adapterListViewHeight(instance.view.listview_teacher);
						}
					}
					break;

			}
		}

		// Removes entries in place through the iterator, which avoids the
		// ConcurrentModificationException that a removal inside a for-each loop would throw. The
		// caller's list itself shrinks.
		private void removeOnlyDisplayOnIOS(List<AdvertDataObject> mAdverteList) {
			if (null != mAdverteList && !mAdverteList.isEmpty()) {
				for (Iterator<AdvertDataObject> it = mAdverteList.iterator(); it.hasNext();) {
					AdvertDataObject next = it.next();
					if (next.getClient_type() == 3) {// 3代表IOS
						it.remove();
					}
				}
			}

		}
	};

	/**
	 * Must run first in onCreate: it sets instance and view, which every later step dereferences.
	 * The advert request it starts answers asynchronously through handler.
	 */
	private void InitVars() {
		instance = this;
		view = new HomeView(instance);
		setContentView(view.GetViewInstance());
		setTitle("101学问宝");
		imageUtils = new ImageUtils4Info(this);
		setControlVisible(4, 0, 0);
		setRightBtnTxt(R.string.my_info_text_activity);
		getRightBtn().setOnClickListener(this);
		GetAdvertList getAdvertList = new GetAdvertList(handler, instance);
		getAdvertList.StartRequest();

	}

	@SuppressLint("NewApi")
	private void initAdvert() {
		mAdAdapter = new ViewPagerAdapter(context, mAdverteList);
		dotViewList = new ArrayList<View>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < mAdverteList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mAdAdapter.viewList.add(0, imageView);

			ImageView view = new ImageView(instance);
			LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(
					DpAndPx.dip2px(instance, 10), DpAndPx.dip2px(instance, 10));
			lpImg.setMargins(10, 10, 10, 10);
			view.setLayoutParams(lpImg);

			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focused);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}

			instance.view.loop_dot_linearlayout.addView(view);
			dotViewList.add(view);
		}
		instance.view.viewPager.setAdapter(mAdAdapter);
		// While a finger is down or moving on the pager, the enclosing scroll view is told not to
		// intercept, so horizontal swipes reach the pager; ACTION_UP releases that. Returning
		// false lets the pager handle the event as usual.
		instance.view.viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					instance.view.scrollViewMain.requestDisallowInterceptTouchEvent(false);
				} else {
					instance.view.scrollViewMain.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

	}

	/**
	 * Starts on the last page, so the first tick, fired at once with delay 0, wraps to page 0;
	 * later ticks follow every 5000 ms. The Timer thread only posts a message and leaves page
	 * changes to mTimerHandler.
	 */
	private void scheduleTimer() {
		mOldPosition = mAdverteList.size() - 1;
		instance.view.viewPager.setCurrentItem(mAdAdapter.viewList.size() - 1);
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mTimerHandler.sendEmptyMessage(1);
			}
		};
		mTimer.schedule(mTimerTask, 0, 5000);
	}

	/**
	 * When the photo dialog reports its request code, the bitmap, if there is one, is sent to
	 * AskActivity as PNG bytes under "bytes"; with no bitmap, AskActivity opens without that
	 * extra. The home screen finishes either way.
	 */
	private final Handler cameraBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case TakePhotoDialog.REQUEST_CODE:
					Bitmap photo = (Bitmap) msg.obj;
					Intent in = new Intent(instance, AskActivity.class);

					if (photo != null) {
						byte[] bytes = Bitmap2Bytes(photo);
						in.putExtra("bytes", bytes);
					}
					startActivity(in);
					instance.finish();
					break;
			}

		}
	};

	/** 将Bitmap转化为byte[] */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		// PNG is lossless, so the quality value 100 has no effect. The whole encoded image is
		// returned as one array, so its size grows with the bitmap's pixel count.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requested on every resume, not only on create, so the list follows a changed grade. The
		// grade is sent as its decimal string, e.g. 7 becomes "7".
		int grade = UserInfoObject.getInstance(instance).getGrade();
		String s = Integer.toString(grade);
		GetTJTeacherList getTJTeacherList = new GetTJTeacherList(handler, instance);
		getTJTeacherList.StartRequest(s);
	}

	@Override
	protected void onDestroy() {
		// The Timer is cancelled before its pending messages are removed, so no new tick can be
		// queued after the queue is cleared and reach the pager of a destroyed screen.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimerHandler.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event shows the exit dialog; key repeats go to the default handling.
		// Confirming finishes the screen, stops the log file manager and then ends the whole
		// process, not just this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this).setTitle("离开").setMessage("您确定要退出101学问宝吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}

			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					HomeActivity.this.finish();
					LogcatFileManager.getInstance().stopLogcatManager();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(10);
				}
			}).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Chooses the target screen by the clicked view's id. This activity is registered as the right
	 * title button's listener in InitVars, and ids with no case do nothing.
	 */
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {

			// 点击主页上的跳转到错题本功能;
			case R.id.linearlayout_goto_wrong:

				i.setClass(instance, WrongTextActivity.class);

				startActivity(i);
				break;
			case R.id.linearlayout_ask:

				Intent in = new Intent(instance, AskActivity.class);
				startActivity(in);
				break;
			case R.id.linearlayout_fudao:
				// Records an analytics event before opening the teacher list.
				MobclickAgent.onEvent(instance, "jsdy_1");
				i.setClass(instance, TeacherListActivity.class);
				startActivity(i);
				break;
			case R.id.subfragment_right_btn:// 服务介绍
				i.setClass(instance, ServiceIntroductionActivity.class);
				startActivity(i);
				break;

			default:
				break;
		}

	}

	/**
	 * Returns null when the URI cannot be opened; a stream that opens but cannot be decoded also
	 * gives null from BitmapFactory.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	public void showPicturePicker(Context context, final boolean isCrop) {
		// Item 0 opens the camera and item 1 the gallery. REQUEST_CODE lives in the listener and
		// is set on each tap before startActivityForResult.
		new AlertDialog.Builder(this).setTitle("请选择").setItems(R.array.ChooseDir, new DialogInterface.OnClickListener() {
			int REQUEST_CODE;

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						String fileName;
						if (isCrop) {
							REQUEST_CODE = CROP;
							SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
							String deleteName = sharedPreferences.getString("tempName", "");
							// The previous crop file is deleted only when its stored name has no
							// directory part, so the delete stays in the root of external storage.
							// A new millisecond-stamped name, such as 123456789.jpg, is then saved
							// so the next crop can remove this one.
							if (deleteName.equals(new File(deleteName).getName())) {
								ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(),
										deleteName);
							}
							fileName = System.currentTimeMillis() + ".jpg";
							SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
							editor.putString("tempName", fileName);
							editor.commit();
						} else {
							REQUEST_CODE = TAKE_PICTURE;
							// Without cropping, the camera always writes the same file, so each
							// shot replaces the last.
							fileName = "image.jpg";
						}
						// 下面这句指定调用相机拍照后的照片保存信息
						Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(openCameraIntent, REQUEST_CODE);
						break;
					case 1:
						Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
						if (isCrop) {
							REQUEST_CODE = CROP;
						} else {
							REQUEST_CODE = CHOOSE_PICTURE;
						}
						openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(openAlbumIntent, REQUEST_CODE);
						break;
				}
			}
		}).show();

	}

	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks a crop activity for a JPEG with no fixed aspect ratio. return-data true requests
		// the cropped bitmap in the result extras, returned under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 0);
		intent.putExtra("aspectY", 0);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// mOldPosition holds the dot focused last: it is reset to normal before the newly selected
		// dot is focused and then becomes the new position.
		dotViewList.get(mOldPosition).setBackgroundResource(R.drawable.dot_normal);
		dotViewList.get(position).setBackgroundResource(R.drawable.dot_focused);
		mOldPosition = position;
	}

	/**
	 * Reads mTeacherDetailInfoList directly, so each call reflects whatever list is in that field
	 * at draw time.
	 */
	private class TeacherAdapter extends BaseAdapter {
		public TeacherAdapter() {

		}

		@Override
		public int getCount() {
			return mTeacherDetailInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTeacherDetailInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 填充
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.activity_home_teacher_list_item, null);
			}
			final RoundedImageView ivImageUrl = (RoundedImageView) convertView.findViewById(R.id.tv_avatar);
			TextView tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
			TextView tvGoodEvaluateRating = (TextView) convertView.findViewById(R.id.tv_good_evaluate_rating);
			TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_subject);
			TextView tvPositionName = (TextView) convertView.findViewById(R.id.tv_position_name);
			TextView tvTeachTime = (TextView) convertView.findViewById(R.id.tv_teach_time);
			TextView tvIntroduction = (TextView) convertView.findViewById(R.id.tv_introduction);

			GetRecommendTeacherListDataObject obj = mTeacherDetailInfoList.get(position);
			AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance();
			// A non-null drawable returned here is shown at once; otherwise the callback sets the
			// avatar later through the captured final view reference.
			Drawable da = asyncImageLoader.loadDrawable(obj.getAvatar(), new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl, Object object) {
					if (null != imageDrawable) {
						ivImageUrl.setImageDrawable(imageDrawable);
					}

				}
			}, obj);
			if (da != null) {
				ivImageUrl.setImageDrawable(da);
			}

			tvNickName.setText(obj.getNickName());
			// The rating is shown with a percent sign, e.g. 98 becomes "98%".
			tvGoodEvaluateRating.setText(obj.getGoodEvaluateRating() + "%");
			// The subject value is turned into an Integer and mapped through SubjectsEnum.parse,
			// and the label of the matching constant is shown.
			tvSubject.setText(SubjectsEnum.parse(Integer.valueOf(obj.getSubject())).getLabel());
			tvPositionName.setText(obj.getPositionName());
			tvTeachTime.setText(obj.getTeachTime() + "年教龄");
			tvIntroduction.setText(obj.getIntroduction());
			convertView.setTag(obj.getID());
			return convertView;
		}
	}
}
