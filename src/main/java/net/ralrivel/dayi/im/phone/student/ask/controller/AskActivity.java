/*
 * Screen where a student composes a question: it opens a camera screen on entry, shows the photo
 * taken, and takes a subject, an optional designated teacher and a response time. On each resume
 * it loads the student's account and shows the balance, either card time or gold beans priced by
 * subject. Submitting first uploads the JPEG copy saved by savePhoto, if a photo is attached, and
 * stores the returned URL. It then posts the question and opens the answer screen. Each network
 * step reports back through its own Handler, which chains to the next step, so the calls run in
 * that order.
 */
package net.ralrivel.dayi.im.phone.student.ask.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.camera.CameraActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.widget.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.dataobject.RemoteResDataObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.webservice.UploadImage;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PostQuestionDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.PostNewQuestionWebService;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.StudentAccountWebService;
import net.ralrivel.dayi.im.phone.student.ask.util.ExtendClickableSpan3;
import net.ralrivel.dayi.im.phone.student.ask.view.AskView;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.DesignateTimeEnum;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;

/**
 * 填写问题内容页面
 * 
 */
public class AskActivity extends SubFragmentActivity implements View.OnClickListener {

	/**
	 * Set to this in initView; the handlers and dialog callbacks reach the activity and its views
	 * through it.
	 */
	AskActivity instance;
	/**
	 * Holds every widget used here; it is created in initView, so no view access may happen before
	 * onCreate has run initView.
	 */
	AskView view;
	public static final int REQUEST_CODE = 2438 + 1;

	private static final int CROP_REQUEST_CODE = 2436;

	final String[] course = new String[] { "语文", "数学", "英语", "物理", "化学",
			"生物", "政治", "历史", "地理" };

	private String localTempImgDir = "dayi";
	private String localTempImgFileName = "dayitemp.jpg";
	/**
	 * Same file that savePhoto writes to, so submitQuestion uploads the recompressed JPEG rather
	 * than the original camera file in mImgPath.
	 */
	private String imgFilePath = Environment.getExternalStorageDirectory()
			+ "/" + localTempImgDir + "/" + localTempImgFileName;
	/**
	 * Null until studentAccountHandler gets a successful reply; setAccountBalance reads it without
	 * a null check, so callers test it first.
	 */
	private StudentAccountDataObject studentAccountDataObject;
	/**
	 * Stays 0 until a subject is picked; studentAccountHandler applies subject pricing only when
	 * it is greater than 0.
	 */
	private int mSubjectId;
	/**
	 * Collects the request fields as the user chooses them (subject, teacher, time, image URL);
	 * executepostQuestion adds grade, user id and text just before sending.
	 */
	private PostQuestionDataObject mPostQuestionDataObject;
	/**
	 * Path of the camera's original file, read back in onActivityResult and passed to the preview
	 * screen.
	 */
	private String mImgPath;

	/**
	 * Shown by submitQuestion and dismissed on upload failure or when the post reply arrives.
	 */
	private ProgressDialog loadingDlg;
	private ConfirmDialog confirmDialog;
	/**
	 * 处理图片
	 */
	private Bitmap mPhoto = null;

	/**
	 * The camera screen opens right away, so the first thing the user sees is the capture step.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		takePhoto();
	}

	/**
	 * 初始化view
	 * 
	 */
	private void initView() {
		// Loading dialog resources are configured here, before onResume first calls
		// LoadingDialog.showLoadingDialog.
		instance = this;
		view = new AskView(instance);
		setContentView(view.GetViewInstance());
		setTitle("填写问题内容");
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
		mPostQuestionDataObject = new PostQuestionDataObject();
	}

	/**
	 * Recreated on every resume; its initData mode argument (1 not logged in, 2 phone not bound, 3
	 * balance too low) picks the prompt shown in the balance detail text.
	 */
	private ExtendClickableSpan3 mClickableSpan;

	/**
	 * Account data is fetched on every resume, so the balance is refreshed after returning from
	 * login or purchase screens; studentAccountHandler cancels the loading dialog.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		mClickableSpan = new ExtendClickableSpan3(instance,
				instance.view.chooseAccountBalanceDetailTxt);
		if (UserInfoObject.isLogin()) {
			try {
				LoadingDialog.showLoadingDialog(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			StudentAccountWebService studentAccountWebService = new StudentAccountWebService(
					studentAccountHandler, instance);
			studentAccountWebService.StartRequest();

		} else {
			// Not logged in: the detail text shows a login prompt and the type label falls back to
			// the card wording.
			mClickableSpan
					.initData(
							R.string.choose_account_balance_detail_unlogin1,
							R.string.choose_account_balance_detail_unlogin2,
							1);
			instance.view.chooseAccountBalanceTypeTxt
					.setText(getResources()
							.getString(
									R.string.ask_choose_account_balance_type_card));
		}
	}

	@Override
	public void ListenerNavReceiver(Intent NavDataIntent) {
	}

	/**
	 * 从相机取图片结束后回调的方法
	 * 
	 */
	@SuppressLint("ShowToast")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000, the one takePhoto uses, is handled; a cancelled capture leaves
		// the current photo untouched.
		if (requestCode == 1000 && resultCode == RESULT_OK) {

			// The key "output" is the value of MediaStore.EXTRA_OUTPUT, the same key takePhoto
			// used to pass the file path.
			mImgPath = data.getStringExtra("output");

			// decodeFile returns null when the file is missing or is not a readable image, which
			// leads to the failure toast.
			mPhoto = BitmapFactory.decodeFile(mImgPath);
			if (mPhoto != null) {
				instance.view.photoImg.setVisibility(View.VISIBLE);
				instance.view.deletePhotoBtn.setVisibility(View.VISIBLE);
				instance.view.noPhotoParent.setVisibility(View.GONE);
				instance.view.photoImg.setImageBitmap(mPhoto);

				// Writes a JPEG copy to the fixed temp path that submitQuestion later uploads.
				savePhoto(mPhoto);
			} else {
				Toast.makeText(instance, "获取图片失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Starts the system crop action on the image at uri, asking it to write the result back to the
	 * same uri instead of returning bitmap data in the intent.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	/**
	 * Encodes bmp as JPEG at quality 100 in memory, then writes it to dayi/dayitemp.jpg on
	 * external storage, creating the folder if needed and replacing any earlier file. Errors are
	 * printed and swallowed, so a failed write leaves no file or an older one at that path.
	 */
	private void savePhoto(Bitmap bmp) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			byte[] byteArray = baos.toByteArray();

			File fRoot = new File(Environment.getExternalStorageDirectory(),
					"/dayi");
			if (!fRoot.exists() && !fRoot.isDirectory())
				fRoot.mkdirs();
			File fImgPath = new File(Environment.getExternalStorageDirectory(),
					"/dayi/dayitemp.jpg");

			if (!fImgPath.exists())
				fImgPath.createNewFile();
			else {
				fImgPath.delete();
				fImgPath.createNewFile();
			}
			fos = new FileOutputStream(fImgPath);
			bos = new BufferedOutputStream(fos);
			bos.write(byteArray);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try so one failing close still lets the others run.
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
		}
	}

	/**
	 * 自定义对话框
	 * 
	 * 
	 */
	class MyDialog extends Dialog {
		/**
		 * Builds a dialog with no title bar whose content is the soundsdialog layout.
		 */
		Context context;

		public MyDialog(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 去掉对话框的标题
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.soundsdialog);

		}

	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// The back button is handled by the superclass; every other control below runs only when
		// isLoginAndStartLogin returns true.
		super.onClick(v);
		if (v.getId() == R.id.subfragment_back_btn) {
			return;
		}
		if (!isLoginAndStartLogin()) {
			return;
		}

		switch (v.getId()) {
		case R.id.ask_take_photo_btn:
			takePhoto();
			break;
		case R.id.ask_photo_img:
			previewPicture();
			break;
		case R.id.ask_delete_photo_btn:
			deletePhoto();
			break;
		case R.id.ask_choose_subject_parent:
			chooseSubject();
			break;
		case R.id.ask_choose_designate_teacher_parent:
			chooseDesignateTeacher();
			break;
		case R.id.ask_choose_designate_time_parent:
			chooseDesignateTime();
			break;
		case R.id.ask_submit_btn:
			checkSubmitQuestion();
			break;
		default:
			break;
		}
	}

	/**
	 * 将字节数组转换为ImageView可调用的Bitmap对象
	 * 
	 * @param b
	 * @return
	 */
	public Bitmap Bytes2Bitmap(byte[] b) {
		// An empty array returns null instead of being passed to the decoder.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	/**
	 * Bitmap转字节数组
	 * 
	 * @param bm
	 * @return
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 利用计算矩阵法压缩图片
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		// Scales each axis on its own to reach exactly w by h, so aspect ratio is not kept; for
		// example 800x600 to 400x400 uses factors 0.5 and about 0.667.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = (float) w / width;
		float scaleHeight = (float) h / height;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbmp;
	}

	/**
	 * Rotates 90 degrees, then scales x by w/width and y by h/height of the unrotated image.
	 * Example: 800x600 with w=400, h=300 becomes 600x800 after rotating, then 300x400 after
	 * scaling by 0.5 on both axes.
	 */
	public static Bitmap zoomBitmap1(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		float scaleWidht = (float) w / width;
		float scaleHeight = (float) h / height;
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newbmp;
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// Each capture gets a new UUID-named, empty file in the dayi folder, and its path goes to
		// CameraActivity. When external storage is not mounted the camera starts with no output
		// path.
		try {
			Intent intent = new Intent(instance, CameraActivity.class);

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String imgSaveDir = Environment.getExternalStorageDirectory()
						+ "/dayi/";
				File dir = new File(imgSaveDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String fileName = UUID.randomUUID().toString() + ".jpg";
				File file = new File(imgSaveDir, fileName);
				file.delete();
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}

				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						imgSaveDir + fileName);
			}

			// Request code 1000 must match the check in onActivityResult.
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择科目
	 */
	private void chooseSubject() {
		final List<SubjectsEnum> objDataList;
		// Grades below 7 get the primary-school subject list; 7 and above get every subject.
		if (UserInfoObject.getInstance(instance ).getGrade() < 7) {
			objDataList = SubjectsEnum.getPrimarySbujects();
		} else {
			objDataList = SubjectsEnum.getEnumValues();

		}
		final ChooseSubjectPopupDialog chooseSubjectDialog = new ChooseSubjectPopupDialog(
				this);
		chooseSubjectDialog.setData(objDataList, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking the subject already selected only closes the dialog. A new subject
				// clears the teacher choice and hides the time row, because teachers are listed
				// per subject.
				int subjectId = objDataList.get(which).getValue();
				if (subjectId != mSubjectId) {
					String subjectName = objDataList.get(which).getLabel();
					instance.view.chooseSubjectId.setText(subjectId + "");
					instance.view.chooseSubjectTxt.setText(subjectName);
					mPostQuestionDataObject.setSid(subjectId + "");

					// 如果科目切换了，重新选择时间的提问方式
					mSubjectId = subjectId;
					// If studentAccountDataObject is not loaded yet, studentAccountHandler
					// applies the subject when the account data arrives.
					if (studentAccountDataObject != null) {
						setAccountBalance(subjectId);
					}
					instance.view.chooseDesignateTeacherTxt.setText("");
					instance.view.chooseDesignateTimeParent
							.setVisibility(View.GONE);
					mPostQuestionDataObject.setAssignTeacherID("");
				}
				chooseSubjectDialog.dismiss();
			}
		});
		
		chooseSubjectDialog.showAtLocation(instance.view.GetViewInstance(), Gravity.CENTER, 0, 0);
	}
	/**
	 * 学生账户信息handler方法
	 */
	private final Handler studentAccountHandler = new Handler() {
		// Created while the activity is built on the main thread, so replies are handled on the UI
		// thread. A negative arg2 means failure with an error string in obj.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.ACCOUNTINFOREQUEST:
				if (msg.arg2 < 0) {
					String errStr = (String) msg.obj;
					Toast.makeText(instance, errStr, Toast.LENGTH_SHORT).show();
				} else {
					// The branches below run in order: an account that cannot ask and has no bound
					// phone gets a bind prompt (mode 2); no card time left falls back to gold
					// beans; otherwise card time is shown.
					studentAccountDataObject = (StudentAccountDataObject) msg.obj;

					// 设置账户余额信息
					if (studentAccountDataObject.getIsQuestion() == 0
							&& studentAccountDataObject.getIsBindPhone() == 0) {
						// 如果没有绑定，点击绑定
						mClickableSpan
								.initData(
										R.string.choose_account_balance_detail_unbind1,
										R.string.choose_account_balance_detail_unbind2,
										2);
						instance.view.chooseAccountBalanceTypeTxt
								.setText(getResources()
										.getString(
												R.string.ask_choose_account_balance_type_card));
					} else if (studentAccountDataObject.getGiftRemainTime() <= 0
							&& studentAccountDataObject.getNormalRemainTime() <= 0) {
						// 账户余额
						int allScore = studentAccountDataObject.getGoldBeans();
						instance.view.chooseDesignateTeacherParent
								.setVisibility(View.VISIBLE);
						// 30 is the lowest subject price in setAccountBalance, so below it no
						// subject is affordable and the buy prompt (mode 3) is shown.
						if (allScore >= 30) {
							String detailStr = String.format(getResources()
									.getString(
											R.string.choose_account_balance_detail_all_score),
									allScore);
							SpannableString spanString = new SpannableString(
									detailStr);
							ForegroundColorSpan span = new ForegroundColorSpan(
									getResources().getColor(R.color.orange));
							// Colors the first occurrence of the bean count's digits in the
							// formatted text.
							spanString.setSpan(span,
									detailStr.indexOf(allScore + ""), detailStr
											.indexOf(allScore + "")
											+ (allScore + "").length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							instance.view.chooseAccountBalanceTypeTxt
									.setText(getResources()
											.getString(
													R.string.ask_choose_account_balance_type_allscore));
							instance.view.chooseAccountBalanceDetailTxt
									.setText(spanString);

						} else {
							// 剩余时间不足点击购买
							mClickableSpan
									.initData(
											R.string.choose_account_balance_detail_insufficient_balance1,
											R.string.choose_account_balance_detail_insufficient_balance2,
											3);
							instance.view.chooseAccountBalanceTypeTxt
									.setText(getResources()
											.getString(
													R.string.ask_choose_account_balance_type_card));
						}
					} else {
						// 卡票时间
						if (studentAccountDataObject.getGiftRemainTime() <= 0) {
							// The designate-teacher row is offered only when no gift time remains.
							instance.view.chooseDesignateTeacherParent
									.setVisibility(View.VISIBLE);
						} else {
							instance.view.chooseDesignateTeacherParent
									.setVisibility(View.GONE);
						}
						int remainCount;
						// Gift time is added only when positive. Example: gift 2, normal 5 gives
						// 7; gift 0, normal 5 gives 5.
						if (studentAccountDataObject.getGiftRemainTime() > 0) {
							remainCount = studentAccountDataObject
									.getGiftRemainTime()
									+ studentAccountDataObject
											.getNormalRemainTime();
						} else {
							remainCount = studentAccountDataObject
									.getNormalRemainTime();
						}
						String detailStr = String.format(getResources()
								.getString(
										R.string.choose_account_balance_detail_card_count),
								remainCount);
						SpannableString spanString = new SpannableString(
								detailStr);
						ForegroundColorSpan span = new ForegroundColorSpan(
								getResources().getColor(R.color.orange));
						spanString.setSpan(span,
								detailStr.indexOf(remainCount + ""), detailStr
										.indexOf(remainCount + "")
										+ (remainCount + "").length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						instance.view.chooseAccountBalanceTypeTxt
								.setText(getResources()
										.getString(
												R.string.ask_choose_account_balance_type_card));
						instance.view.chooseAccountBalanceDetailTxt
								.setText(spanString);

					}

					// With a subject already chosen, the generic text above is replaced by the
					// price for that subject.
					if (mSubjectId > 0) {
						setAccountBalance(mSubjectId);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Price in gold beans is 40 for math in grade 12, 35 for math, physics or chemistry otherwise,
	 * and 30 for the rest. Example: grade 8 physics with 38 beans costs 35, so the bean type and
	 * both numbers are shown; grade 12 math with 38 beans costs 40, so the buy prompt appears.
	 * checkSubmitQuestion repeats this table, so both must change together.
	 */
	private void setAccountBalance(int subjectId) {
		if (studentAccountDataObject.getGiftRemainTime() <= 0
				&& studentAccountDataObject.getNormalRemainTime() <= 0) {

			int costCount;

			if ((SubjectsEnum.Math.getValue()) == subjectId
					&& UserInfoObject.getInstance(instance).getGrade() == 12) {
				costCount = 40;
			} else if (SubjectsEnum.Math.getValue() == subjectId
					|| SubjectsEnum.Physics.getValue() == subjectId
					|| SubjectsEnum.Chemistry.getValue() == subjectId) {
				costCount = 35;
			} else {
				costCount = 30;
			}
			int totalCount = studentAccountDataObject.getGoldBeans();
			if (totalCount >= costCount) {

				instance.view.chooseAccountBalanceTypeTxt
						.setText(getResources().getString(
								R.string.ask_choose_account_balance_type_allscore));
				setSpanStringColor(R.string.choose_account_balance_detail_score,
						costCount, totalCount,
						instance.view.chooseAccountBalanceDetailTxt);

			} else {
				// 剩余时间不足点击购买
				mClickableSpan
						.initData(
								R.string.choose_account_balance_detail_insufficient_balance1,
								R.string.choose_account_balance_detail_insufficient_balance2,
								3);
				instance.view.chooseAccountBalanceTypeTxt
						.setText(getResources()
								.getString(
										R.string.ask_choose_account_balance_type_card));
			}
		} else {
			// With card time left, one card is the cost, shown against gift plus normal time; for
			// example gift 2 and normal 3 show 1 and 5.
			int cardCount = studentAccountDataObject.getGiftRemainTime()
					+ studentAccountDataObject.getNormalRemainTime();
			instance.view.chooseAccountBalanceTypeTxt.setText(getResources()
					.getString(R.string.ask_choose_account_balance_type_card));
			setSpanStringColor(R.string.choose_account_balance_detail_card, 1,
					cardCount, instance.view.chooseAccountBalanceDetailTxt);
		}
	}

	/**
	 * 设置两个数量的颜色
	 * 
	 * @param resId
	 * @param firstNum
	 * @param secondNum
	 * @param textView
	 */
	private void setSpanStringColor(int resId, int firstNum, int secondNum,
			TextView textView) {
		// resId must be a format string taking two integers in that order.
		String detailStr = String.format(
				getResources().getString(resId), firstNum,
				secondNum);
		SpannableString spanString = new SpannableString(detailStr);
		ForegroundColorSpan span1 = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		ForegroundColorSpan span2 = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));

		// 设置第一个金额颜色
		spanString
				.setSpan(span1, detailStr.indexOf(firstNum + ""), detailStr
						.indexOf(firstNum + "") + (firstNum + "").length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置金额比较
		spanString.setSpan(span2,
				detailStr.lastIndexOf(secondNum + ""), detailStr.lastIndexOf(secondNum
						+ "") + (secondNum + "").length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(spanString);
	}

	/**
	 * 选择指定老师
	 */
	private void chooseDesignateTeacher() {
		// A teacher can be chosen only after a subject, because the subject id from the hidden
		// text view selects which teachers are listed.
		if (TextUtils.isEmpty(instance.view.chooseSubjectTxt.getText())
				|| TextUtils.isEmpty(instance.view.chooseSubjectId.getText())) {
			Toast toast = Toast.makeText(this, "请选择问题科目", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else {

			int subject = Integer.parseInt(instance.view.chooseSubjectId
					.getText().toString());

			final ChooseDesignateTeacherPopupDialog chooseDesignateTeacherDialog = new ChooseDesignateTeacherPopupDialog(
					this, subject);

			chooseDesignateTeacherDialog
					.setOnClickListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choosing a teacher reveals the time row and sets the time to one
							// hour, so a designated teacher always has a time.
							String teacherId = chooseDesignateTeacherDialog
									.getDataObjectList().get(which).getID();
							String nickName = chooseDesignateTeacherDialog
									.getDataObjectList().get(which)
									.getNickName();
							instance.view.chooseDesignateTeacherTxt
									.setText(nickName);
							instance.view.chooseDesignateTimeParent
									.setVisibility(View.VISIBLE);
							mPostQuestionDataObject
									.setAssignTeacherID(teacherId);
							// 默认设置为1小时
							initDesignateTime(DesignateTimeEnum.OneHour
									.getValue());
							chooseDesignateTeacherDialog.dismiss();
						}
					});

			chooseDesignateTeacherDialog.showAtLocation(
					instance.view.GetViewInstance(), Gravity.CENTER, 0, 0);
			
		}

	}

	/**
	 * 选择指定时间
	 */
	private void chooseDesignateTime() {
		List<DesignateTimeEnum> objDataList = DesignateTimeEnum
				.getEnumValues();
		final ChooseDesignateTimePopupDialog chooseDesignateTimeDialog = new ChooseDesignateTimePopupDialog(
				this);
		chooseDesignateTimeDialog.setData(objDataList, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// List position 0 maps to enum value 1, so the dialog list must stay in value
				// order starting at 1.
				initDesignateTime(which + 1);
				chooseDesignateTimeDialog.dismiss();
			}
		});
		
		
		chooseDesignateTimeDialog.showAtLocation(
				instance.view.GetViewInstance(), Gravity.CENTER, 0, 0);
	}

	/**
	 * 设置指定时间的内容
	 * 
	 * @param value
	 */
	private void initDesignateTime(int value) {
		// Colors from index 0 over as many characters as the number has digits (12 hours colors
		// the first 2), so the detail template must start with the number.
		DesignateTimeEnum designateTimeEnum = DesignateTimeEnum.parse(value);
		String detailStr = String.format(getResources().getString(
				R.string.choose_designate_time_detail), designateTimeEnum
				.getNum());
		SpannableString spanString = new SpannableString(detailStr);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources()
				.getColor(R.color.orange));
		spanString.setSpan(span, 0,
				(designateTimeEnum.getNum() + "").length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The request stores the number of hours as text, not the enum value.
		mPostQuestionDataObject.setAssignTeacherTime(designateTimeEnum.getNum()
				+ "");
		instance.view.chooseDesignateTimeHourTxt.setText(designateTimeEnum
				.getLabel());
		instance.view.chooseDesignateTimeHourDetailTxt.setText(spanString);
	}

	/**
	 * 验证提交的问题
	 */
	private void checkSubmitQuestion() {
		// A question needs a photo or text, and a subject; then the bean balance is checked with
		// the same price table as setAccountBalance.
		if (mPhoto == null
				&& TextUtils.isEmpty(instance.view.questionTxt.getText())) {
			Toast.makeText(instance,
					getResources().getString(R.string.ask_no_question_txt_tip),
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(instance.view.chooseSubjectTxt.getText())
				|| TextUtils.isEmpty(instance.view.chooseSubjectId.getText())) {
			Toast.makeText(
					instance,
					getResources().getString(
							R.string.ask_no_choose_subject_txt_tip),
					Toast.LENGTH_SHORT).show();
		} else {

			// 账户余额不足显示
			if (studentAccountDataObject.getGiftRemainTime() <= 0
					&& studentAccountDataObject.getNormalRemainTime() <= 0) {
				int costCount;
				int subjectId = Integer.parseInt(instance.view.chooseSubjectId
						.getText().toString());
				if ((SubjectsEnum.Math.getValue()) == subjectId
						&& UserInfoObject.getInstance(instance).getGrade() == 12) {
					costCount = 40;
				} else if (SubjectsEnum.Math.getValue() == subjectId
						|| SubjectsEnum.Physics.getValue() == subjectId
						|| SubjectsEnum.Chemistry.getValue() == subjectId) {
					costCount = 35;
				} else {
					costCount = 30;
				}
				int totalCount = studentAccountDataObject.getGoldBeans();
				if (totalCount >= costCount) {
					submitQuestion();
				} else {
					// 余额不足提示
					Toast.makeText(
							instance,
							getResources()
									.getString(
											R.string.ask_less_account_balance_tip),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				submitQuestion();
			}

		}
	}

	/**
	 * 提问
	 */
	private void submitQuestion() {
		// Cancelable progress dialog, dismissed by whichever handler ends the chain.
		loadingDlg = ProgressDialog.show(this, "问题提交中，请稍候", "提问", true, true);

		// With a photo attached the image is uploaded first and uploadImageHandler continues with
		// the post; without one the post goes out at once.
		if (mPhoto != null) {
			UploadImage mUploadImage = new UploadImage(uploadImageHandler,
					instance);
			mUploadImage.StartRequest(new File(imgFilePath), "question_image");
		} else {
			executepostQuestion();
		}

	}

	/**
	 * 上传图片handler
	 */
	private final Handler uploadImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case Vars.UPLOADIMAGEREQUEST:
				if (msg.arg2 < 0) {
					loadingDlg.dismiss();
					String errStr = (String) msg.obj;
					if (errStr != null && errStr.length() > 0) {
						Toast.makeText(instance, errStr, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(instance, errStr, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// The returned URL is stored before posting so the question links to the
					// uploaded image.
					RemoteResDataObject mRemoteImageDataObject = (RemoteResDataObject) msg.obj;
					String imageUrl = mRemoteImageDataObject.getUrl();

					mPostQuestionDataObject.setImageUrl(imageUrl);

					executepostQuestion();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交问题
	 */
	private void executepostQuestion() {
		// Grade, user id and trimmed text are read at send time, so edits made until submission
		// are included.
		mPostQuestionDataObject.setGid(UserInfoObject.getInstance(instance).getGrade() + "");
		mPostQuestionDataObject.setUid(UserInfoObject.getInstance(instance).getUid());
		mPostQuestionDataObject.setContent(instance.view.questionTxt.getText()
				.toString().trim());

		PostNewQuestionWebService mPostNewQuestion = new PostNewQuestionWebService(
				postNewQuestionHandler, instance);
		mPostNewQuestion.StartRequest(mPostQuestionDataObject);
	}

	/**
	 * 提交问题后的handler事件
	 */
	private final Handler postNewQuestionHandler = new Handler() {
		// Success sends an analytics event, opens the answer screen for the new question id with
		// CLEAR_TOP, and finishes this screen.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingDlg.dismiss();
			switch (msg.arg1) {
			case 589828:
				if (msg.arg2 < 0) {
					String errStr = (String) msg.obj;
					Toast.makeText(instance, errStr, Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(instance, "1");
					QuestionDataObject questionDataObject = (QuestionDataObject) msg.obj;
					Toast.makeText(instance, "提交成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(instance,
							AnswerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("from", "ask");
					intent.putExtra("qid", questionDataObject.getQid());
					startActivity(intent);
					instance.finish();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 删除图片
	 */
	private void deletePhoto() {

		ConfirmDialog.Builder confirmBuilder = new ConfirmDialog.Builder(this);
		confirmBuilder.setMessage("确定删除吗")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Recycling and nulling mPhoto makes checkSubmitQuestion and
						// submitQuestion treat the question as having no photo.
						instance.view.deletePhotoBtn.setVisibility(View.GONE);
						instance.view.photoImg.setVisibility(View.GONE);
						if (mPhoto != null) {
							mPhoto.recycle();
							mPhoto = null;
						}
						instance.view.noPhotoParent.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								dialog.dismiss();

							}

						});
		confirmDialog = confirmBuilder.create();
		confirmDialog.show();

	}

	/**
	 * 预览图片
	 */
	private void previewPicture() {
		// Previews the camera's original file in mImgPath, not the recompressed copy that gets
		// uploaded.
		Intent intent = new Intent(instance, PreviewPictureActivity.class);
		intent.putExtra("imgPath", mImgPath);
		startActivity(intent);
	}

}
