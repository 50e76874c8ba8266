/*
 * Screen-sized popup in which a student scores an answer's quality and the teacher's service on
 * two rating bars and may add text. setData fills it from an existing QuestionDetailMark, or hides
 * the level labels and the edit tip when there is none. A rating the user changes updates its
 * level label through ScoreLevelEnum. Submit checks the input and hands the scores and text to the
 * OnItemClickListener, leaving the popup open; cancel dismisses it.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailMark;
import net.ralrivel.dayi.im.phone.student.base.model.dictionary.ScoreLevelEnum;
import net.ralrivel.dayi.im.phone.student.base.util.StringUtil;

@SuppressLint("ViewConstructor")
public class StudentEvaluatePopupDialog extends PopupWindow implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    private RatingBar mAnswerQualityRatingbar;
    private RatingBar mServiceAttitudeRatingbar;
    private TextView mAnswerQualityLevel;
    private TextView mServiceAttitudeLevel;
    private EditText mEvaluateContent;
    private TextView mEditTip;
    private Button mSubmitBtn;
    private ImageButton mCancelBtn;

    private View mConentView;
    private Activity mActivity;

    private OnItemClickListener mOnItemClickListener;

    private QuestionDetailMark mQuestionDetailMark;

    /**
     * Inflates the layout, connects both rating bars and both buttons to this object, and sizes
     * the window to the display.
     */
    public StudentEvaluatePopupDialog(Activity activity) {
        super();

        mActivity = activity;
        mConentView = ((LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_student_evaluate, null);

        // 解答质量
        mAnswerQualityRatingbar = (RatingBar) mConentView.findViewById(R.id.student_evaluate_answer_quality_ratingbar);
        mAnswerQualityRatingbar.setOnRatingBarChangeListener(this);
        // 服务态度
        mServiceAttitudeRatingbar = (RatingBar) mConentView.findViewById(R.id.student_evaluate_service_attitude_ratingbar);
        mServiceAttitudeRatingbar.setOnRatingBarChangeListener(this);
        // 得分类型
        mAnswerQualityLevel = (TextView) mConentView.findViewById(R.id.student_evaluate_answer_quality_level);
        mServiceAttitudeLevel = (TextView) mConentView.findViewById(R.id.student_evaluate_service_attitude_level);
        // 评价内容
        mEvaluateContent = (EditText) mConentView.findViewById(R.id.student_evaluate_content);
        // 补充评价提示
        mEditTip = (TextView) mConentView.findViewById(R.id.student_evaluate_edit_tip);
        // 底部按钮
        mSubmitBtn = (Button) mConentView.findViewById(R.id.student_evaluate_submit_btn);
        // 设置按钮监听
        mSubmitBtn.setOnClickListener(this);

        // 关闭按钮
        mCancelBtn = (ImageButton) mConentView.findViewById(R.id.student_evaluate_cancel_btn);
        // 添加按钮监听
        mCancelBtn.setOnClickListener(this);
        // 获取屏幕的高和宽
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View和宽
        setContentView(mConentView);
        // The width and height both come from the display, so the popup covers the whole screen.
        setWidth(w);
        // 设置弹出窗体的高
        setHeight(h);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // 实例化一个半透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(99000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called on submit with the button view and input that has already passed validation.
     */
    public interface OnItemClickListener {
        void onClick(View v, int answerQuality, int serviceAttitude, String evaluateContent);
    }

    /**
     * Acts as a toggle: if hidden, shows below parent, shifted right by half its layout width and
     * 18 pixels down; if showing, dismisses.
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
        } else {
            this.dismiss();
        }
    }

    /**
     * Replaces any listener set through setOnItemClickListener. A null mark means no earlier
     * evaluation exists, so the rating bars and text keep their current state.
     */
    public void setData(QuestionDetailMark questionDetailMark, OnItemClickListener clickListener) {
        mQuestionDetailMark      = questionDetailMark;
        mOnItemClickListener      = clickListener;

        //当学生未进行评价时，不显示得分等级以及评价提示
        if (questionDetailMark == null) {
            mAnswerQualityLevel.setVisibility(View.INVISIBLE);
            mServiceAttitudeLevel.setVisibility(View.INVISIBLE);
            mEditTip.setVisibility(View.GONE);
        }else {
            mAnswerQualityLevel.setVisibility(View.VISIBLE);
            mServiceAttitudeLevel.setVisibility(View.VISIBLE);
            mEditTip.setVisibility(View.VISIBLE);

            // Scores arrive as strings; a non-numeric value makes parseInt throw out of setData.
            int answerScore = Integer.parseInt(questionDetailMark.getAnswer_score());
            int serverScore = Integer.parseInt(questionDetailMark.getServer_score());

            mAnswerQualityRatingbar.setProgress(answerScore);
            mServiceAttitudeRatingbar.setProgress(serverScore);
            mEvaluateContent.setText(questionDetailMark.getText_mark());

            // A score of 0 shows an empty label, since ScoreLevelEnum is consulted only for
            // non-zero scores.
            mAnswerQualityLevel.setText(answerScore == 0 ? "" : ScoreLevelEnum.parse(answerScore).getLabel());
            mServiceAttitudeLevel.setText(serverScore == 0 ? "" : ScoreLevelEnum.parse(serverScore).getLabel());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.student_evaluate_cancel_btn) {
            dismiss();
        }

        // Submit does nothing when no listener is set. Both scores must be non-zero, and text is
        // required only when they add up to less than 8: 4 and 3 give 7 and need text, while 4 and
        // 4 give 8 and fall back to a default sentence.
        if (view.getId() == R.id.student_evaluate_submit_btn && mOnItemClickListener != null) {
            int answerQuality = mAnswerQualityRatingbar.getProgress();
            int serviceAttitude = mServiceAttitudeRatingbar.getProgress();
            String evaluateContent = mEvaluateContent.getText().toString().trim();
            if (answerQuality == 0) {
                Toast.makeText(mActivity, "请为解答质量评分", Toast.LENGTH_SHORT).show();
            } else if (serviceAttitude == 0) {
                Toast.makeText(mActivity, "请为服务态度评分", Toast.LENGTH_SHORT).show();
            } else if ((answerQuality + serviceAttitude) < 8 && StringUtil.isEmpty(evaluateContent)) {
                Toast.makeText(mActivity, "请填写评价", Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtil.isEmpty(evaluateContent)) {
                    evaluateContent = "老师解答的很好";
                }
                mOnItemClickListener.onClick(view, answerQuality, serviceAttitude, evaluateContent);
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only changes made by the user update the labels, so setData's setProgress calls do not
        // relabel; the float rating is truncated, so 3.5 looks up level 3.
        if (ratingBar.getId() == mAnswerQualityRatingbar.getId() && fromUser) {
            mAnswerQualityLevel.setVisibility(View.VISIBLE);
            mAnswerQualityLevel.setText(rating == 0 ? "" : ScoreLevelEnum.parse(new Float(rating).intValue()).getLabel());
        }

        if (ratingBar.getId() == mServiceAttitudeRatingbar.getId() && fromUser) {
            mServiceAttitudeLevel.setVisibility(View.VISIBLE);
            mServiceAttitudeLevel.setText(rating == 0 ? "" : ScoreLevelEnum.parse(new Float(rating).intValue()).getLabel());
        }
    }

    /**
     * Only delegates to PopupWindow, with no extra behaviour.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
