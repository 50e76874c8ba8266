/*
 * Holds the widgets of a teacher detail screen. The constructor inflates a main layout plus two
 * more layouts that have no parent, and initControls looks up widgets from all three trees into
 * public fields, making the controller the click listener of the action buttons. initData clears
 * and rebuilds the evaluation rows inside pingjia_layout from a TeacherDetailInfo: one row per
 * evaluation with an avatar and coloured text, or an empty-state view when there are none.
 */
package net.ralrivel.dayi.im.phone.student.fudao.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.converter.DpAndPx;
import com.wellevio.lib.widget.RoundedImageView;
import com.wellevio.lib.widget.tabindicator.ViewPagerIndicatorView;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherDetailInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherEvaluateDataObject;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.AsyncImageLoader;
import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;

public class TeacherInfoView extends AbstractBaseActivityView {

	//四个tab标题
	public  TextView mTeacherName;//教师名称
	public  TextView mDiscipline;//专业
	public  TextView mLecturer;//讲师等级
	public  TextView mSchoolAge;//学龄
	public  TextView mCertification;//是否认证

	//评价
	public  TextView mGreateRate;//总好评率
	public  TextView mClimbRate;//爬升率
	public  TextView mGuDingGreate;//固定好评率
	public  TextView mFudaoPersion;//辅导人数
	public  TextView mFudaoNumber;//服务次数
	public  TextView mServiceEvaluation;//服务评价
	public  TextView mServiceListZanwu;

	//点赞评论
	public  ListView mListView;
	public  TextView mHighPraise;//好评
	public  TextView mGeneralPraise;//中评
	public  TextView mLowPraise;//差评

	//个人简介信息
	public  TextView mContent;//简介内容
	public  TextView mContentZanwu;//个人简介暂无
	public  TextView mTeachingStyle;//教学风格
	public  TextView mTeachingStyleZanwu;//教学风格暂无
	public  TextView mCharacterLife;//性格爱好
	public  TextView mCharacterLifeZanwu;//性格爱好暂无
	public  TextView mMotto;//座右铭
	public  TextView mMottoZanwu;//座右名暂无

	//未接单
	public  ImageView mArrow;//右侧箭头
	public  TextView mGoodCommentLvZanwu;
	public  TextView mPeopleNumberZanwu;
	public  TextView mCoachCountZanwu;
	public  TextView mPeopleNumberGuD;//问答人数、
    public  TextView mCoachNumberGuding;//固定辅导次数
	public  TextView mCoachNumber;//服务次数、

	//在线未立即支付
	public  TextView mPaidui;//这里便是时间 立即排队、
	public  TextView mLeave;//连接立即排队
	public  TextView mRemainingtime;//剩余解答问题时长
	public  Button immediateConnectionBtn;//立即连接按钮
	public  Button bookTa;//预约按钮
	public  Button immediateReceiveBtn;//立即接单按钮
	public  Button immediallyPay;//立即支付按钮
	public  Button phoneServiceBtn;//电话咨询按钮
	public Button more_evaluation_btn;
	
	public ScrollView scrollView;
	public TextView tuijian_teacher;
	public TeacherInfoActivity controller;
	public RoundedImageView mHead;//头像
	public TextView info_teacher_online;
	public TextView my_teacher;
	public RelativeLayout header_info;
	public TextView releaseBtn;//发布提问按钮
	public RadioButton fudao_eva_radio;
	public ListView my_teacher_listview;
	
	public ViewPagerIndicatorView viewpagerIndicatorView;
	
	public LinearLayout teacher_information_linearLayout;
	public LinearLayout pingjia_layout;
	
	public LinearLayout radio_layout01;
	public LinearLayout radio_layout02;
	
	public TextView paly_title_01;
	public TextView paly_title_02;
	
	public ImageView play_img_01;
	public ImageView play_img_02;
	
	/**此View对象*/
	public View instance;
	/**
	 * Detached view trees filled by initControls; many info fields point into them, so those
	 * widgets appear only once other code adds these trees to a visible layout.
	 */
	public ViewGroup mImmediallyPay;
	public ViewGroup mImmediallyPayFalse;
	private Drawable ask_attach;//普通的问题绑定
	private Drawable answer_attach;//悬赏的问题绑定
	private AsyncImageLoader asyncImageLoader=new AsyncImageLoader();
	
	/**
	 * instance must be inflated before initControls runs, because most lookups there search it.
	 */
	public TeacherInfoView(TeacherInfoActivity controller) {
		this.controller = controller;
		instance = View.inflate(controller, R.layout.activity_teacher_info_new, null);
		instance.setTag(controller);
		initControls();
	}
	
	private void initControls(String url) {
		
	}

	/**
	 * 初始化控件
	 */
	private void initControls(){
		// Both trees are inflated with a null parent, so the findViewById calls below work on them
		// before they are on screen.
		mImmediallyPay = (ViewGroup)LayoutInflater.from(controller).inflate(R.layout.activity_teacherinformation_center, null);
		mImmediallyPayFalse = (ViewGroup)LayoutInflater.from(controller).inflate(R.layout.teacher_information_false, null);
		//老师详情页Tab立即支付展示button
		immediallyPay = (Button) instance.findViewById(R.id.teacher_info_immediate_prepaid_btn);
		// The controller is the click listener for every button wired here, so a single handler
		// serves all of them.
		immediallyPay.setOnClickListener(controller);
		//老师详情页预约他按钮
		bookTa=(Button) instance.findViewById(R.id.book_ta_btn);
		bookTa.setOnClickListener(controller);
		
		header_info = (RelativeLayout)  instance.findViewById(R.id.header_info);
		mHead = (RoundedImageView) instance.findViewById(R.id.headImageView);
		
		// Lookups through mImmediallyPay or mImmediallyPayFalse return views in those detached
		// trees, not in instance; moving an id to another layout means changing which root is
		// searched here.
		mServiceListZanwu = (TextView) mImmediallyPay.findViewById(R.id.servicecommenttxt);
		
		//教师名称
		mTeacherName = (TextView) instance.findViewById(R.id.teacher_informaion_head_portrait_txt);
		//专业
		mDiscipline = (TextView) instance.findViewById(R.id.teacher_information_discipline_txt);
		//讲师等级
		mLecturer = (TextView) instance.findViewById(R.id.teacher_information_lecturer_level_txt);
		//学龄
		mSchoolAge  = (TextView) instance.findViewById(R.id.teacher_information_school_age_txt);
		//是否认证
		mCertification = (TextView) instance.findViewById(R.id.teacher_information_certification_txt);
		//总好评率
		mGreateRate = (TextView) mImmediallyPay.findViewById(R.id.teacher_information_greate_rate);
		//右侧箭头
		mArrow = (ImageView) mImmediallyPay.findViewById(R.id.teacher_information_greate_rate_img);
		//爬升率
		mClimbRate = (TextView) mImmediallyPay.findViewById(R.id.teacher_information_rate_of_climb);
		//固定好评率
		mGuDingGreate = (TextView) mImmediallyPay.findViewById(R.id.greate_of_rate_guding);
		//服务人数（问答和辅导持续添加）
		mFudaoPersion = (TextView) mImmediallyPay.findViewById(R.id.persion_number_of_mentoring);
		//服务次数
		mFudaoNumber = (TextView) mImmediallyPay.findViewById(R.id.coach_number);
		//服务评价
		mServiceEvaluation = (TextView) mImmediallyPay.findViewById(R.id.service_evaluation);
		
		//未接单时辅导人数
		mPeopleNumberZanwu = (TextView) mImmediallyPay.findViewById(R.id.persion_number_of_mentoring_zanwu);
		mGoodCommentLvZanwu = (TextView) mImmediallyPay.findViewById(R.id.teacher_information_greate_rate_zanwu);
		mCoachCountZanwu = (TextView) mImmediallyPay.findViewById(R.id.coach_number_zanwu);
		//点赞和评论
		mListView = (ListView) mImmediallyPay.findViewById(R.id.teacher_information_lv);
		//个人简介
		mContent = (TextView) mImmediallyPayFalse.findViewById(R.id.introduce_myself_content_web);
		mContentZanwu = (TextView) mImmediallyPayFalse.findViewById(R.id.introduce_myself_content_web_zanwu);
		//好评
		mHighPraise = (TextView) mImmediallyPay.findViewById(R.id.high_praise);
		//中评
		mGeneralPraise = (TextView) mImmediallyPay.findViewById(R.id.general_praise);
		//差评
		mLowPraise = (TextView) mImmediallyPay.findViewById(R.id.low_praise);
		//剩余解答时长
		mRemainingtime = (TextView) instance.findViewById(R.id.remaining_problem_solving_time_txt);
		//立即连接按钮
		immediateConnectionBtn= (Button) instance.findViewById(R.id.teacher_information_immediate_connection_btn);
		immediateConnectionBtn.setOnClickListener(controller);
		//教学风格
		mTeachingStyle = (TextView) mImmediallyPayFalse.findViewById(R.id.introduce_myself_teaching_style);
		mTeachingStyleZanwu = (TextView) mImmediallyPayFalse.findViewById(R.id.nature_is_introduced_zanwu);
		//性格爱好
		mCharacterLife = (TextView) mImmediallyPayFalse.findViewById(R.id.individual_character_life);
		mCharacterLifeZanwu = (TextView) mImmediallyPayFalse.findViewById(R.id.individual_character_life_zanwu);
		//座右铭
		mMotto = (TextView) mImmediallyPayFalse.findViewById(R.id.teacher_information_false_motto);
		mMottoZanwu = (TextView) mImmediallyPayFalse.findViewById(R.id.teacher_information_false_motto_zanwu);
		//立即连接
		mLeave = (TextView) instance.findViewById(R.id.teacher_information_connection_status_txt);
		//立即排队
		mPaidui = (TextView) instance.findViewById(R.id.teacher_paidui_txt);
		//今日接单量
		mPeopleNumberGuD = (TextView) mImmediallyPay.findViewById(R.id.persion_number_of_fudao_guding);
		//服务次数
		mCoachNumber = (TextView) mImmediallyPay.findViewById(R.id.coach_number_txt);
		//总辅导次数
		mCoachNumberGuding = (TextView) mImmediallyPay.findViewById(R.id.coach_number_guding);
		//总布局
		teacher_information_linearLayout = (LinearLayout) instance.findViewById(R.id.teacher_information_linearLayout);
		
		more_evaluation_btn = (Button)mImmediallyPay.findViewById(R.id.more_evaluation_btn);
		more_evaluation_btn.setOnClickListener(controller);
		
		viewpagerIndicatorView = (ViewPagerIndicatorView)instance.findViewById(R.id.activity_teacherinformation_viewpager_indicator_view);
		scrollView = (ScrollView) instance.findViewById(R.id.scrollView);
		phoneServiceBtn = (Button) instance.findViewById(R.id.phone_service_btn);
		phoneServiceBtn.setOnClickListener(controller);
		
		immediateReceiveBtn= (Button) instance.findViewById(R.id.teacher_information_immediate_receive_btn);
		immediateReceiveBtn.setOnClickListener(controller);

	}
	
	public void initData(TeacherDetailInfo mTeacherDetailInfo,String nickname,String uid){
		
	}
	/**
	 * 初始化控件数据
	 */
	public void initData(TeacherDetailInfo mTeacherDetailInfo,String t_name){
		// A null info object leaves every widget unchanged.
		if(mTeacherDetailInfo!=null){

			if (mTeacherDetailInfo.getTitlepost() != null && mTeacherDetailInfo.getTitlepost().length() > 0) {
			}
			if(mTeacherDetailInfo.getTitlepost()!=null&&mTeacherDetailInfo.getTitlepost().length()>0&& mTeacherDetailInfo.getAvg_score()!=null&&!mTeacherDetailInfo.getAvg_score().equals("0")){
				String s = "总评<font color = '#ff9500'>" + mTeacherDetailInfo.getAvg_score()
						+ "</font>分";
			}
			if(mTeacherDetailInfo.getInfo()!=null&&mTeacherDetailInfo.getInfo().length()>0){
			}
			
			if(mTeacherDetailInfo.getImmediate()!=null&&mTeacherDetailInfo.getImmediate().size()>0){
			}
			

			// This block expects pingjia_layout to hold a header at index 0 and an empty-state
			// view at index 1; both are saved before removeAllViews so the header can be put back
			// first, and rebuilding from scratch keeps repeated calls from stacking duplicate
			// rows.
			List<TeacherEvaluateDataObject> listTEDO = mTeacherDetailInfo.getEvaluate();
			View v = pingjia_layout.getChildAt(0);
			View v2 = pingjia_layout.getChildAt(1);
			pingjia_layout.removeAllViews();
			pingjia_layout.addView(v);
			// With at least one evaluation, one row per entry follows the header and the
			// empty-state view stays detached; with a null or empty list only the header and the
			// empty-state view remain.
			if(listTEDO!=null&&listTEDO.size()>0){
				pingjia_layout.setVisibility(LinearLayout.VISIBLE);
				for(int i=0;i<listTEDO.size();i++){
					LinearLayout ll = new LinearLayout(controller.context);
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row spans the width, is as
					// tall as its content and sits 10 dp below the previous one.
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -2);
					lp1.topMargin=DpAndPx.dip2px(controller.context,10);
					ll.setLayoutParams(lp1);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ImageView iv = new ImageView(controller.context);
					// The avatar is a fixed 35 by 35 dp square; message_header is its background
					// while the image fetcher loads the evaluator's picture into it.
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(DpAndPx.dip2px(controller.context,35), DpAndPx.dip2px(controller.context,35));
					iv.setBackgroundResource(R.drawable.message_header);
					iv.setLayoutParams(lp2);
					ll.addView(iv);
					TextView tv = new TextView(controller.context);
					LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
					lp3.leftMargin=DpAndPx.dip2px(controller.context,10);
					tv.setLayoutParams(lp3);
					ll.addView(tv);
					// setTextSize with a single argument uses sp, so the text follows the user's
					// font scale.
					tv.setTextSize(13);
					pingjia_layout.addView(ll);
					
					String pingjiaimg02 = listTEDO.get(i).getImgurl();
					GlobalImageFetcher.getInstance(controller).loadImage(
							pingjiaimg02, iv);
					
					// Text is set only when both nickname and comment are present; otherwise the
					// row shows the avatar with blank text.
					if(listTEDO.get(i).getNickname()!=null&&listTEDO.get(i).getText_mark()!=null){
						// Name in darker #333333 followed by a full-width colon, comment in
						// lighter #666666; Html.fromHtml turns the font tags into coloured spans.
						String pingjianame ="<font color ='#333333'>"+listTEDO.get(i).getNickname()+"："+"</font>   ";
						String pingjiaText_mark ="<font color ='#666666'>"+listTEDO.get(i).getText_mark()+"</font>   ";
						
						tv.setText(Html.fromHtml(pingjianame+pingjiaText_mark));
					}
				}
			}else{
				// The empty-state view is forced visible before it goes back in after the header.
				v2.setVisibility(LinearLayout.VISIBLE);
				pingjia_layout.addView(v2);
			}
		}
	}
	
	@Override
	public BaseActivity getController() {
		return controller;
	}

	@Override
	public String GetTitle() {
		return "";
	}

	@Override
	public View GetViewInstance() {
		// Returns only the main root; the two extra trees are not part of it.
		return instance;
	}

}
