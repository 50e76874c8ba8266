/*
 * Builds the screen shown after a complaint succeeds. The constructor inflates the layout once,
 * tags its root with the owning activity, and then looks up the two buttons. The buttons are
 * public so the activity can attach its own click handling. The base-class getters return that
 * same root and activity, and the title is empty.
 */
package net.ralrivel.dayi.im.phone.student.servicescore.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.servicescore.controller.ComplaintSuccessActivity;

public class ComplaintSuccessView extends AbstractBaseActivityView {

    private Context mContext;
    //继续查看此老师
    public Button mContinueBtn;
    //继续查看我的辅导
    public Button mTutoring;
    private View instance;
    public ComplaintSuccessActivity controller;

    public ComplaintSuccessView(ComplaintSuccessActivity controller, Context context) {
        mContext = context;
        this.controller = controller;
        instance = View.inflate(controller, R.layout.activity_complaint_success, null);
        // setTag stores the activity on the root view, so code that holds only the view can reach
        // the activity through getTag.
        instance.setTag(controller);
        initControls();
    }

    /**
     * Must run after inflation. Each lookup searches the inflated root, and an id that is missing
     * from the layout leaves its field null.
     */
    private void initControls() {

        mContinueBtn=(Button)instance.findViewById(R.id.complaints_success_continue_to_see_the_teacher);
        mTutoring=(Button)instance.findViewById(R.id.complaints_success_continue_to_see_my_tutoring);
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
