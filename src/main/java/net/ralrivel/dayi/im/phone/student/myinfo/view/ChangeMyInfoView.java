/*
 * Builds the screen for editing the student's profile. It inflates the layout, exposes the
 * nickname, city, grade and school text views so the controller activity can fill them, and sends
 * clicks on the nickname, school and city rows to that activity. Grade has a text view but no
 * clickable row here.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;

import net.ralrivel.dayi.im.phone.student.myinfo.controller.ChangeMyInfoActivity;

public class ChangeMyInfoView extends AbstractBaseActivityView {
    ChangeMyInfoActivity controller;
    View instance;

    
    public TextView info_nick_name_change;

    public TextView info_city_change;
    public TextView info_grade_change;
    public TextView info_school_change;

    public ChangeMyInfoView(ChangeMyInfoActivity control) {
        this.controller = control;
        instance = View.inflate(controller,
                R.layout.change_myinfo, null);
        // Tagging the root with the activity lets any code that holds only the view recover its
        // controller through getTag.
        instance.setTag(controller);
        initControls();
    }

    private void initControls() {

        info_school_change = (TextView) instance
                .findViewById(R.id.info_school_change);
        info_city_change = (TextView) instance
                .findViewById(R.id.info_city_change);
        info_nick_name_change = (TextView) instance
                .findViewById(R.id.info_nick_name_change);
        // The grade field is looked up under the id info_grade, not under an id ending in _change
        // like its neighbours.
        info_grade_change = (TextView) instance.findViewById(R.id.info_grade);

        // The three rows are kept only as locals because nothing but their click listeners is
        // needed after setup.
        RelativeLayout nickname_relativelayout = (RelativeLayout) instance
                .findViewById(R.id.change_nickname_relativelayout);
        nickname_relativelayout.setOnClickListener(controller);

        RelativeLayout change_school_relativelayout = (RelativeLayout) instance
                .findViewById(R.id.change_school_relativelayout);
        change_school_relativelayout.setOnClickListener(controller);

        RelativeLayout city_relativelayout = (RelativeLayout) instance
                .findViewById(R.id.change_city_relativelayout);
        city_relativelayout.setOnClickListener(controller);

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
       return  instance;
    }

	
}
