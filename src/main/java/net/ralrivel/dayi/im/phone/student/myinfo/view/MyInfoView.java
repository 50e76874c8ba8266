/*
 * Builds the student's personal center page. The constructor inflates the layout and initControls
 * looks up the avatar, name, grade, city and balance texts and the entry rows, wiring most of them
 * to the controller activity's click handler. initData then fills the header from a
 * UserInfoObject, mapping the numeric grade to a label, joining province and city, and loading the
 * avatar asynchronously. The public fields let the activity update the unread marker and balance
 * texts itself.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.AsyncImageLoader;
import com.wellevio.lib.widget.RoundedImageView;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.MyInfoActivity;

public class MyInfoView extends AbstractBaseActivityView {
	private MyInfoActivity controller;
	private View instance;

	public RoundedImageView myinfo_header;
	public LinearLayout goto_change;

	public TextView myinfo_nianji;
	public TextView myinfo_city;
	public TextView myinfo_username;

	public RelativeLayout goto_myquestion;
	public RelativeLayout goto_myfudao;
	public LinearLayout goto_myteacher;

	public LinearLayout goto_myBook;
	public LinearLayout goto_bookDayi;
	public RelativeLayout goto_setting;
	public RelativeLayout goto_feeback;
	public RelativeLayout goto_callcenter;
	
	// 我的任务
	public RelativeLayout goto_mytask;
	// 我的任务新消息提示
	public ImageView myTaskNewImg;
	// 红点提示有未读消息
	public ImageView messageUnread;
	// 我的课程
	public RelativeLayout goto_mycourse;
	// 邀请有礼
	public RelativeLayout goto_invitation;
	public LinearLayout myinfo_discount_layout;
	public LinearLayout myinfo_recharge_layout;

	// 时间、答疑次数、金豆、优惠券
	public TextView myinfo_online_time_context;
	public TextView myinfo_answer_times_context;
	public TextView myinfo_gold_beans_context;
	public TextView my_coupon_count;
	public LinearLayout myinfo_account_layout;
	public RelativeLayout myinfo_title_layout;

	public MyInfoView(MyInfoActivity control) {
		this.controller = control;

		instance = View.inflate(controller, R.layout.activity_my_info, null);
		// The tag lets code that holds only the root view reach the activity.
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {
	    // 消息的小红点
		messageUnread = (ImageView) instance
				.findViewById(R.id.iv_my_info_msg_news);
		myinfo_header = (RoundedImageView) instance
				.findViewById(R.id.myinfo_header);

		goto_change = (LinearLayout) instance
				.findViewById(R.id.change_info_layout);
		goto_change.setOnClickListener(controller);

		goto_myquestion = (RelativeLayout) instance
				.findViewById(R.id.goto_myquestion);
		goto_myquestion.setOnClickListener(controller);
		// 我的辅导
		goto_myfudao = (RelativeLayout) instance.findViewById(R.id.goto_myfudao);
		goto_myfudao.setOnClickListener(controller);

		// 我的老师
		instance.findViewById(R.id.goto_myteacher).setOnClickListener(controller);

		// 消息
		instance.findViewById(R.id.goto_message_list).setOnClickListener(controller);

		myinfo_username = (TextView) instance
				.findViewById(R.id.myinfo_username);
		myinfo_nianji = (TextView) instance.findViewById(R.id.myinfo_nianji);

		goto_setting = (RelativeLayout) instance
				.findViewById(R.id.goto_setting);
		goto_setting.setOnClickListener(controller);

		myinfo_city = (TextView) instance.findViewById(R.id.myinfo_city);

		goto_feeback = (RelativeLayout) instance
				.findViewById(R.id.goto_feeback);
		goto_feeback.setOnClickListener(controller);

		myinfo_discount_layout = (LinearLayout) instance
				.findViewById(R.id.myinfo_discount_layout);
		myinfo_discount_layout.setOnClickListener(controller);

		myinfo_recharge_layout = (LinearLayout) instance
				.findViewById(R.id.myinfo_recharge_layout);
		myinfo_recharge_layout.setOnClickListener(controller);

		myinfo_online_time_context = (TextView) instance
				.findViewById(R.id.myinfo_online_time_context);
		myinfo_answer_times_context = (TextView) instance
				.findViewById(R.id.myinfo_answer_times_context);
		myinfo_gold_beans_context = (TextView) instance
				.findViewById(R.id.myinfo_gold_beans_context);

		goto_callcenter = (RelativeLayout) instance
				.findViewById(R.id.goto_callcenter);
		goto_callcenter.setOnClickListener(controller);

		// Both the block and the value text of each balance get the listener, so a tap reaches the
		// activity whichever of the two views receives it.
		instance.findViewById(R.id.myinfo_online_time_layout).setOnClickListener(controller);
		instance.findViewById(R.id.myinfo_answer_times_layout).setOnClickListener(controller);
		instance.findViewById(R.id.myinfo_gold_beans_layout).setOnClickListener(controller);
		instance.findViewById(R.id.myinfo_online_time_context).setOnClickListener(controller);
		instance.findViewById(R.id.myinfo_answer_times_context).setOnClickListener(controller);
		instance.findViewById(R.id.myinfo_gold_beans_context).setOnClickListener(controller);
		// The account and title layouts get no listener here; they are exposed so the activity can
		// change them directly.
		myinfo_account_layout = (LinearLayout) instance
				.findViewById(R.id.myinfo_account_layout);

		myinfo_title_layout = (RelativeLayout) instance
				.findViewById(R.id.myinfo_title_layout);

		// 我的课程
		goto_mycourse = (RelativeLayout) instance
				.findViewById(R.id.goto_mycourse);
		goto_mycourse.setOnClickListener(controller);
	}

	/**
	 * Does nothing when the static UserInfoObject.isLogin() check is false, regardless of the
	 * passed object, so the fields keep whatever text they had.
	 */
	public void initData(UserInfoObject userInfoObject) {
		if (UserInfoObject.isLogin()) {
			String[] grade_str = { "三年级", "四年级", "五年级", "六年级", "初一", "初二",
					"初三", "高一", "高二", "高三" };
			// grade_int and grade_str are parallel arrays: grade 7 matches index 4 and shows the
			// fifth label. A grade outside 3 to 12 matches nothing and leaves myinfo_nianji
			// unchanged.
			Integer[] grade_int = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
			for (int i = 0; i < grade_int.length; i++) {
				if (grade_int[i].intValue() == userInfoObject.getGrade()) {
					String grade = grade_str[i];
					myinfo_nianji.setText(grade);
				}
			}
			// Non-empty names replace the empty defaults, so a null or empty name adds an empty
			// string to the joined text.
			String city_name = "";
			String province_name = "";
			if (userInfoObject.getProvince_name() != null
					&& userInfoObject.getProvince_name().length() > 0) {
				province_name = userInfoObject.getProvince_name();
			}
			if (userInfoObject.getCity_name() != null
					&& userInfoObject.getCity_name().length() > 0) {
				city_name = userInfoObject.getCity_name();
			}
			// A non-null city and province always give province, a hyphen, then city, so an empty
			// city name shows the province followed by a hyphen alone. A null on either side shows
			// the no-city placeholder instead.
			if (userInfoObject.getCity_name() != null
					&& userInfoObject.getProvince_name() != null) {
				String citystr = province_name + "-" + city_name;
				myinfo_city.setText(citystr);
			} else {
				myinfo_city.setText("暂无城市");
			}
			myinfo_username.setText(userInfoObject.getNickname());

			// The avatar address is built from the user's uid. myinfo_header is passed as the
			// extra argument, and the callback sets the header drawable once loading finishes.
			AsyncImageLoader.getInstance().loadDrawable(
					"http://img.example/avatar.php?uid=" + userInfoObject.getUid(),
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, Object obj) {
							myinfo_header.setImageDrawable(imageDrawable);
						}
					}, myinfo_header);
		}
	}

	@Override
	public BaseActivity getController() {
		return (BaseActivity) controller;
	}

	@Override
	public String GetTitle() {
		return "";
	}

	@Override
	public View GetViewInstance() {
		return instance;
	}

}
