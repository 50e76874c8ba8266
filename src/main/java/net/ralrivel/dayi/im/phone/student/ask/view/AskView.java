/*
 * Inflates the ask screen layout and hands its widgets to the AskActivity controller as public
 * fields, which the activity reads and fills in. The photo controls, the four selection rows and
 * the submit button all use the controller as their click listener, so the activity tells taps
 * apart by view. The question box only clears its hint when it gains focus. GetViewInstance
 * returns the inflated root, tagged with the controller, and the title is empty.
 */
package net.ralrivel.dayi.im.phone.student.ask.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.ask.controller.AskActivity;

public class AskView extends AbstractBaseActivityView
{
	/**
	 * Must be assigned before initControls runs, because it is the click listener registered on
	 * each control there.
	 */
	private AskActivity controller;
	
	public TextView tipTxt;
	public LinearLayout noPhotoParent;
	public ImageButton takePhotoBtn;
	public ImageView photoImg;
	public ImageButton deletePhotoBtn;
	public TextView photoTipTxt;
	public EditText questionTxt;
	
	public RelativeLayout chooseSubjectParent;
	public TextView chooseSubjectTxt;
    public TextView chooseSubjectId;
	public RelativeLayout chooseDesignateTeacherParent;
	public TextView chooseDesignateTeacherTxt;
	public RelativeLayout chooseDesignateTimeParent;
    public TextView chooseDesignateTimeHourTxt;
    public TextView chooseDesignateTimeHourDetailTxt;
	public RelativeLayout chooseAccountBalanceParent;
    public TextView chooseAccountBalanceTypeTxt;
	public TextView chooseAccountBalanceDetailTxt;
	
	public Button submitBtn;
	
	/**
	 * Root of the inflated layout; every findViewById below searches inside it.
	 */
	private View instance;
	
	public AskView(AskActivity controller)
	{
		this.controller = controller;
		
		// With a null parent, the root is not attached to anything here; it stays detached until
		// whoever calls GetViewInstance places it.
		this.instance = View.inflate(controller, R.layout.activity_ask, null);
		// The tag lets code that holds only the view reach the controller.
		this.instance.setTag(controller);
		
		// Must come after inflation, because initControls looks every widget up inside instance.
		this.initControls();
	}
	
	/**
	 * 初始化控件
	 */
	private void initControls()
	{
		this.tipTxt = (TextView) this.instance.findViewById(R.id.ask_tip_txt);
		this.noPhotoParent = (LinearLayout) this.instance.findViewById(R.id.ask_no_photo_parent);
		this.takePhotoBtn = (ImageButton) this.instance.findViewById(R.id.ask_take_photo_btn);
		// The controller is passed as a View.OnClickListener, so AskActivity must implement that
		// interface.
		this.takePhotoBtn.setOnClickListener(controller);
		this.photoImg = (ImageView) this.instance.findViewById(R.id.ask_photo_img);
		this.photoImg.setOnClickListener(controller);
		this.deletePhotoBtn = (ImageButton) this.instance.findViewById(R.id.ask_delete_photo_btn);
		this.deletePhotoBtn.setOnClickListener(controller);
		this.photoTipTxt = (TextView) this.instance.findViewById(R.id.ask_photo_tip_txt);
		this.questionTxt = (EditText) this.instance.findViewById(R.id.ask_question_txt);
        // Clears the hint the first time the box gains focus. Nothing restores it when focus
        // leaves, even if the box is still empty.
        this.questionTxt.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    AskView.this.questionTxt.setHint("");
                }
            }
        });
		// The whole row, not just its text, is the tap target; the text views inside each row are
		// looked up separately below.
		this.chooseSubjectParent = (RelativeLayout) this.instance.findViewById(R.id.ask_choose_subject_parent);
		this.chooseSubjectParent.setOnClickListener(controller);
		this.chooseDesignateTeacherParent = (RelativeLayout) this.instance.findViewById(R.id.ask_choose_designate_teacher_parent);
        this.chooseDesignateTeacherParent.setOnClickListener(controller);
		this.chooseDesignateTimeParent = (RelativeLayout) this.instance.findViewById(R.id.ask_choose_designate_time_parent);
		this.chooseDesignateTimeParent.setOnClickListener(controller);
		this.chooseAccountBalanceParent = (RelativeLayout) this.instance.findViewById(R.id.ask_choose_account_balance_parent);
		this.chooseAccountBalanceParent.setOnClickListener(controller);
		this.chooseSubjectTxt = (TextView) this.instance.findViewById(R.id.ask_choose_subject_txt);
        this.chooseSubjectId = (TextView) this.instance.findViewById(R.id.ask_choose_subject_id);
		this.chooseDesignateTeacherTxt = (TextView) this.instance.findViewById(R.id.ask_choose_designate_teacher_txt);
        this.chooseDesignateTimeHourTxt = (TextView) this.instance.findViewById(R.id.ask_choose_designate_time_hour_txt);
		this.chooseDesignateTimeHourDetailTxt = (TextView) this.instance.findViewById(R.id.ask_choose_designate_time_hour_detail_txt);
        this.chooseAccountBalanceTypeTxt = (TextView) this.instance.findViewById(R.id.ask_choose_account_balance_type_txt);
		this.chooseAccountBalanceDetailTxt = (TextView) this.instance.findViewById(R.id.ask_choose_account_balance_detail_txt);
		this.submitBtn = (Button) this.instance.findViewById(R.id.ask_submit_btn);
		this.submitBtn.setOnClickListener(controller);
	}

	@Override
	public BaseActivity getController()
	{
		return controller;
	}

	@Override
	public String GetTitle()
	{
		return "";
	}

	@Override
	public View GetViewInstance()
	{
		return instance;
	}

}
