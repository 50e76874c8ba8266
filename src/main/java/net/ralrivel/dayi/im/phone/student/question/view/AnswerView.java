/*
 * Builds and fills a student's question-detail screen. The constructor inflates the layout,
 * configures the shared loading dialog and looks up the widgets, routing their taps to the owning
 * activity. initData takes one question-detail object and uses the question's status to decide
 * which sections appear: tip rows while the question waits or is being answered, a reason once it
 * is expired or revoked, and the teacher's answer, discussion, admin recommendation and rating
 * once it is answered or featured. Three handlers react to later results: one previews tapped
 * inline images, one finishes the cancel-designated-teacher request, and one handles image and
 * voice download results.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.PullToRefreshView;
import com.wellevio.lib.widget.RoundedImageView;
import com.wellevio.lib.widget.dialog.ConfirmDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailAdminMsg;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailAnswer;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailAsk;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailDiscuss;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailMark;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailRecommendTeacher;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentQuestionDetailDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.CancelDesignateTeacherWebService;
import net.ralrivel.dayi.im.phone.student.PhotoActivity;
import net.ralrivel.dayi.im.phone.student.ask.util.ExtendClickableSpan3;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.ScoreLevelEnum;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.PreviewNetWorkPictureActivity;
import net.ralrivel.dayi.im.phone.student.question.model.adapter.AnswerDiscussListDetailAdapter;
import net.ralrivel.dayi.im.phone.student.question.model.adapter.AnswerRecommendTeacherAdapter;
import net.ralrivel.dayi.im.phone.student.question.model.dictionary.StatusEnum;
import net.ralrivel.dayi.im.phone.student.utils.AndroidUtils;
import net.ralrivel.dayi.im.phone.student.utils.AnimationUtils;
import net.ralrivel.dayi.im.phone.student.utils.UploadUtils;
import net.ralrivel.dayi.im.webrtc.RecoderPlayer;

/**
 * 答案相关界面view层
 *
 */
public class AnswerView extends AbstractBaseActivityView {

	/**
	 * Owning activity. It serves as the Context for toasts, resources, dialogs and intents, as the
	 * click listener for the buttons and image views, and as the header-refresh listener of the
	 * pull-to-refresh view.
	 */
	private AnswerActivity controller;
	/**
	 * Root of the inflated layout. Every findViewById in initControls searches inside it, and
	 * GetViewInstance returns it to the base class.
	 */
	private View instance;
	public EditText btn_edit_msg;// 文本输入框
	public PullToRefreshView pullToRefreshView;
	public ImageButton answer_back;
	public Button answer_pleace;
	public RelativeLayout btn_bottom_edit;
	public ImageView btn_del;
	public LinearLayout answer_btn_ask;
	public TextView answer_btn_rcd, answer_evalote_text;
	public TextView title;
	public TextView message_item_username;
	public TextView message_item_title_grad;
	public TextView question_ask_time;
	public TextView kaodian_text;
	public TextView silufenxi_text;
	public TextView question_title;
	public TextView message_item_stutas;
	public TextView change_eve;
	public LinearLayout bofang_layout;
	public LinearLayout teacher_linearlayout;
	public LinearLayout kaodian_linearlayout;
	public LinearLayout talk_linearlayout;
	public LinearLayout silufenxi_linearlayout;
	public TextView cancel_talk_text_submit;
	public TextView answer_talk_text_submit;
	public LinearLayout answer_context_layout;
	public TextView my_question_list_context;
	public TextView answer_context;
	public LinearLayout my_question_sound_layout;
	public LinearLayout my_question_answer_sound_layout;
	public TextView myquestion_time_long;
	public TextView answer_teacher_time;
	public LinearLayout answer_rl_bottom;// 答案底部的
	public RelativeLayout answer_button_bar;
	public TextView answer_name;
	public ImageView answer_header;
	public LinearLayout answert_item_set_photo_sounds;
	public TextView answer_bofang_time;
	public LinearLayout answer_radio_button0;
	public LinearLayout answer_radio_button1;
	public RadioGroup answer_radiograp;
	public RatingBar answer_ratingbar0;
	public RatingBar answer_ratingbar01;
	public ImageView sounds_ani_ask;
	public LinearLayout answer_set_photo_sounds;
	public LinearLayout asks_item_set_photo_sounds;
	public ImageView myquestion_item_img_layout;
	public ImageView myquestion_answer_img_layout;
	public TextView cancel_question;
	public Drawable ask_attach;
	public Drawable answer_attach;
	public LinearLayout answer_evaluate_text_layout;
	public TextView answer_silufenxi_time_long;// 思路分析的时间
	public LinearLayout answer_evaluate_layout;

	/**
	 * 学生提问相关
	 */
	public TextView studentEvaluateTip;//评价提示 点击到评价页面
	public RoundedImageView studentHeaderImg;//学生头像
	public TextView studentRealName;//学生真实姓名
	public TextView studentQuestionTime;//学生提问时间
	public HtmlTextView studentQuestionContent;//学生提问内容
	public ImageView studentQuestionImg;//学生提问图片
	/**
	 * URL of the question image, which the activity reads through getStudentAskQuestionImg.
	 * initData sets it only when the question has a non-empty image and never clears it otherwise.
	 */
	private String studentAskQuestionImg;
	public TextView studentLevelSpecialTxt;//学生提问年级、科目
	
	/**
	 * 试题状态布局
	 */
	public RelativeLayout questionCancelParent;//主布局
	public TextView designateTeacherTip;//指定教师提示
	public TextView questionCancelBtn;//取消 按钮
	public RelativeLayout teacherAnswerStateParent;//主布局
	public TextView teacherAnswerStateTip;//老师回答状态提示
	public TextView teacherAnswerAverageTimeTip;//老师回答的平均时间提示
	
	/**
	 * 老师回答布局
	 */
	public RelativeLayout teacherAnswerDetailParent;//主布局
	public RoundedImageView teacherHeaderImg;//老师头像
	public TextView teacherRealName;//老师真实姓名
	public TextView teacherAnswerTime;//老师回答时间
	public HtmlTextView teacherAnswerContent;//老师回答内容
	public ImageView teacherAnswerImg;//老师回答图片
	/**
	 * URL of the answer image, which the activity reads through getTeacherAnswerQuestionImg. It is
	 * set only on the answered or featured path when the answer has an image, and is not cleared
	 * otherwise.
	 */
	private String teacherAnswerQuestionImg;
	public TextView teacherAnswerTestCenterContent;//考点
	public TextView teacherAnswerIdeaAnalyseContent;//思路分析
	public HtmlTextView teacherAnswer;//老师回答
	public TextView teacherAnswerText;//老师回答
	
	/**
	 * 讨论布局
	 */
	public RelativeLayout discussParent;//主布局
	public ListView discussDetailLV;//讨论信息列表
	
	/**
	 * 管理员恢复讨论布局
	 */
	public RelativeLayout discussAdminParent;//主布局
	public RoundedImageView adminHeaderImg;//管理员头像
	public TextView adminRealName;//管理员名称
	public Button gotoKnow;//我知道 按钮
	public TextView adminTip;//管理员提示
	public ListView recommendTeacherLV;//管理员推荐老师列表
	
	/**
	 * 评价内容布局
	 */
	public RelativeLayout evaluateParent;//主布局
	public TextView evaluateContent;//评价内容
	public RatingBar answerQualityRatingbar;//答案质量ratingbar
	public TextView answerQualityLevel;//答案质量等级
	public RatingBar serviceAttitudeRatingbar;//服务态度ratingbar
	public TextView serviceAttitudeLevel;//服务态度等级
	public Button evaluateEditBtn;//编辑评价
	
	/**
	 * 讨论
	 */
	public RelativeLayout studentDiscussParent;//主布局
	public ImageButton studentDiscussVoiceBtn;//语音按钮
	public EditText studentDiscussContentTxt;//输入框
	public Button studentDiscussTxtSendBtn;//文字发送按钮

	public RelativeLayout taolun_text_relativelayout;

	public ImageView ivPopUp;

	/**
	 * Must run after instance has been inflated, which is why the constructor calls it last. Each
	 * setOnClickListener(controller) sends that tap to the activity, so AnswerActivity must
	 * implement View.OnClickListener.
	 */
	private void initControls() {
		pullToRefreshView = (PullToRefreshView) instance
				.findViewById(R.id.answer_pullRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(controller);

		studentEvaluateTip = (TextView) this.instance.findViewById(R.id.answer_student_evaluate_tip_txt);
		studentHeaderImg = (RoundedImageView) this.instance.findViewById(R.id.answer_student_header_img);
		studentRealName = (TextView) this.instance.findViewById(R.id.answer_student_realname);
		studentQuestionTime = (TextView) this.instance.findViewById(R.id.answer_student_question_time);
		studentQuestionContent = (HtmlTextView) this.instance.findViewById(R.id.answer_student_question_content);
		studentQuestionImg = (ImageView) this.instance.findViewById(R.id.answer_student_question_img);
		// A tap on the question image goes to the activity, which can fetch the image URL through
		// getStudentAskQuestionImg.
		studentQuestionImg.setOnClickListener(controller);
		studentLevelSpecialTxt = (TextView) this.instance.findViewById(R.id.answer_student_level_special_txt);
		
		questionCancelParent = (RelativeLayout) this.instance.findViewById(R.id.answer_question_cancel_parent);
		designateTeacherTip = (TextView) this.instance.findViewById(R.id.answer_designate_teacher_tip);
		questionCancelBtn = (TextView) this.instance.findViewById(R.id.answer_question_cancel_btn);
		questionCancelBtn.setOnClickListener(controller);
		teacherAnswerStateParent = (RelativeLayout) this.instance.findViewById(R.id.answer_teacher_answer_state_parent);
		teacherAnswerStateTip = (TextView) this.instance.findViewById(R.id.answer_teacher_answer_state_tip);
		teacherAnswerAverageTimeTip = (TextView) this.instance.findViewById(R.id.answer_teacher_answer_average_time_tip);
		
		teacherAnswerDetailParent = (RelativeLayout) this.instance.findViewById(R.id.answer_teacher_answer_detail_parent);
		teacherHeaderImg = (RoundedImageView) this.instance.findViewById(R.id.answer_teacher_header_img);
		teacherRealName = (TextView) this.instance.findViewById(R.id.answer_teacher_realname);
		teacherAnswerTime = (TextView) this.instance.findViewById(R.id.answer_teacher_answer_time);
		teacherAnswerContent = (HtmlTextView) this.instance.findViewById(R.id.answer_teacher_answer_content);
		teacherAnswerImg = (ImageView) this.instance.findViewById(R.id.answer_teacher_answer_img);
		teacherAnswerImg.setOnClickListener(controller);
		teacherAnswerTestCenterContent = (TextView) this.instance.findViewById(R.id.answer_teacher_answer_test_center_content);
		teacherAnswerIdeaAnalyseContent = (TextView) this.instance.findViewById(R.id.answer_teacher_answer_idea_analyse_content);
		teacherAnswer = (HtmlTextView) this.instance.findViewById(R.id.answer_teacher_answer_answer);
		teacherAnswerText = (TextView) this.instance.findViewById(R.id.answer_teacher_answer);
		
		discussParent = (RelativeLayout) this.instance.findViewById(R.id.answer_discuss_parent);
		discussDetailLV = (ListView) this.instance.findViewById(R.id.answer_discuss_detail_lv);
		
		discussAdminParent = (RelativeLayout) this.instance.findViewById(R.id.answer_discuss_admin_parent);
		adminHeaderImg = (RoundedImageView) this.instance.findViewById(R.id.answer_admin_header_img);
		adminRealName = (TextView) this.instance.findViewById(R.id.answer_admin_realname);
		gotoKnow = (Button) this.instance.findViewById(R.id.answer_goto_know);
		gotoKnow.setOnClickListener(controller);
		adminTip = (TextView) this.instance.findViewById(R.id.answer_admin_tip);
		recommendTeacherLV = (ListView) this.instance.findViewById(R.id.answer_recommend_teacher_lv);
		
		evaluateParent = (RelativeLayout) this.instance.findViewById(R.id.answer_evaluate_parent);
		evaluateContent = (TextView) this.instance.findViewById(R.id.answer_evaluate_content);
		answerQualityRatingbar = (RatingBar) this.instance.findViewById(R.id.answer_evaluate_answer_quality_ratingbar);
		answerQualityLevel = (TextView) this.instance.findViewById(R.id.answer_evaluate_answer_quality_level);
		serviceAttitudeRatingbar = (RatingBar) this.instance.findViewById(R.id.answer_evaluate_service_attitude_ratingbar);
		serviceAttitudeLevel = (TextView) this.instance.findViewById(R.id.answer_evaluate_service_attitude_level);
		evaluateEditBtn = (Button) this.instance.findViewById(R.id.answer_evaluate_edit_btn);
		evaluateEditBtn.setOnClickListener(controller);
		
		studentDiscussParent = (RelativeLayout) this.instance.findViewById(R.id.answer_student_discuss_parent);
		studentDiscussVoiceBtn = (ImageButton) this.instance.findViewById(R.id.answer_student_discuss_voice_btn);
		studentDiscussVoiceBtn.setOnClickListener(controller);
		studentDiscussContentTxt = (EditText) this.instance.findViewById(R.id.answer_student_discuss_content_txt);
		studentDiscussTxtSendBtn = (Button) this.instance.findViewById(R.id.answer_student_discuss_txt_send_btn);
		studentDiscussTxtSendBtn.setOnClickListener(controller);
	}
	
	/**
	 * When data is null, a toast is shown and every widget keeps its inflated state. topic_id is
	 * captured by the cancel-designation click listener and later sent as the request id. Apart
	 * from null data, the question object and its content are used without null checks.
	 */
	public void initData(StudentQuestionDetailDataObject data , String studentParentID , String currentLoginUid,String topic_id, String type){
		if(null == data){
			Toast.makeText(controller, "数据加载失败，请稍后重试！", Toast.LENGTH_LONG).show();
			return;
		}
		QuestionDetailAsk ask = data.getQuestion();
		//设置学生头像
		Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(ask.getAvatar(), new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl , Object tag) {
				if (imageDrawable != null) { 
					AnswerView.this.studentHeaderImg.setImageDrawable(imageDrawable);
				}
			}
		}, studentHeaderImg);
		
		if (drawable != null) { 
			studentHeaderImg.setImageDrawable(drawable);
		} 
		studentRealName.setText(ask.getNickName());
		studentQuestionTime.setText(ask.getAskTime());
		
		/**************************************填充学生提问的！！！！！！！！！！！！！！！！*********************************************/
		if (ask.getContent().isEmpty()) {
			studentQuestionContent.setVisibility(View.GONE);
		} else {
			String copString = ask.getContent();
			studentQuestionContent.setHtmlFromString(copString.trim(), false);
			studentQuestionContent.setMovementMethod(ImagegetterShow.getInstance(handlerMy, ImageSpan.class));
		}
		// A null or empty image URL hides the image view. Otherwise the image is scaled to screen
		// width through resetDrawable, on both the immediate path and the callback path.
		if (ask.getImage() != null && !"".equals(ask.getImage())) {
			studentQuestionImg.setVisibility(View.VISIBLE);
			Drawable drawable_question_img = AsyncImageLoader.getInstance().loadDrawable(ask.getImage(), new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl , Object tag) {
					if (imageDrawable != null) { 
						resetDrawable(studentQuestionImg , imageDrawable);
					}
				}
			}, studentQuestionImg);

			if (drawable_question_img != null) {
				resetDrawable(studentQuestionImg , drawable_question_img);
			} 
			studentAskQuestionImg  = ask.getImage() ;
		} else {
			studentQuestionImg.setVisibility(View.GONE);
		}
		// Grade and subject are joined with no separator; for example, "Grade8" and "Math" give
		// "Grade8Math".
		studentLevelSpecialTxt.setText(ask.getGrade() + ask.getSubject());
		//设置问题状态，问题被撤销，取消的原因等问题
		int status = ask.getStatus();
		// Waiting for an answer: the state row, the cancel row and the cancel button are all
		// shown.
		if (status == StatusEnum.UnAnswered.getValue()) {
			teacherAnswerStateParent.setVisibility(View.VISIBLE);
			questionCancelParent.setVisibility(View.VISIBLE);
			//未回答时，有取消按钮
			questionCancelBtn.setVisibility(View.VISIBLE);
			//指定老师未接单，可撤销指定
			if (!StringUtil.isEmpty(ask.getAssignTeacherID()) && !StringUtil.isEmpty(ask.getAssignTeacherName())) {
				designateTeacherTip.setVisibility(View.VISIBLE);
				String studentNameString = ask.getAssignTeacherName() ;
				// Names longer than five characters are cut to five plus an ellipsis; for example,
				// "ABCDEFG" becomes "ABCDE...".
				if (studentNameString.length() > 5) {
					studentNameString = studentNameString.substring(0, 5) + "...";
				}
				// The tip is built from two string resources around the teacher name. The listener
				// given here opens the confirmation dialog for this topic_id, which leads to the
				// cancel request.
				ExtendClickableSpan3 span1 = new ExtendClickableSpan3(controller, designateTeacherTip);  
				span1.initData(R.string.answer_cancel_designate_teacher_tip_txt1, 
						studentNameString, 
						R.string.answer_cancel_designate_teacher_tip_txt2,
						1.0f, 
						1.0f, 
						new View.OnClickListener() {
							public void onClick(View v) {
								cancelDesignateTeacherConfirmDialog(topic_id);
							}
						}
				);  
			} else {
				designateTeacherTip.setVisibility(View.GONE);
			}
			teacherAnswerStateTip.setText(controller.getResources().getString(R.string.answer_teacher_answer_state_tip_txt1));
			//设置老师回复的平均时间
			 setTextBySpannableString(teacherAnswerAverageTimeTip,R.string.answer_teacher_answer_time_tip_txt, ask.getAvgAnswerTime());
		} else if (status == StatusEnum.Answering.getValue()) {
			teacherAnswerStateParent.setVisibility(View.VISIBLE);
			//回答中没有取消按钮
			questionCancelBtn.setVisibility(View.GONE);
			//指定老师接单，显示指定老师
			if (!StringUtil.isEmpty(ask.getAssignTeacherID()) && !StringUtil.isEmpty(ask.getAssignTeacherName())) {
				questionCancelParent.setVisibility(View.VISIBLE);
				designateTeacherTip.setVisibility(View.VISIBLE);
				setTextBySpannableString(designateTeacherTip,R.string.answer_cancel_designate_teacher_tip_txt1, ask.getAssignTeacherName());
			} else {
				questionCancelParent.setVisibility(View.GONE);
			}
			// When the answer is null, the state tip keeps whatever text it already had.
			QuestionDetailAnswer answer = data.getAnswer();
			if (answer != null) {
				//设置老师回复状态信息
				 setTextBySpannableString(teacherAnswerStateTip ,R.string.answer_teacher_answer_state_tip_txt2 ,  answer.getTeacherName());
			}
			//设置老师回复的平均时间
			 setTextBySpannableString(teacherAnswerAverageTimeTip ,R.string.answer_teacher_answer_time_tip_txt ,  ask.getAvgAnswerTime());
		} else if (status == StatusEnum.StudentsObsolete.getValue()) {
			//学生提问过期，显示撤销原因
			questionCancelParent.setVisibility(View.VISIBLE);
			questionCancelBtn.setVisibility(View.GONE);
			designateTeacherTip.setVisibility(View.VISIBLE);
			designateTeacherTip.setText(controller.getResources().getString(R.string.answer_student_cancel_question_tip));
		} else if (status == StatusEnum.Revocation.getValue() || 
				status == StatusEnum.QuestionMeaningUnknown.getValue() ||
				status == StatusEnum.WrongTitle.getValue() ||
				status == StatusEnum.TitleChaogang.getValue()) {
			//提问被撤销，显示撤销原因
			questionCancelParent.setVisibility(View.VISIBLE);
			questionCancelBtn.setVisibility(View.GONE);
			designateTeacherTip.setVisibility(View.VISIBLE);
			designateTeacherTip.setText(controller.getResources().getString(R.string.answer_revocation_question_tip));
		} else {
			teacherAnswerStateParent.setVisibility(View.GONE);
			questionCancelParent.setVisibility(View.GONE);
			//回答详情界面：1.已回答 2.精选
			QuestionDetailAnswer answer = data.getAnswer();
			// The answer detail needs both an answered-or-featured status and a non-null answer.
			// The discussion and rating blocks further down do not depend on this check.
			if((status == StatusEnum.Answered.getValue() || status == StatusEnum.Featured.getValue()) && answer != null){
				// Kept so the activity can read the answering teacher's id through
				// getAnswerTeacherId.
				answerTeacherId = answer.getTeacherID();
				teacherAnswerDetailParent.setVisibility(View.VISIBLE);
				//设置老师头像
				Drawable teacherDrawable = AsyncImageLoader.getInstance().loadDrawable(answer.getAvatar(), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl , Object tag) {
						if (imageDrawable != null) { 
							AnswerView.this.teacherHeaderImg.setImageDrawable(imageDrawable);
						}
					}
				}, teacherHeaderImg);
				
				if (teacherDrawable != null) { 
					teacherHeaderImg.setImageDrawable(teacherDrawable);
				} 
				teacherRealName.setText(answer.getTeacherName());
				teacherAnswerTime.setText(answer.getTime());
				/**************************************操作老师回答！！！！！！！！！！！！！！*********************************************/
				//老师回答内容
				if (answer.getContent().isEmpty()) {
					teacherAnswerContent.setVisibility(View.GONE);
				} else {
					String copString_for_teachet = answer.getContent();
					teacherAnswerContent.setHtmlFromString(copString_for_teachet.trim(), false);
					teacherAnswerContent.setMovementMethod(ImagegetterShow.getInstance(handlerMy, ImageSpan.class));
				}
				
				//老师回答，img
				if (answer.getImage() != null && !"".equals(answer.getImage())) {
					teacherAnswerImg.setVisibility(View.VISIBLE);
					Drawable drawable_teacher_answer_img= AsyncImageLoader.getInstance().loadDrawable(answer.getImage(), new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl , Object tag) {
							if (imageDrawable != null) { 
								resetDrawable(teacherAnswerImg , imageDrawable);
							}
						}
					}, teacherAnswerImg);
					
					if (drawable_teacher_answer_img != null) {
						resetDrawable(teacherAnswerImg , drawable_teacher_answer_img);
					}
					teacherAnswerQuestionImg = answer.getImage();
				} else {
					teacherAnswerImg.setVisibility(View.GONE);
				}
				
				//考点、思路分析
				teacherAnswerTestCenterContent.setText(Html.fromHtml(answer.getKnowString()));
				teacherAnswerIdeaAnalyseContent.setText(Html.fromHtml(answer.getThink()));
				//详细解答
				if (!answer.getAnswer().trim().equals("") && !answer.getAnswer().equals(0)) {
					String answerStr = answer.getAnswer();
					teacherAnswer.setHtmlFromString(answerStr.trim(), false);
					teacherAnswer.setMovementMethod(ImagegetterShow.getInstance(handlerMy, ImageSpan.class));
				} else {
					teacherAnswer.setVisibility(View.GONE);
					teacherAnswerText.setVisibility(View.GONE);
				}
				
				//评价提示
				studentEvaluateTip.setVisibility(View.VISIBLE);
				// The click target here is the activity itself, so a tap on the evaluation tip is
				// handled in AnswerActivity rather than in this view.
				ExtendClickableSpan3 span2 = new ExtendClickableSpan3(controller, studentEvaluateTip,true);  
				span2.initData(R.string.answer_evaluate_tip_txt1, 
						"2", 
						R.string.answer_evaluate_tip_txt2,
						2.0f, 
						1.0f, 
						controller
				);  
				
				//讨论
				studentDiscussParent.setVisibility(View.VISIBLE);
			}
			//讨论提示、推荐老师等问题
			List<QuestionDetailDiscuss> discussDate = data.getDiscuss();
			if (discussDate != null && !discussDate.isEmpty()) {
				this.discussParent.setVisibility(View.VISIBLE);
				//管理员预制消息
				QuestionDetailAdminMsg adminMsg = data.getTaolunRreludeMsg();
				boolean hasTeacherDiscuss = false;
				// An entry with getIsStudent() equal to 2 counts as a teacher reply. The scan
				// stops at the first such entry.
				for (QuestionDetailDiscuss item : discussDate) {
					if (item.getIsStudent() == 2) {
						hasTeacherDiscuss = true;
						break;
					}
				}
				// The admin block appears only while no teacher has replied in the discussion. It
				// shows the prepared admin message, plus either recommended teachers or the
				// acknowledge button.
				if (!hasTeacherDiscuss) {
					List<QuestionDetailRecommendTeacher> recommendTeacher = data.getRecommend();
					this.discussAdminParent.setVisibility(View.VISIBLE);
					//设置管理员头像
					Drawable adminDrawable = AsyncImageLoader.getInstance().loadDrawable(adminMsg.getAvatar(), new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl , Object tag) {
							if (imageDrawable != null) { 
								AnswerView.this.adminHeaderImg.setImageDrawable(imageDrawable);
							}
						}
					}, adminHeaderImg);
					
					if (adminDrawable != null) { 
						adminHeaderImg.setImageDrawable(adminDrawable);
					} 
					adminRealName.setText(adminMsg.getUsername());
					//有老师推荐，显示推荐老师
					if (recommendTeacher != null && !recommendTeacher.isEmpty()) {
						adminTip.setText(controller.getResources().getString(R.string.answer_admin_immediate_connection_tip2));
						gotoKnow.setVisibility(View.GONE);
						recommendTeacherLV.setVisibility(View.VISIBLE);
						AnswerRecommendTeacherAdapter recommendTeacherAdapter = new AnswerRecommendTeacherAdapter(controller, recommendTeacher);
						recommendTeacherLV.setAdapter(recommendTeacherAdapter);
						//动态修改ListView的高度
						AndroidUtils.adapterListViewHeight(recommendTeacherLV);
					} else {//无老师推荐
						//设置管理员预制消息
						if (answer != null) {
							setTextBySpannableString(adminTip , R.string.answer_admin_immediate_connection_tip1 , answer.getTeacherName());
						}
						gotoKnow.setVisibility(View.VISIBLE);
						recommendTeacherLV.setVisibility(View.GONE);
					}
				} else {
					this.discussAdminParent.setVisibility(View.GONE);
				}
				//讨论列表信息
				AnswerDiscussListDetailAdapter discussAdapter = new AnswerDiscussListDetailAdapter(controller , controller, discussDate, discussDetailLV);
				discussDetailLV.setAdapter(discussAdapter);
			}
			
			// Runs after the discussion block, so an existing rating hides the admin block and the
			// evaluation tip even if they were just made visible.
			QuestionDetailMark markInfo = data.getMark();
			if(markInfo!=null){
				this.discussAdminParent.setVisibility(View.GONE);
				studentEvaluateTip.setVisibility(View.GONE);
				evaluateParent.setVisibility(View.VISIBLE);
				evaluateContent.setText(markInfo.getText_mark());
				// Scores arrive as strings; non-numeric text makes Integer.parseInt throw
				// NumberFormatException.
				int answerScore = Integer.parseInt(markInfo.getAnswer_score());
				int serverScore = Integer.parseInt(markInfo.getServer_score());
				answerQualityRatingbar.setProgress(answerScore);
				serviceAttitudeRatingbar.setProgress(serverScore);
				// A score of 0 shows no label; any other score is mapped to its label through
				// ScoreLevelEnum.parse.
				answerQualityLevel.setText(answerScore == 0 ? "" : ScoreLevelEnum.parse(answerScore).getLabel());
				serviceAttitudeLevel.setText(serverScore == 0 ? "" : ScoreLevelEnum.parse(serverScore).getLabel());
				// When update_time equals 1, the edit button is hidden; any other value shows it.
				evaluateEditBtn.setVisibility(markInfo.getUpdate_time() == 1 ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	// 重新设置图片的大小
	private void resetDrawable(ImageView imageView , Drawable imageDrawable ){
		if (imageDrawable != null) { 
			int bi_wigth = imageDrawable.getIntrinsicWidth();
			int bi_height = imageDrawable.getIntrinsicHeight();
			float px = DpAndPx.dip2px(controller, 20.0f);
			int deviceWidth = controller.getResources().getDisplayMetrics().widthPixels;
			int bi_scale_wigth = (int) (deviceWidth - px);
			int bi_scale_height = (int) (bi_height / (bi_wigth / (float) bi_scale_wigth));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bi_scale_wigth, bi_scale_height);
			imageView.setLayoutParams( layoutParams);
			imageView.setImageDrawable(imageDrawable);
		} 
	}
	
	public String getStudentAskQuestionImg(){
		return studentAskQuestionImg ;
	}
	
	public String getTeacherAnswerQuestionImg(){
		return teacherAnswerQuestionImg ;
	}
	
	private String answerTeacherId;

	public String getAnswerTeacherId() {
		return answerTeacherId;
	}
	


	
	/*------------------------------------图片-------------------------------------*/
	/** 点击内容中的图片时预览 */
	Handler handlerMy = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == 200 ) {
				
				ImagegetterShow.MessageSpan data = (ImagegetterShow.MessageSpan) msg.obj;
				Object[] dataTemp = (Object[]) data.getObj();
				// An empty span array does nothing. Each ImageSpan in the array opens its own
				// preview activity, with the span's source as "imgPath".
				if (dataTemp.length != 0) {
					for (Object object2 : dataTemp) {
						if (object2 instanceof ImageSpan) {
							Intent intent = new Intent(controller, PreviewNetWorkPictureActivity.class);
							intent.putExtra("imgPath", ((ImageSpan)object2).getSource());
							controller.startActivity(intent);
						}
					}
				}
			}
		};
	};		
	
	
	/*-------------------------------------网络请求--------------------------------*/
	private final Handler cancelDesignateTeacherHandler = new Handler() {

		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			LoadingDialog.cancelLoadingDialog();
			switch (message.arg1) {
			case 589828:
				if (message.arg2 < 0) {// 网络异常
					String errorMessage = (String) message.obj;
					Toast.makeText(controller, errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					int resultCode = (Integer) message.obj;
					// Only result code 1 hides the designation tip and confirms with a toast; any
					// other code gives no feedback.
					if (resultCode == 1) {
						designateTeacherTip.setVisibility(View.GONE);
						Toast.makeText(controller, "取消指定成功！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Confirming shows the loading dialog and then starts the request. A failure to show the
	 * dialog is only printed, so the request still goes out, and cancelDesignateTeacherHandler
	 * dismisses the dialog when the reply arrives. Declining only closes the dialog.
	 */
	private void cancelDesignateTeacherConfirmDialog(final String qid) {  
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(controller);  
        builder.setMessage("确定取消指定吗").setPositiveButton("确定",  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                    	try {
							LoadingDialog.showLoadingDialog(controller);
						} catch (Exception e) {
							e.printStackTrace();
						}
                    	CancelDesignateTeacherWebService cancelDesignateTeacherWebService = new CancelDesignateTeacherWebService(cancelDesignateTeacherHandler, controller);
                    	cancelDesignateTeacherWebService.StartRequest(qid);
                        dialog.dismiss();  
                    }  
                }).setNegativeButton("取消",  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();  
                    }  
                });  

        ConfirmDialog dialog = builder.create();  
        dialog.show();  
    }
	
	/**
	 * Fills a format-string resource with data, then colors the first occurrence of data orange.
	 * Example: a template "Average %s" with data "5 min" gives "Average 5 min", with the span
	 * covering 8 to 13. If the template text itself contains data earlier, that earlier match is
	 * the one colored.
	 */
	private void setTextBySpannableString(TextView tv,int alertDetailResId,String data){
		String detailStr = String.format(controller.getResources().getString(alertDetailResId), data);
		SpannableString alertDetailSS = new SpannableString(detailStr);
		ForegroundColorSpan alertDetailForegroundColorSpan = new ForegroundColorSpan(controller.getResources().getColor(R.color.orange));
		alertDetailSS.setSpan(alertDetailForegroundColorSpan, detailStr.indexOf(data), detailStr.indexOf(data)+data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(alertDetailSS);
	}

	/**
	 * 保存图片
	 */
	private void savePhoto(Bitmap bitmap, String imagePath) {
		ByteArrayOutputStream outstr = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			outstr = new ByteArrayOutputStream();
			// 把Bitmap对象压缩成byte放在outstr里
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
			// outstr里的数据转成byte[]
			byte[] datas = outstr.toByteArray();
			File f = new File(Environment.getExternalStorageDirectory(), "/dayi");
			// mkdir creates only the single dayi folder, which is enough because external storage
			// already exists as its parent.
			if (!f.exists() && !f.isDirectory()) {
				f.mkdir();
			}
			File file = new File(Environment.getExternalStorageDirectory(), "/dayi/" + imagePath + ".jpg");
			// Deleting first means the file is created fresh, so no bytes from an earlier, longer
			// image remain.
			file.delete();
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(datas);// 写入字节数组
		} catch (Exception ex1) {
			ex1.printStackTrace();
		} finally {
			if (outstr != null) {
				try {
					outstr.flush();
					outstr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 播放语音
	 */
	public void playvoice(String voice_path, ImageView iv, int time) {
		UploadUtils down_utils = new UploadUtils(handler, controller, time);

		if (voice_path == null || voice_path.equals("")) {
			return;
		} else {
			String[] split_temp = voice_path.split("/");
			String ask_voice_name = split_temp[split_temp.length - 1];
			down_utils.playVoice(voice_path, ask_voice_name, iv);
		}
	}

	/**
	 * Stores a voice path, the icon to animate and a duration, so that a tap can call playvoice
	 * with them.
	 */
	class MyplayListener implements View.OnClickListener {
		public String path;
		public ImageView iv;
		int time;

		public MyplayListener(String path, ImageView iv, int time) {
			this.path = path;
			this.iv = iv;
			this.time = time;
		}

		public void onClick(View v) {
			playvoice(path, iv, time);
		}
	}

	/**
	 * Dismisses the loading dialog for every message. For 8888, a successful obj is the downloaded
	 * file name, and a result other than -1 opens PhotoActivity with type 3. For 9999, obj is the
	 * ImageView and the bundle carries result, time and ask_voice_name. A negative arg2 in either
	 * case means obj is an error string shown as a toast.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case 8888:// 答案页面，下载图片
				if (msg.arg2 < 0) {// 网络异常
					String errorMessage = (String) msg.obj;
					if (errorMessage != null && errorMessage.length() > 0) {
						Toast.makeText(controller, errorMessage, 1000).show();
					} else {
						Toast.makeText(controller, errorMessage, 1000).show();
					}
				} else {
					int result2 = msg.getData().getInt("result");
					String ImgName = (String) msg.obj;
					if (result2 != -1) {
						Intent intent = new Intent(controller, PhotoActivity.class);
						intent.putExtra("type", 3);// 网络图片
						intent.putExtra("filename", ImgName);
						controller.startActivity(intent);
					} else {
						Toast.makeText(controller, "下载失败", 1).show();
					}
				}
				break;
			case 9999:// 下载语音后播放
				if (msg.arg2 < 0) {// 网络异常
					String errorMessage = (String) msg.obj;
					if (errorMessage != null && errorMessage.length() > 0) {
						Toast.makeText(controller, errorMessage, 1000).show();
					} else {
						Toast.makeText(controller, errorMessage, 1000).show();
					}
				} else {
					ImageView iv = (ImageView) msg.obj;
					int result = msg.getData().getInt("result");
					int time = msg.getData().getInt("time");
					String ask_voice_name = msg.getData().getString("ask_voice_name");
					Log.v("bbbbbbbbb", msg.getData().toString());
					if (result != -1) {
						// Playback uses the downloaded name with ".pcm" replaced by ".wav"; for
						// example, "c.pcm" plays <external storage>/dayi/c.wav. The icon animation
						// then runs for the duration from the bundle.
						String path = Environment.getExternalStorageDirectory() + "/dayi/" + ask_voice_name;
						RecoderPlayer player = new RecoderPlayer(controller);
						player.startPlayBack(path.replace(".pcm", ".wav"));// 播放声音
						AnimationUtils anim = new AnimationUtils(iv);
						anim.stratAnimation(time);
					} else {
						Toast.makeText(controller, "下载失败", 1).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public BaseActivity getController() {
		return this.controller;
	}

	@Override
	public String GetTitle() {
		// No title text is supplied to the base view.
		return "";
	}

	@Override
	public View GetViewInstance() {
		return this.instance;
	}

	/**
	 * The root view is tagged with the activity. The loading dialog's layout and style are set up
	 * globally before any request can show it, and initControls runs last because it needs the
	 * inflated root.
	 */
	public AnswerView(AnswerActivity controller) {
		this.controller = controller;
		this.instance = View.inflate(controller, R.layout.activity_answer, null);
		instance.setTag(controller);

		/**
		 * 进度条显示相关设置
		 */
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, R.style.loadingDialogStyle, R.id.loadingRefreshImageView, R.id.loadingCloseImageView);

		this.initControls();
	}
}
