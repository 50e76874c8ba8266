/*
 * Inflates the my_fudao_info layout, tags its root with the controlling activity and looks up the
 * widgets that initData and the activity use. The activity receives clicks on the
 * my_fudao_goto_eva button. initData then fills the times, names, knowledge point, difficulty and
 * evaluation area from one TutorDetailDataObject. Any widget it does not write keeps the text and
 * visibility the layout gives it.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TutorDetailDataObject;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.FudaoStatusEnum;
import net.ralrivel.dayi.im.phone.student.question.controller.MyFudaoAnswerActivity;
import net.ralrivel.dayi.im.phone.student.question.view.MyHorizontalScrollView;
import net.ralrivel.dayi.whiteboard.components.views.VideoPlayerView;

public  class MyFudaoAnswerView extends AbstractBaseActivityView {
	/**
	 * Owning activity; it must implement View.OnClickListener, since initControls passes it to
	 * setOnClickListener.
	 */
	public MyFudaoAnswerActivity controller;
	public View instance;

	public RelativeLayout title_bar;
	public TextView subfragment_title;
	public LinearLayout my_fudao_other_info_layout;
	public LinearLayout my_fudao_answer_infomation;
	public TextView my_fudao_ask_name;
	public TextView my_fudao_answer_name;
	public TextView full_time_long;
	public TextView fudao_kaodian_text;
	public TextView begin_time;
	public TextView endTimeTextView;
	public TextView for_nanyi;

	public TextView my_fudao_eva_result;
	public LinearLayout my_fudao_show_eve_layout;
	public TextView my_fudao_eve_context;
	public LinearLayout my_fudao_no_eve_layout;
	public Button my_fudao_goto_eva;
	public LinearLayout my_fudao_mark_infortion;

	public RelativeLayout my_fudao_info_image;
	public ImageView play_cover_btn;
	public VideoPlayerView videoplayer;
	public RelativeLayout progressBackground;
	public TextView progressText;
	public RelativeLayout fuckContainer;

	public TextView releaseBtn;
	public ImageView surface;

	public ScrollView myfudaoscrollview;

	public ImageButton fudao_info_back;

	public MyHorizontalScrollView mHorizontalScrollView;
	public TextView tvCostTimeLong;

	public MyFudaoAnswerView(MyFudaoAnswerActivity controller) {
		this.controller = controller;
		// Inflated with no parent; GetViewInstance returns this root.
		instance = View.inflate(controller, R.layout.my_fudao_info, null);
		instance.setTag(controller);
		initControls();
	}

	private void initControls() {

		title_bar = (RelativeLayout) instance.findViewById(R.id.title_bar);
		subfragment_title = (TextView) instance
				.findViewById(R.id.subfragment_title);
		my_fudao_other_info_layout = (LinearLayout) instance
				.findViewById(R.id.my_fudao_other_info_layout);
		my_fudao_answer_infomation = (LinearLayout) instance
				.findViewById(R.id.my_fudao_answer_infomation);
		my_fudao_ask_name = (TextView) instance
				.findViewById(R.id.my_fudao_ask_name);
		my_fudao_answer_name = (TextView) instance
				.findViewById(R.id.my_fudao_answer_name);
		full_time_long = (TextView) instance.findViewById(R.id.full_time_long);
		// The cost time is shown in the view with id fudao_time_long.
		tvCostTimeLong = (TextView) instance.findViewById(R.id.fudao_time_long);
		fudao_kaodian_text = (TextView) instance
				.findViewById(R.id.fudao_kaodian_text);
		begin_time = (TextView) instance.findViewById(R.id.begin_time);
		endTimeTextView = (TextView) instance.findViewById(R.id.end_time);

		for_nanyi = (TextView) instance.findViewById(R.id.for_nanyi);
		my_fudao_eva_result = (TextView) instance
				.findViewById(R.id.my_fudao_eva_result);
		my_fudao_show_eve_layout = (LinearLayout) instance
				.findViewById(R.id.my_fudao_show_eve_layout);
		my_fudao_eve_context = (TextView) instance
				.findViewById(R.id.my_fudao_eve_context);

		my_fudao_no_eve_layout = (LinearLayout) instance
				.findViewById(R.id.my_fudao_no_eve_layout);
		my_fudao_goto_eva = (Button) instance
				.findViewById(R.id.my_fudao_goto_eva);
		my_fudao_goto_eva.setOnClickListener(controller);
		mHorizontalScrollView = (MyHorizontalScrollView) instance
				.findViewById(R.id.id_horizontalScrollView);

	}

	/**
	 * tutorDetailItem must be non-null. The teacher name, start time and end time are written only
	 * when non-empty, so the text already shown stays otherwise.
	 */
	public void initData(TutorDetailDataObject tutorDetailItem,
			String nickname, String uid) {

		full_time_long.setText(tutorDetailItem.getTutorTimeLong());
		tvCostTimeLong.setText(tutorDetailItem.getCostTimeLong());
		fudao_kaodian_text.setText(tutorDetailItem.getKnowledgePoint());
		my_fudao_ask_name.setText(nickname);
		String teacherName = tutorDetailItem.getTeacherName();
		if (teacherName != null && !teacherName.equals("")) {
			my_fudao_answer_name.setText(teacherName);
		}
		String begintimeStr = tutorDetailItem.getStartTime();
		if (!TextUtils.isEmpty(begintimeStr)) {
			begin_time.setText(begintimeStr);
		}
		if (!TextUtils.isEmpty(tutorDetailItem.getEndTime())) {
			endTimeTextView.setText(tutorDetailItem.getEndTime());
		}
		// Any level up to 1, including 0 or negatives, shows "易"; 2 shows "中等" and 3 shows "困难". A
		// larger level leaves the text unchanged.
		int isitthard = tutorDetailItem.getHardLevel();
		if (isitthard <= 1) {
			for_nanyi.setText("易");

		} else if (isitthard == 2) {
			for_nanyi.setText("中等");
		} else if (isitthard == 3) {
			for_nanyi.setText("困难");
		}

		// The evaluation level is shown only when isMark equals 1.
		int isMark = tutorDetailItem.getIsMark();
		if (isMark == 1) {
			my_fudao_eva_result.setText(tutorDetailItem.getEvaluationLevel());
		}
		// The branches are tried in order and the first match wins. Canceled or CanceledByStudent
		// shows the evaluation layout without setting its text. Answered but unmarked shows the
		// no-evaluation layout. Otherwise, non-empty evaluation content is shown, and after that a
		// BeComplained status shows the fixed complaint string. If none match, neither layout's
		// visibility changes. For example, an answered, marked item with content "clear" takes the
		// third branch.
		int status = tutorDetailItem.getStatus();
		if (status == FudaoStatusEnum.Canceled.getValue()
				|| status == FudaoStatusEnum.CanceledByStudent.getValue()) {
			my_fudao_show_eve_layout.setVisibility(View.VISIBLE);
			my_fudao_no_eve_layout.setVisibility(View.GONE);
		} else if (status == FudaoStatusEnum.Answered.getValue()
				&& isMark != 1) {
			my_fudao_show_eve_layout.setVisibility(View.GONE);
			my_fudao_no_eve_layout.setVisibility(View.VISIBLE);

		} else if (tutorDetailItem.getEvaluationContent() != null
				&& tutorDetailItem.getEvaluationContent().length() > 0) {
			my_fudao_show_eve_layout.setVisibility(View.VISIBLE);
			my_fudao_no_eve_layout.setVisibility(View.GONE);
			my_fudao_eve_context
					.setText(tutorDetailItem.getEvaluationContent());
		} else if (status == FudaoStatusEnum.BeComplained.getValue()) {
			my_fudao_eve_context.setText(R.string.my_fudao_beComplained);
			my_fudao_show_eve_layout.setVisibility(View.VISIBLE);
			my_fudao_no_eve_layout.setVisibility(View.GONE);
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
		return instance;
	}
}
