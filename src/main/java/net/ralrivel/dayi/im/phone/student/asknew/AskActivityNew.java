/*
 * Lets a logged-in student ask about a photographed question, either by posting it or by
 * connecting live to an online teacher. A photo path from the launching intent or from the camera
 * is downsampled, saved as a JPEG copy and shown. Picking a subject in a popup requests the
 * online-teacher list over TCP. TCP pushes reach onReceiveCmd and are replayed on
 * teacherOnlineHandler, which fills, prunes and re-marks the teacherOnlineLists behind the
 * adapter. Both paths upload the saved copy through uploadImageHandler, which then either posts
 * the question or sends the picture to the whiteboard and, on the server's reply, opens it.
 */
package net.ralrivel.dayi.im.phone.student.asknew;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.TcpUtil;
import com.ralrivel.dayi.tcplayer.cmd.CommandList;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.RequestDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;
import com.ralrivel.dayi.tcplayer.data.response.ResponseList;
import com.ralrivel.dayi.tcplayer.data.response.ResponseObj;
import com.google.gson.JsonObject;
import com.wellevio.lib.controls.camera.CameraActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.dialog.CustomConfirmAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.dataobject.RemoteResDataObject;
import net.ralrivel.dayi.im.httplayer.both.uploadres.webservice.UploadImage;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.GetRecommendTeacherListDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PostQuestionDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.PostNewQuestionWebService;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.StudentAccountWebService;
import net.ralrivel.dayi.im.phone.student.ask.controller.PreviewPictureActivity;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;
import net.ralrivel.dayi.im.phone.student.fudao.data.StuPic;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherInfo;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherLoginOut;
import net.ralrivel.dayi.im.phone.student.fudao.data.TeacherUpdata;
import net.ralrivel.dayi.im.phone.student.fudao.model.dictionary.TeacherStatusEnum;
import net.ralrivel.dayi.im.phone.student.global.SubjectEnum;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;
import net.ralrivel.dayi.im.phone.student.utils.CheckMicphone;
import net.ralrivel.dayi.im.phone.student.utils.Connectivities;
import net.ralrivel.dayi.im.phone.student.whiteboard.constant.EnterWhiteBoardAction;
import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;

/**
 * Besides its own view clicks, it receives row button callbacks (startConnectTeacher) from the
 * teacher list adapter and microphone check results (onMicHaveVoice, onMicNoVoice) from
 * CheckMicphone.
 */
public class AskActivityNew extends SubFragmentActivity implements
		OnClickListener, OnReceiveCmdListener, ButtonInListViewItemClickListener, CheckMicphone.IHandleMicphoneChecked {

	public static final String TAG = "AskActivityNew";
	/**
	 * Intent extra key holding the path of the photo to load at start; that file is deleted once a
	 * downsampled copy has been saved.
	 */
	public static final String IMGPATH = "imgPath";

	// 页面元素

	private RelativeLayout rlHasTeacherSubmitLayout;
	private RelativeLayout rlNoTeacherSubmit;
	private TextView tvNoTeacherSubmit;
	private RelativeLayout rlReplaceListView;
	private RelativeLayout rlOnlineTeacherAfterSchoolAnswer;
	private RelativeLayout rlContentDescribe;
	private ImageView moneyDetailImageView;
	private PopupWindow popupWindow;
	private LinearLayout llSubmitHasTeacherNew;
	private View popMoneyDetail;
	private EditText quetionDescribtionEt;
	private LvTeachInfoAdapter lvTeachInfoAdapter;
	private ListView teacherOnlineListView;
	private TextView balanceNoTimesOrMinutesTv;
	private TextView balanceNoTimesOrMinutesToTv;
	/**
	 * Downsampled bitmap of the current question photo; null means there is no photo, which blocks
	 * submission in checkSubmitQuestion and skips the upload in onMicHaveVoice.
	 */
	private Bitmap mPhoto;
	/**
	 * JPEG copy of mPhoto written by savePhoto; this file, not the original path, is what gets
	 * uploaded and previewed.
	 */
	private File sampleSizedImgFile;
	private PostQuestionDataObject mPostQuestionDataObject;
	/**
	 * Remote URL returned by a successful upload, used by both the posted question and the
	 * whiteboard picture command.
	 */
	private String imageUrl;
	/**
	 * Name passed to UploadImage.StartRequest with every upload made from this screen.
	 */
	private String questionImage = "question_image";
	/**
	 * Account data from StudentAccountWebService; stays null until that request succeeds, and
	 * submission and teacher connection refuse to go on while it is null.
	 */
	private StudentAccountDataObject studentAccountDataObject;
	/**
	 * Request code for the phone-binding screen; onActivityResult needs both this code and result
	 * code 1 to treat the phone as bound.
	 */
	private final int BIND_CELLPHONE_NO = 1;
	/**
	 * Lets onWindowFocusChanged open the subject popup only on the first focus gain.
	 */
	private boolean isFirstEnter = true;
	private int selectSubject;//选择的学科

	/**
	 * Remaining tutoring minutes and remaining question count, both computed in
	 * submitStudentAccountHandler for the balance text.
	 */
	private long minutesDis;
	private long timesDis;
	/**
	 * Grade cached in onResume while logged in; it stays 0 otherwise, which selects the
	 * primary-school subject set.
	 */
	private int userGrade;
	/**
	 * Chooses the branch uploadImageHandler takes after a successful upload: true sends the
	 * picture to the whiteboard, false posts the question.
	 */
	private boolean isConnectTeacher;
	private RelativeLayout relativeLayoutMaskSpeech;
	private RelativeLayout relativeLayoutMaskSub;

	/**
	 * List given to lvTeachInfoAdapter in initView; teacherOnlineHandler clears, fills and edits
	 * it and then refreshes the adapter.
	 */
	private List<TeacherOnlineInfoEntity> teacherOnlineLists = new ArrayList<TeacherOnlineInfoEntity>();

	/**
	 * Teacher id and avatar URL stored by startConnectTeacher; they are passed to
	 * WhiteBoardActivity once the picture command comes back.
	 */
	private String teacherId;
	private String teacherAvatar;

	/**
	 * Inflated in initView and used only as the anchor view for SubjectPopWindow.showAtLocation.
	 */
	private View viewParent;
	private View subjectView;
	/**
	 * Click handler for the subject buttons in the popup; each button's tag must be a
	 * SubjectsEnum, or the casts in it fail.
	 */
	private View.OnClickListener listener;
	private FrameLayout recommendFrameLayout;
	/**
	 * Three subjects offered to grades below 7.
	 */
	private SubjectsEnum[] primarySubjects = new SubjectsEnum[] { SubjectsEnum.Math, SubjectsEnum.English, SubjectsEnum.Chinese, };//小学科目
	/**
	 * Nine subjects offered to grades 7 and above.
	 */
	private SubjectsEnum[] middleSubjects = new SubjectsEnum[] { SubjectsEnum.Math, SubjectsEnum.English, SubjectsEnum.Chinese, SubjectsEnum.Physics, SubjectsEnum.Chemistry, SubjectsEnum.Biology, SubjectsEnum.History, SubjectsEnum.Geography, SubjectsEnum.Politics};//中学科目
	private String mImgPath;


	AskViewNew view;
	AskActivityNew instance;
	private SubjectPopWindow subjectPopWindow;
	private View maskingView;
	/**
	 * Picture placement built after a connect-mode upload; it is sent to the whiteboard as a list
	 * with this single element.
	 */
	private StuPic stuPic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView has to run first, because every view field, the adapter and the subject
		// listener used below are assigned there.
		initView();

		//设置主view的可见性
		setControlVisible(0, 0, 0);
		
		teacherOnlineListView.setAdapter(lvTeachInfoAdapter);

		balanceNoTimesOrMinutesToTv.setOnClickListener(this);

		setTitle("答疑");
		setRightBtnTxt("");

		getBackBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		// 等待对话框配置
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);

		rlHasTeacherSubmitLayout.setOnClickListener(this);
		rlNoTeacherSubmit.setOnClickListener(this);
		tvNoTeacherSubmit.setOnClickListener(this);

		moneyDetailImageView.setOnClickListener(this);
		relativeLayoutMaskSpeech.setOnClickListener(this);
		relativeLayoutMaskSub.setOnClickListener(this);
		// The loading dialog is cancelled at the start of submitStudentAccountHandler, whether the
		// account request succeeds or fails.
		LoadingDialog.showLoadingDialog(instance);
		// 学生账户信息
		StudentAccountWebService studentAccountWebService = new StudentAccountWebService(
				submitStudentAccountHandler, instance);
		studentAccountWebService.StartRequest();


		// The photo may come with the launching intent; extractAndSaveImg shows a toast if it
		// cannot be decoded.
		mImgPath = getIntent().getStringExtra(IMGPATH);
		extractAndSaveImg(mImgPath);

	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "TeacherList-onStart()");

		// Reconnects the TCP channel only when it is down and the device has a network, before the
		// listeners are registered.
		if (!TcpUtil.isConnected()&&Connectivities.isConnected(instance)) {
			TcpUtil.getInstance().reconnect();
		}

		// 注册
		TcpUtil.registListener(CommandList.TEACHER_ONLINE_LISTVIEW, this);// 老师在线列表，当用户选择学科后返回
		TcpUtil.registListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
		// TCP返回在线学科老师列表数据
		TcpUtil.registListener(CommandList.TEACHER_LOGIN_TO_STATUS, this);
		// 老师空闲、忙碌状态变化时返回
		TcpUtil.registListener(CommandList.TEACHER_STATUS_UPDATE, this);
		//上传图片到板书返回
		TcpUtil.registListener(CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN, this);
	}

	// Activity retire
	@Override
	protected void onStop() {
		super.onStop();
		// 解注册
		TcpUtil.unRegistListener(CommandList.TEACHER_ONLINE_LISTVIEW, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_OUT_LOGIN_TO_STATUS, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_LOGIN_TO_STATUS, this);
		TcpUtil.unRegistListener(CommandList.TEACHER_STATUS_UPDATE, this);
		TcpUtil.unRegistListener(CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN, this);
	}

	private void initView() {


		// instance has to be set before AskViewNew is built, since the view, the dialogs and the
		// handlers all use it as their context.
		instance = this;
		view = new AskViewNew(instance);
		setContentView(view.GetViewInstance());


		viewParent= LayoutInflater.from(instance).inflate(R.layout.activity_new_ask, null);
		popMoneyDetail = LayoutInflater.from(this).inflate(
				R.layout.pop_money_detail_layout, null, false);
		// Overlay made visible while the subject popup or a guide layer is shown, and hidden again
		// when they close.
		maskingView=findViewById(R.id.view);
		subjectView = LayoutInflater.from(context).inflate(R.layout.select_subject_pop, null, false);
		lvTeachInfoAdapter = new LvTeachInfoAdapter(teacherOnlineLists, this);
		teacherOnlineListView = (ListView) findViewById(R.id.lv_teach_info_new);
		rlContentDescribe=(RelativeLayout) findViewById(R.id.rv_connect_teacher_faster_new);
		rlHasTeacherSubmitLayout = (RelativeLayout) findViewById(R.id.rl_has_teacher_submit);
		rlReplaceListView=(RelativeLayout) findViewById(R.id.rl_replace_lv);
		rlOnlineTeacherAfterSchoolAnswer=(RelativeLayout) findViewById(R.id.rv_onelineteacher_afterschool_answer_new);
		rlNoTeacherSubmit=(RelativeLayout) findViewById(R.id.rv_no_teacher_submit);
		tvNoTeacherSubmit=(TextView) findViewById(R.id.btn_no_teacher_submit);
		llSubmitHasTeacherNew=(LinearLayout) findViewById(R.id.ll_submit_has_teacher_new);
		quetionDescribtionEt = (EditText) findViewById(R.id.et_quetion_description);
		balanceNoTimesOrMinutesTv = (TextView) findViewById(R.id.tv_balance);
		balanceNoTimesOrMinutesToTv = (TextView) findViewById(R.id.tv_balance_to);
		mPostQuestionDataObject = new PostQuestionDataObject();
		moneyDetailImageView = (ImageView) findViewById(R.id.iv_money_detail);
		relativeLayoutMaskSpeech = (RelativeLayout) findViewById(R.id.relaytivelayout_mask);
		relativeLayoutMaskSub = (RelativeLayout) findViewById(R.id.relaytivelayout_mask_sub);
		recommendFrameLayout = (FrameLayout) findViewById(R.id.fl);
		// Built before any SubjectPopWindow exists, because showSelectSubjectsDialog hands it to
		// the popup's constructor.
		listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog stays up until teacherOnlineHandler receives the teacher list
				// reply.
				LoadingDialog.showLoadingDialogOfTeacherList(instance, true);

				TextView tv = (TextView) v;
				// Clears the highlight of every subject button first, so that only the tapped one
				// ends up white on the changed background.
				subjectPopWindow.clearColor();
				tv.setTextColor(Color.WHITE);
				v.setBackgroundResource(R.drawable.buttonstylechanged);
				//获取老师列表
				tcpGetTeacherOnlineList(((SubjectsEnum) v.getTag()).getValue());
				// The chosen subject id is also stored as the question's sid, so a later post is
				// filed under that subject.
				mPostQuestionDataObject.setSid(((SubjectsEnum) v.getTag()).getValue() + "");
				maskingView.setVisibility(View.GONE);
				setClickable();

				llSubmitHasTeacherNew.setVisibility(View.VISIBLE);
				// The header's right button shows the chosen subject's label and reopens this
				// popup when clicked.
				setRightBtnTxt(((SubjectsEnum) v.getTag()).getLabel());
				subjectPopWindow.dismiss();

			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cached grade on each resume while logged in; showSelectSubjectsDialog
		// reads it.
		if (UserInfoObject.isLogin()) {
			userGrade = UserInfoObject.getInstance(this).getGrade();
		}


	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The popup waits for the activity window's first focus gain, and isFirstEnter keeps it
		// from reopening on later focus changes.
		if (hasFocus && isFirstEnter) {
			showSelectSubjectsDialog(viewParent);
			isFirstEnter=false;
		}

	}

	/**
	 * The popup is created once, with the subject set for the grade at that moment; later calls
	 * reuse it, so a grade change after the first call does not change the listed subjects. For
	 * example, grade 5 gets Math, English and Chinese, and grade 8 gets all nine.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void showSelectSubjectsDialog(View view) {

		if (userGrade <7) {//小学
			if(subjectPopWindow==null){
				subjectPopWindow= new SubjectPopWindow(this, listener,subjectView,primarySubjects);
			}
			subjectPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			maskingView.setVisibility(View.VISIBLE);

		} else if (userGrade >=7 ) {//中学

			if(subjectPopWindow==null){
				subjectPopWindow= new SubjectPopWindow(this, listener,subjectView,middleSubjects);
			}
			subjectPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			maskingView.setVisibility(View.VISIBLE);
		}


	}
	

	/**
	 * Shown when the account has no bound phone. One listener continues to connect without
	 * binding; the other opens RegisterActivity with from=bind_mobile, and its result is handled
	 * in onActivityResult.
	 */
	private void bindPhoneDialog() {

		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				AskActivityNew.this, "绑定手机号", "取消", "去绑定");
		dialog.showDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				startConnect();

			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskActivityNew.this,
						RegisterActivity.class);
				intent.putExtra("from", "bind_mobile");
				startActivityForResult(intent, BIND_CELLPHONE_NO);
				dialog.dismiss();

			}
		});
		dialog.setCancelBtnTxtColor("#f76405");

	}

	/**
	 * Re-enables the header buttons that setMask disables while the guide overlay is up.
	 */
	private void setClickable() {

		getBackBtn().setClickable(true);
		getRightBtn().setClickable(true);

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onClick(View v) {
		// Every click is ignored unless isLoginAndStartLogin returns true.
		if (isLoginAndStartLogin()) {
			switch (v.getId()) {
				case R.id.ask_take_photo_btn_new://拍照
					takePhoto();
					break;
				case R.id.ask_delete_photo_btn_new://删除照片
					deletePhoto();
					break;
				case R.id.ask_photo_img_new:
					previewPicture();
					break;
				case R.id.iv_money_detail://金豆明细
					showMoneyDetailePopUp(v);
					break;
				// All three submit controls lead to the same balance checks in
				// checkSubmitQuestion.
				case R.id.rv_no_teacher_submit://提交问题
				case R.id.rl_has_teacher_submit:
				case R.id.btn_no_teacher_submit:
					checkSubmitQuestion();
					break;
				case R.id.subfragment_right_btn://选择学科
					showSelectSubjectsDialog(viewParent);
					break;
				case R.id.tv_balance_to:
					Intent intent = new Intent(instance, PayActivity.class);
					instance.startActivity(intent);
					break;
				// First guide layer tapped: the read_share flag is committed so setMask will not
				// show the guide again, and the second layer appears.
				case R.id.relaytivelayout_mask:
					relativeLayoutMaskSpeech.setVisibility(View.GONE);
					getSharedPreferences("Setting", 0).edit().putBoolean("read_share", true).commit();
					maskingView.setVisibility(View.VISIBLE);
					relativeLayoutMaskSub.setVisibility(View.VISIBLE);
					break;
				// Second guide layer tapped: every overlay is hidden and the header buttons work
				// again.
				case R.id.relaytivelayout_mask_sub:
					relativeLayoutMaskSub.setVisibility(View.GONE);
					recommendFrameLayout.setVisibility(View.GONE);
					maskingView.setVisibility(View.GONE);
					setTileBright();
					setHeadViewClickable();
					break;
				default:
					break;
			}
		}


	}

	private void setHeadViewClickable() {
		getBackBtn().setClickable(true);
		getRightBtn().setClickable(true);
	}

	/**
	 * Shows the guide overlay only until read_share has been stored as true; while it shows, the
	 * header buttons are disabled so the guide must be tapped through.
	 */
	private void setMask() {
		boolean isread=getSharedPreferences("Setting", 0).getBoolean("read_share", false);
		if(!isread){
			maskingView.setVisibility(View.VISIBLE);
			setTileMask();
			relativeLayoutMaskSpeech.setVisibility(View.VISIBLE);
			getRightBtn().setClickable(false);
			getBackBtn().setClickable(false);
		}else {
			relativeLayoutMaskSpeech.setVisibility(View.GONE);
		}
	}

	/**
	 * measure(0, 0) passes unspecified specs, so the popup gets the layout's natural size. It
	 * opens to the left of the anchor: an icon at (900, 300) with a 400 px wide popup puts the
	 * popup at (500, 300).
	 */
	private void showMoneyDetailePopUp(View v) {

		popMoneyDetail.measure(0, 0);
		int width = popMoneyDetail.getMeasuredWidth();
		int height = popMoneyDetail.getMeasuredHeight();
		popupWindow = new PopupWindow(popMoneyDetail, width, height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable lets outside touches dismiss the popup on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
				- popupWindow.getWidth(), location[1]);

	}






	/**
	 * Launches CameraActivity with request code 1000; when external storage is mounted, a fresh
	 * empty JPEG under /dayi/ is created and its path is passed in MediaStore.EXTRA_OUTPUT.
	 */
	private void takePhoto() {
		try {

			Intent intent = new Intent(instance,CameraActivity.class);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String imgSaveDir = Environment.getExternalStorageDirectory() + "/dayi/";
				File dir = new File(imgSaveDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// A random UUID name keeps each capture from overwriting an earlier one.
				String fileName = UUID.randomUUID().toString() + ".jpg";
				File file = new File(imgSaveDir, fileName);
				file.delete();
				if (!file.exists()) {
					try {
						// If the file cannot be created, the method returns without opening the
						// camera.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}

				}

				intent.putExtra(MediaStore.EXTRA_OUTPUT, imgSaveDir + fileName);

			}
			startActivityForResult(intent, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	/**
	 * Checks run in this order: account loaded, photo present, free questions, paid questions,
	 * then gold beans. A null account ends the activity, because nothing else can be checked
	 * without it.
	 */
	private void checkSubmitQuestion() {
		if (studentAccountDataObject == null) {
			// 服务器异常
			Toast.makeText(this, "服务器返回账户信息异常", Toast.LENGTH_SHORT).show();
			finish();
		} else if (mPhoto == null) {// 没有问题发送的错误提示
			Toast.makeText(instance,getResources().getString(R.string.ask_no_question_txt_tip),Toast.LENGTH_SHORT).show();// 提问至少需要一个图片
		} else if (studentAccountDataObject.getGiftRemainTime() > 0) {// 可用免费提问次数大于0 可以直接提问
			submitQuestion();
		} else if (studentAccountDataObject.getNormalRemainTime() > 0) {// 可用正常提问次数大于0 可以直接提问
			submitQuestion();
		} else if (studentAccountDataObject.getGiftRemainTime() <= 0
				&& studentAccountDataObject.getNormalRemainTime() <= 0) {// 用户赠送问题次数和付费次数为0，需要金豆提问
			int subjectId=selectSubject;

			// The bean cost depends on subject and grade: 40 for grade-12 Math, 35 for Math,
			// Physics or Chemistry, otherwise 30. For example, a Physics question with 34 beans
			// fails 34 < 35 and opens the recharge dialog.
			if (studentAccountDataObject.getGoldBeans() < (SubjectsEnum.Math.getValue() == subjectId && UserInfoObject
					.getInstance(instance).getGrade() == 12 ? 40 : (SubjectsEnum.Math.getValue() == subjectId
					|| SubjectsEnum.Physics.getValue() == subjectId
					|| SubjectsEnum.Chemistry.getValue() == subjectId ? 35
					: 30))) {// 高三数学需要40，数学、物理、化学需要35，其他的是30
				//如果金豆小于提问的金豆
				getBeansDialog();
			} else {
				submitQuestion();
			}
		}
	}

	/**
	 * Offers to dismiss or to open PayActivity when the gold beans cannot cover a question.
	 */
	private void getBeansDialog() {
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				instance, "您的账户余额不足，请先充值", "取消", "去充值");
		dialog.showDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AskActivityNew.this, PayActivity.class);
				instance.startActivity(intent);
				dialog.dismiss();

			}
		});
		dialog.setCancelBtnTxtColor("#f76405");


	}
	// 获取学生账户信息 更新界面
	private final Handler submitStudentAccountHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();

			switch (msg.arg1) {
				case Vars.ACCOUNTINFOREQUEST:

					// A negative arg2 marks a failed request: the error text is only logged and
					// the account stays null.
					if (msg.arg2 < 0) {
						String errorMessage = (String) msg.obj;
						Log.e(TAG, errorMessage);
						return;
					}

					studentAccountDataObject = (StudentAccountDataObject) msg.obj;

					if (studentAccountDataObject == null) {
						// 数据报异常
						Toast.makeText(instance, "获取学生账户信息数据为空, 3秒后将返回上一页", Toast.LENGTH_SHORT).show();
						postDelayed(new Runnable() {

							@Override
							public void run() {

								instance.finish();

							}
						}, 3000);

					} else {
						// Remaining time is counted in seconds, so 150 gives minutesDis 2.
						long tutorLen = studentAccountDataObject.getRemainTimeLong();

						minutesDis = tutorLen / 60;
						// Beans are converted at 36 per question: 2 paid, 1 free and 100 beans
						// give 2 + 1 + 100/36 = 5.
						timesDis = studentAccountDataObject.getNormalRemainTime()
								+ studentAccountDataObject.getGiftRemainTime()
								+ studentAccountDataObject.getGoldBeans() / 36;

						// 数据显示更新
						if (minutesDis <= 0&&timesDis<=0) {

							balanceNoTimesOrMinutesTv.setVisibility(View.VISIBLE);
							balanceNoTimesOrMinutesToTv.setVisibility(View.VISIBLE);
						} else {

							balanceNoTimesOrMinutesTv.setVisibility(View.VISIBLE);
							String st = "您还可答疑 <font color='#ff2020'>" + timesDis
									+ "次</font>";
							balanceNoTimesOrMinutesTv.setText(Html.fromHtml(st));
						}
					}
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Runs only from uploadImageHandler after a successful upload, because it reads the imageUrl
	 * that handler set; the assigned-teacher fields are sent as empty strings.
	 */
	private void executepostQuestion() {

		mPostQuestionDataObject.setImageUrl(imageUrl);
		mPostQuestionDataObject.setGid(UserInfoObject.getInstance(
				instance).getGrade() + "");
		mPostQuestionDataObject.setUid(UserInfoObject.getInstance(
				instance).getUid());
		mPostQuestionDataObject.setContent(quetionDescribtionEt.getText().toString().trim());
		mPostQuestionDataObject.setAssignTeacherID("");
		mPostQuestionDataObject.setAssignTeacherTime("");
		PostNewQuestionWebService mPostNewQuestion = new PostNewQuestionWebService(
				postNewQuestionHandler, instance);
		mPostNewQuestion.StartRequest(mPostQuestionDataObject);

	}
	// 提交问题返回
	private final Handler postNewQuestionHandler = new Handler() {

		@Override

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
				case 589828:
					// 提交失败
					if (msg.arg2 < 0) {
						String errorString = (String) msg.obj;
						Toast.makeText(instance,"连接服务器错误，请检查您的网络",Toast.LENGTH_SHORT).show();
						Log.e("AskActivityNew提交图文解答", errorString);// 连接网络错误信息
					} else {
						// 此处为友盟的统计
						MobclickAgent.onEvent(instance, "1");
						QuestionDataObject questionDataObject = (QuestionDataObject) msg.obj;
						Toast.makeText(instance,"提交成功",Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(instance,AnswerActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
						// AnswerActivity in the task; this screen then finishes, so back does not
						// return to it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("from", "ask");// from 从哪里跳转过来的
						intent.putExtra("qid", questionDataObject.getQid());// 问题的qid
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
	 * Receives the result of both upload paths; isConnectTeacher, set just before each upload,
	 * decides whether success posts the question or sends the picture to the whiteboard.
	 */
	private final Handler uploadImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
				case Vars.UPLOADIMAGEREQUEST:
					if (msg.arg2 < 0) {
						if (isConnectTeacher) {
							LoadingDialog.cancelLoadingDialog();
						} else {
							LoadingDialog.cancelLoadingDialog();
						}
						String errorResult = (String) msg.obj;
						// The network toast is shown only when the error text is non-empty; the
						// loading dialog is cancelled either way.
						if (!TextUtils.isEmpty(errorResult)) {
							Toast.makeText(instance, "连接服务器错误，请检查您的网络",Toast.LENGTH_SHORT).show();
							Log.e("AskActivityNew上传图片文件夹", errorResult);
						}
					} else {
						RemoteResDataObject mRemoteImageDataObject = (RemoteResDataObject) msg.obj;
						imageUrl = mRemoteImageDataObject.getUrl();
						if (isConnectTeacher) {

							// 获取屏幕宽高
							Rect rect = AndroidUtils.getAppRect(instance);
							int rectWidth = rect.width() - rect.top;
							int rectHeight = rect.height() + rect.top;

							int screenWidth = rectHeight;
							int screenHeight = rectWidth;
							int imageSreenWidth = (int) (screenWidth * 0.8F);
							int imageSreenHeight = (int) (screenHeight * 0.6F);
							// The photo is fitted inside that area with its aspect ratio kept,
							// using caculateImageViewSize1.
							int [] re=caculateImageViewSize1(imageSreenWidth, imageSreenHeight, mPhoto.getWidth(), mPhoto.getHeight());
							int width=re[0];
							int height=re[1];

							// The picture is placed 20 dp in from the top-left, converted to
							// pixels, on page 0.
							int x = DpAndPx.dip2px(context, 20);
							int y = x;
							RequestDataPacket uploadPicRequest = new RequestDataPacket();
							uploadPicRequest.setCommandNo(CommandList.STUDENT_SELECT_QUESTION_PICTURE);

							JsonObject json = new JsonObject();
							json.addProperty("uid",UserInfoObject.getInstance(instance).getUid());
							json.addProperty("url", imageUrl);
							json.addProperty("width", width);
							json.addProperty("height",height);
							json.addProperty("x", x);
							json.addProperty("y",y);
							json.addProperty("screenWidth", screenWidth);
							json.addProperty("screenHeight", screenHeight);
							json.addProperty("page", 0);

							uploadPicRequest.setJson(json);

							// The whiteboard opens only after the server answers with
							// STUDENT_SELECT_QUESTION_PICTURE_RETURN, handled in
							// teacherOnlineHandler, and it uses the stuPic built below.
							TcpUtil.sendDataPacket(uploadPicRequest);

							stuPic = new StuPic();
							stuPic.setUrl(imageUrl);
							stuPic.setX(x);
							stuPic.setY(y);
							stuPic.setWidth(width);
							stuPic.setHeight(height);
							stuPic.setPage(0);

						} else {
							executepostQuestion();
						}
					}
					break;
				default:
					break;
			}

		}
	};
	/**
	 * Fits an image inside a board while keeping its aspect ratio. It first scales to the board
	 * height, and shrinks to the board width only if that is too wide.
	 */
	private int[] caculateImageViewSize1(int imageBoardWidth,int imageBoardHeight,int imageWidth,int imageHeight) {

		int imageViewWidth = imageBoardWidth;
		int imageViewHeight = imageBoardHeight;

		//按高度缩放
		float scale1 = (float)imageHeight / (float)imageViewHeight;
		// Example: board 800 × 600, image 1000 × 500. scale1 = 500/600 ≈ 0.833, so the width
		// becomes 1200; that exceeds 800, so scale2 = 1.5, giving width 800 and height
		// round(600/1.5) = 400. A 300 × 600 image gives 300 × 600 unchanged.
		imageViewWidth = Math.round(imageWidth / scale1);

		if(imageViewWidth > imageBoardWidth){
			float scale2 = (float)imageViewWidth / (float)imageBoardWidth;
			imageViewWidth = imageBoardWidth;
			imageViewHeight = Math.round(imageViewHeight / scale2);
		}

		return new int[]{imageViewWidth,imageViewHeight};
	}

	/**
	 * Starts the post path: a non-cancellable loading dialog, then the upload with
	 * isConnectTeacher false; postNewQuestionHandler or uploadImageHandler later cancels the
	 * dialog.
	 */
	private void submitQuestion() {

		LoadingDialog.showLoadingDialogNoCancel(this);
		if (mPhoto != null) {
			isConnectTeacher = false;
			UploadImage mUploadImage = new UploadImage(uploadImageHandler, instance);
			mUploadImage.StartRequest(new File(sampleSizedImgFile.toString()), questionImage);
		}

	}

	/**
	 * On confirmation, recycles and clears the bitmap and shows the empty-photo layout again; with
	 * mPhoto null, later submission is refused.
	 */
	private void deletePhoto() {
		final  CustomConfirmAlertDialog dialog=new CustomConfirmAlertDialog(instance, "确定删除吗", "确定", "取消");
		dialog.showDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				instance.view.deletePhotoBtn.setVisibility(View.GONE);
				instance.view.photoImg.setVisibility(View.GONE);
				if (mPhoto!=null) {
					mPhoto.recycle();
					mPhoto = null;
				}
				instance.view.noPhotoParent.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
	}
	// 预览照片
	private void previewPicture() {

		Intent intent = new Intent(instance,PreviewPictureActivity.class);
		intent.putExtra("imgPath", sampleSizedImgFile.toString());
		startActivity(intent);

	}

	/**
	 * 保存图片到sdcard上
	 *
	 * @param bitmap 要保存的图片
	 * @param imgPath 文件名
	 * @return 保存的文件，创建文件前出错时为null
	 */
	private File savePhoto(Bitmap bitmap, String imgPath) {
		File imgFile = null;
		FileOutputStream fos = null;
		try {
			File f = new File(Environment.getExternalStorageDirectory(), "/dayi");
			// Creates the /dayi folder on external storage only when it does not exist yet.
			if (!f.exists() && !f.isDirectory()) {
				f.mkdir();
			}

			imgFile = new File(Environment.getExternalStorageDirectory(), "/dayi/" + imgPath);
			// An existing file with the same name is deleted and recreated, so the new image
			// replaces it.
			if (!imgFile.exists()) {
				imgFile.createNewFile();
			} else {
				imgFile.delete();
				imgFile.createNewFile();
			}

			fos = new FileOutputStream(imgFile);

			// Writes JPEG at quality 80; the stream is flushed and closed in finally even when
			// compression throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

			return imgFile;

		} catch (Exception e) {
			Log.e("AskActivityNewImage", e.getMessage(), e);

		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Reached only after an exception; the result is null when the failure came before the
		// file object was created.
		return imgFile;

	}
	/**
	 * Empty on purpose: this screen takes no action on navigation broadcasts.
	 */
	@Override
	public void ListenerNavReceiver(Intent intent) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000
				&& resultCode == Activity.RESULT_OK) {//相机
			// The camera screen returns the same output path under MediaStore.EXTRA_OUTPUT, and
			// that path is decoded just like the launch path.
			mImgPath = data.getStringExtra(MediaStore.EXTRA_OUTPUT);
			extractAndSaveImg(mImgPath);
		}
		// Result code 1 from the binding screen marks the phone as bound locally, so
		// startConnectTeacher no longer asks to bind.
		if (requestCode == BIND_CELLPHONE_NO && resultCode == 1) {
			Toast.makeText(instance, "您的手机号已绑定成功", Toast.LENGTH_SHORT).show();
			studentAccountDataObject.setIsBindPhone(1);
		}
	}
	/**
	 * Decodes the photo at half width and height, shows it, saves a dash-free UUID-named JPEG
	 * copy, registers that copy with the media scanner and deletes the source file. If decoding
	 * yields null, only a toast is shown.
	 */
	private void extractAndSaveImg(String imgPath) {
		BitmapFactory.Options ops = new BitmapFactory.Options();
		// inSampleSize 2 keeps every second pixel on each axis: a 4000 × 3000 photo decodes to
		// 2000 × 1500, a quarter of the memory.
		ops.inSampleSize = 2;
		ops.inJustDecodeBounds = false;
		mPhoto = BitmapFactory.decodeFile(imgPath, ops);
		if (mPhoto != null) {
			instance.view.photoImg.setVisibility(View.VISIBLE);
			instance.view.deletePhotoBtn.setVisibility(View.VISIBLE);
			instance.view.noPhotoParent.setVisibility(View.GONE);
			instance.view.photoImg.setImageBitmap(mPhoto);
			// 保存采样后的图片到本地
			// 图片起名规则
			UUID uuid = UUID.randomUUID();
			String mTempName = uuid.toString();
			String fileName = mTempName.replace("-", "") + ".jpg";
			sampleSizedImgFile = savePhoto(mPhoto, fileName);

			galleryAddPic(sampleSizedImgFile);
			File fileTemp = new File(imgPath);
			// The source is deleted only after the copy is saved, so later uploads and previews
			// use sampleSizedImgFile.
			fileTemp.delete();
			//删除原始照片
		} else {
			Toast.makeText(instance, "获取图片失败",Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/**
		 * 监听返回键 按下->弹起 两个动作一个周期 重复点击不处理
		 */

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// On the first down event of a back press, repeats excluded, the mask is hidden and
			// the header buttons are re-enabled before normal back handling runs.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

				maskingView.setVisibility(View.GONE);
				setHeadViewClickable();
				return super.dispatchKeyEvent(event);
			}

		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Posts each packet to teacherOnlineHandler, so the list and view updates run on the thread
	 * that created the handler, the activity's main thread.
	 */
	@Override
	public void onReceiveCmd(ResponseDataPacket responseDataPacket) {
		Message msg = teacherOnlineHandler.obtainMessage();
		msg.obj = responseDataPacket;
		msg.sendToTarget();
	}

	private final Handler	teacherOnlineHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResponseDataPacket responseDataPacket = (ResponseDataPacket) msg.obj;
			short cmdNo = responseDataPacket.getCommandNo();
			if (cmdNo == CommandList.TEACHER_ONLINE_LISTVIEW) {// 获取老师列表
				// Full teacher list for the chosen subject; it replaces teacherOnlineLists and
				// switches between the list and the empty layout.
				ResponseList netResponseList = ResponseList.parseFrom(responseDataPacket,TeacherOnlineInfoEntity.class);
				if (netResponseList.isStatus()) {
					List<TeacherOnlineInfoEntity> responseList = netResponseList.getData();
					// The list is cleared before the empty check, so an empty reply also empties
					// the shown list.
					teacherOnlineLists.clear();
					if (responseList == null || responseList.isEmpty()) {
						LoadingDialog.cancelLoadingDialog();
						hideListView();
						return;
					}
					LoadingDialog.cancelLoadingDialog();
					for (int i = 0; i < responseList.size(); i++) {
						TeacherOnlineInfoEntity entity = responseList.get(i);
						teacherOnlineLists.add(entity);
					}
					lvTeachInfoAdapter.setTeacherOnlineInfoList(teacherOnlineLists);
					showListView();
					setMask();
				} else {
					LoadingDialog.cancelLoadingDialog();
					Toast.makeText(instance,"获取教师列表失败，请检查网络是否连接",Toast.LENGTH_SHORT).show();
				}
			} else if (cmdNo == CommandList.TEACHER_OUT_LOGIN_TO_STATUS) {// 某一个教师下线
				ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket,TeacherLoginOut.class);
				if (responseObj.isStatus()) {
					TeacherLoginOut data = (TeacherLoginOut) responseObj.getData();
					// Offline push: each entry whose uid matches is removed through the adapter;
					// when the list ends up empty, the empty layout is shown.
					for (int i = 0; i < teacherOnlineLists.size(); i++) {
						if (teacherOnlineLists.get(i).getUid().equals(data.getUid())) {
							lvTeachInfoAdapter.deleteData(i);
						}
					}
					if (teacherOnlineLists.size() == 0) {
						hideListView();
					}

				}
			} else if (cmdNo == CommandList.TEACHER_LOGIN_TO_STATUS) {// 返回某一个老师信息
				// Login pushes are handled only after a subject has been chosen and the popup is
				// closed; teachers of other subjects are ignored.
				if (subjectPopWindow != null && !subjectPopWindow.isShowing()) {
					ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket,TeacherInfo.class);
					if (responseObj.isStatus()) {
						GetRecommendTeacherListDataObject data = parseFrom((TeacherInfo) responseObj.getData());
						if (data == null) {
							return;
						}
						if (data.getSubject() != selectSubject) {
							return;
						}
						TeacherOnlineInfoEntity teacherOnlineInfoEntity = new TeacherOnlineInfoEntity();
						teacherOnlineInfoEntity.setUid(data.getID());
						teacherOnlineInfoEntity.setImgurl(data.getAvatar());
						teacherOnlineInfoEntity.setNickname(data.getNickName());
						teacherOnlineInfoEntity.setStart_work(data.getTeachTime() + "");
						teacherOnlineInfoEntity.setGoodEvaluateRating(data.getGoodEvaluateRating() + "");
						teacherOnlineInfoEntity.setWord(data.getIntroduction());
						teacherOnlineInfoEntity.setStatus(TeacherStatusEnum.leisure.getValue()+"");
						// The teacher is added as idle only if no adapter row has the same uid, so
						// repeated login pushes do not duplicate rows.
						boolean isExist=false;
						List<TeacherOnlineInfoEntity> tmpTeaList=lvTeachInfoAdapter.getTeacherOnlineInfoList();
						Iterator<TeacherOnlineInfoEntity> teaEntityIterator=tmpTeaList.iterator();
						while(teaEntityIterator.hasNext()) {
							TeacherOnlineInfoEntity teaEntity=teaEntityIterator.next();
							if (teaEntity.getUid().equals(data.getID())) {
								isExist=true;
								break;
							}
						}
						if (!isExist) {
							lvTeachInfoAdapter.addData(teacherOnlineInfoEntity);
							showListView();
							setMask();
						}

					}
				}
			} else if (cmdNo == CommandList.TEACHER_STATUS_UPDATE) {// 返回老师状态
				ResponseObj responseObj = ResponseObj.parseFrom(responseDataPacket,TeacherUpdata.class);
				if (responseObj.isStatus()) {
					GetRecommendTeacherListDataObject data = parseFroma((TeacherUpdata) responseObj.getData());
					long timer = System.currentTimeMillis();
					data.setUpdateTime(timer);
					// Any status other than busy is shown as idle; the matching rows are updated
					// in place and the adapter is refreshed.
					if (data.getServiceStatus() == TeacherStatusEnum.busy.getValue()) {
						for (int i = 0; i < teacherOnlineLists.size(); i++) {
							if (teacherOnlineLists.get(i).getUid().equals(data.getID())) {
								teacherOnlineLists.get(i).setStatus(TeacherStatusEnum.busy.getValue()+"");
								lvTeachInfoAdapter.notifyDataSetChanged();
							}
						}

					} else {
						for (int i = 0; i < teacherOnlineLists.size(); i++) {
							if (teacherOnlineLists.get(i).getUid().equals(data.getID())) {
								teacherOnlineLists.get(i).setStatus(TeacherStatusEnum.leisure.getValue()+"");
								lvTeachInfoAdapter.notifyDataSetChanged();
							}
						}
					}

				}
			}else if (cmdNo == CommandList.STUDENT_SELECT_QUESTION_PICTURE_RETURN) {// 上传图片到板书返回
				// Server reply to the picture command: opens the whiteboard with the stored
				// teacher, the single picture and startConnect set to true.
				LoadingDialog.cancelLoadingDialog();
				//实例化Intent
				Intent intent = new Intent(instance, WhiteBoardActivity.class);

				intent.putExtra("uid", UserInfoObject.getInstance(instance).getUid());
				intent.putExtra("whiteboard_teacherId", teacherId);
				intent.putExtra("teacherAvatarUrl", teacherAvatar);
				intent.putExtra(EnterWhiteBoardAction.KEY_ENTER_ACTION, EnterWhiteBoardAction.ENTER_AND_LOADPHOTO);
				ArrayList<StuPic> stuPicArrayList = new ArrayList<StuPic>();
				stuPicArrayList.add(stuPic);
				intent.putParcelableArrayListExtra("com.qualatia.dayi.StuPics", stuPicArrayList);
				intent.putExtra("startConnect", true);

				startActivity(intent);



			}
		}
	};

	/**
	 * Shows the teacher list with its submit bar and hides the three no-teacher layouts;
	 * hideListView is its exact opposite.
	 */
	private void showListView() {
		teacherOnlineListView.setVisibility(View.VISIBLE);
		rlContentDescribe.setVisibility(View.VISIBLE);
		rlHasTeacherSubmitLayout.setVisibility(View.VISIBLE);
		rlReplaceListView.setVisibility(View.GONE);
		rlOnlineTeacherAfterSchoolAnswer.setVisibility(View.GONE);
		rlNoTeacherSubmit.setVisibility(View.GONE);
	}

	private void hideListView() {

		teacherOnlineListView.setVisibility(View.GONE);
		rlContentDescribe.setVisibility(View.GONE);
		rlHasTeacherSubmitLayout.setVisibility(View.GONE);
		rlReplaceListView.setVisibility(View.VISIBLE);
		rlOnlineTeacherAfterSchoolAnswer.setVisibility(View.VISIBLE);
		rlNoTeacherSubmit.setVisibility(View.VISIBLE);

	}

	/**
	 * Maps a pushed teacher to the shared data object. The subject string keeps only its first
	 * character ("25" becomes "2"), and an empty one becomes SubjectEnum.HX's code. Subject and
	 * status are parsed as ints, so non-numeric values throw NumberFormatException.
	 */
	private GetRecommendTeacherListDataObject parseFrom(TeacherInfo teacherlistDp) {
		GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
		uio.setID(teacherlistDp.getUid());
		uio.setAvatar(teacherlistDp.getImgurl());
		uio.setNickName(teacherlistDp.getNickname());
		uio.setGoodEvaluateRating(teacherlistDp.getGoodEvaluateRating());
		if (teacherlistDp.getSubject().length() > 1) {
			teacherlistDp.setSubject(teacherlistDp.getSubject().substring(0, 1));
		}
		if (teacherlistDp.getSubject().length() == 0) {
			teacherlistDp.setSubject(SubjectEnum.HX.getCode());
		}
		uio.setSubject(Integer.parseInt(teacherlistDp.getSubject()));
		uio.setIntroduction(teacherlistDp.getWord());
		uio.setPositionName(teacherlistDp.getTitlepost());
		uio.setTeachTime(teacherlistDp.getStart_work());
		uio.setServiceStatus(Integer.parseInt(teacherlistDp.getStatus()));
		uio.setGrade(teacherlistDp.getGrade());
		return uio;
	}

	/**
	 * Keeps only uid and status, which is all the status update branch reads.
	 */
	private GetRecommendTeacherListDataObject parseFroma(TeacherUpdata data) {
		GetRecommendTeacherListDataObject uio = new GetRecommendTeacherListDataObject();
		uio.setID(data.getUid());
		uio.setServiceStatus(Integer.parseInt(data.getStatus()));
		return uio;
	}

	// tcp接口
	private void tcpGetTeacherOnlineList(int  myselectSubject) {

		// Sends nothing when TCP is down; the list request needs both grade and subject.
		if (TcpUtil.isConnected()) {

			RequestDataPacket teacherOnlineRequest = new RequestDataPacket();
			teacherOnlineRequest.setCommandNo(CommandList.TEACHER_ONLINE_LISTVIEW);

			JsonObject json = new JsonObject();
			json.addProperty("grade",UserInfoObject.getInstance(this).getGrade());
			json.addProperty("subject",myselectSubject);
			teacherOnlineRequest.setJson(json);

			TcpUtil.sendDataPacket(teacherOnlineRequest);
		}
	}
	/**
	 * 选择老师后,发送消息给老师,开始连线.
	 */
	@Override
	public void startConnectTeacher(String teacherId, String teacherImgUrl) {
		// The id and avatar are stored before any check, because the whiteboard intent reads them
		// at the end of the connect flow.
		this.teacherId = teacherId;
		teacherAvatar = teacherImgUrl;
		if (studentAccountDataObject != null) {
			if (studentAccountDataObject.getIsBindPhone() == 0) {
				bindPhoneDialog();
			} else {
				startConnect();
			}
		} else {
			Toast.makeText(instance, "获取学生账户信息数据为空", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Connect flow: an analytics event, a login check, then a non-cancellable loading dialog and a
	 * microphone check whose result arrives in onMicHaveVoice or onMicNoVoice. A user who is not
	 * logged in is sent to LoginActivity instead.
	 */
	private void startConnect() {


		MobclickAgent.onEvent(instance, "jsdy_4");// 友盟统计

		if (UserInfoObject.isLogin()) {
			try {
				LoadingDialog.showLoadingDialogNoCancel(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}

			CheckMicphone checkMic = new CheckMicphone(instance);

			checkMic.check();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onMicHaveVoice() {

		// Remaining time is in seconds; under 180 (3 minutes) a recharge prompt is shown instead
		// of connecting.
		if (studentAccountDataObject.getRemainTimeLong() < 180) {//时长小于3分钟
			LoadingDialog.cancelLoadingDialog();
			rechargeDialog();
		} else {
			if (mPhoto != null) {
				isConnectTeacher = true;
				UploadImage mUploadImage = new UploadImage(uploadImageHandler,
						instance);
				// Upload in connect mode; uploadImageHandler then sends the picture over TCP
				// instead of posting a question.
				mUploadImage.StartRequest(sampleSizedImgFile, questionImage);
			} else {
				LoadingDialog.cancelLoadingDialog();
			}
		}

	}
	/**
	 * Offers to dismiss or to open PayActivity when less than 3 minutes of tutoring time remain.
	 */
	private void rechargeDialog() {
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				instance, "您的账户时长不足3分钟，请先充值", "知道了", "去充值");
		dialog.showDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(instance, PayActivity.class);
				instance.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setCancelBtnTxtColor("#f76405");
	}
	@Override
	public void onMicNoVoice() {

		LoadingDialog.cancelLoadingDialog();
		final CustomConfirmAlertDialog dialog = new CustomConfirmAlertDialog(
				instance,
				"无法接收您的语音，如果手机音量正常，请在设置或安全软件中，允许101学问宝使用手机录音功能；如果现在继续连线很可能连线后会无声音，是否继续连线？",
				"继续连线", "暂不连线");
		dialog.showDialog(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing to continue runs the same time check and upload as a working
				// microphone.
				onMicHaveVoice();
				dialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		MobclickAgent.onEvent(instance, "28");
	}
	/**
	 * Asks the server, over TCP, to delete the pictures stored for this student's uid.
	 */
	private void clearStuPic() {

		RequestDataPacket clearStuPicRequest = new RequestDataPacket();
		clearStuPicRequest.setCommandNo(CommandList.DEL_STUDENT_IMG);

		JsonObject json = new JsonObject();
		json.addProperty("uid", UserInfoObject.getInstance(instance).getUid());

		clearStuPicRequest.setJson(json);

		TcpUtil.sendDataPacket(clearStuPicRequest);
	}
	/**
	 * Broadcasts a media scan for the saved copy so it shows up in the device gallery.
	 */
	private void galleryAddPic(File imgFile) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(imgFile);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);

	}

}
