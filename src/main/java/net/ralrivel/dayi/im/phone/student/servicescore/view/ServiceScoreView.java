/*
 * Builds the screen where a student rates a finished tutoring service. The constructor inflates
 * the layout, tags its root with the activity, and binds each widget to a public field. The
 * activity then fills in the teacher details, the service time and the remaining time, and reads
 * the chosen rating and the typed comment. The view holds no logic of its own: it only exposes
 * widgets, and it returns its root and activity to the base class.
 */
package net.ralrivel.dayi.im.phone.student.servicescore.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.RoundedImageView;

import net.ralrivel.dayi.im.phone.student.servicescore.controller.ServiceScoreActivity;

public class ServiceScoreView extends AbstractBaseActivityView {


    //是否满意
    public RadioGroup scoreParent;
    public RadioButton scoreDissatisfied;
    public RadioButton scoreSatisfied;
    public RadioButton scoreVerySatisfied;
    //内容
    public EditText serviceScoreContent;
    //投诉
    public TextView complaintsTxt;
    //老师姓名
    public TextView teacherName;
    //老师的职务
    public TextView teacherPost;
    //头像
    public RoundedImageView headImageView;
    //服务时间
    public TextView serviceTimeTxt;
    //剩余时间
    public TextView accountRemainingTime;


    private View instance;
    public ServiceScoreActivity controller;

    /**
     * The activity serves as both the inflation context and the controller, so this view cannot
     * outlive it.
     */
    public ServiceScoreView(ServiceScoreActivity controller) {
        this.controller = controller;
        instance = View.inflate(controller, R.layout.activity_service_score, null);
        instance.setTag(controller);
        initControls();
    }

    /**
     * The fields are filled only here, so reading any of them before the constructor finishes
     * gives null.
     */
    private void initControls() {
        headImageView = (RoundedImageView)instance.findViewById(R.id.headImageView);
        teacherName = (TextView) instance.findViewById(R.id.teacher_informaion_head_portrait_txt);
        serviceTimeTxt=(TextView)instance.findViewById(R.id.service_score_service_time_txt);
        accountRemainingTime=(TextView)instance.findViewById(R.id.service_score_account_the_remaining_time);

        // The three rating buttons sit inside this group, so checking one of them unchecks the
        // others. The activity can learn the choice from the group's checked id or from each
        // button.
        scoreParent=(RadioGroup)instance.findViewById(R.id.score_parent);
        scoreDissatisfied=(RadioButton)instance.findViewById(R.id.score_dissatisfied);
        scoreSatisfied=(RadioButton)instance.findViewById(R.id.score_satisfied);
        scoreVerySatisfied=(RadioButton)instance.findViewById(R.id.score_very_satisfied);

        serviceScoreContent=(EditText)instance.findViewById(R.id.service_score_content);
        complaintsTxt=(TextView)instance.findViewById(R.id.service_score_complaints_txt);
        // The teacher title is looked up last, but it belongs to the same teacher header as the
        // name and the avatar.
        teacherPost=(TextView) instance.findViewById(R.id.teacher_informaion_teacherPost_txt);
    }

    @Override
    public BaseActivity getController() {
        return controller;
    }

    @Override
    public String GetTitle() {
        // Returns an empty title, the same as the complaint success view.
        return "";
    }

    @Override
    public View GetViewInstance() {
        return instance;
    }

}
