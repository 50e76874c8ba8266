/*
 * Builds the teacher list screen from a layout. It finds the child views, hooks them up and styles
 * a tip line, then hands the result to the base view through GetViewInstance. The owning
 * TeacherListActivity acts as the pull-to-refresh listener and as the click listener for two of
 * the layouts. Its own handlers must therefore tell those sources apart.
 */
package net.ralrivel.dayi.im.phone.student.fudao.view;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.view.AbstractBaseActivityView;
import com.wellevio.lib.widget.PullToRefreshView;

import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListTipActivity;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.HorizontalScrollMenu;

/** 
 * @description	名师列表View
 */
public class TeacherListView extends AbstractBaseActivityView {
    public View instance;
    public TeacherListActivity controller;
    
    public LinearLayout whenEmpty;// 当数据为空时显示
    public Button rightBtn;
    public ListView selectteacherLv;
    public LinearLayout experienceLinearlayout;
    public PullToRefreshView pullToRefreshView;

    public LinearLayout callLinearlayout;
    
    /**菜单容器**/
    public HorizontalScrollMenu hsmContainer;
    /**名师列表提示,点击进入提示页面**/
    public TextView txtTeacherListTip;
    
    /**
     * Inflates the layout with the activity as context and tags the root view with that activity.
     * It must run initControls last, because every lookup there goes through the inflated root.
     */
    public TeacherListView(TeacherListActivity controller) {
        this.controller = controller;
        this.instance = View.inflate(this.controller, R.layout.activity_teacher_listview, null);
        this.instance.setTag(this.controller);
        initControls();
    }

    @Override
    public BaseActivity getController() {
        return controller;
    }

    private void initControls() {
        hsmContainer = (HorizontalScrollMenu)instance.findViewById(R.id.teacher_listview_hsm_container);
        pullToRefreshView = (PullToRefreshView) instance.findViewById(R.id.PullRefreshView);
        // The controller gets header refresh callbacks, so reloading the list is its job and not
        // this view's.
        pullToRefreshView.setOnHeaderRefreshListener(controller);
        selectteacherLv = (ListView) instance.findViewById(R.id.teacher_listview_selectteacher_lv);
        whenEmpty = (LinearLayout) instance.findViewById(R.id.teacher_listview_when_empty);
        experienceLinearlayout= (LinearLayout) instance.findViewById(R.id.attachment_experience_linearlayout);

        // Both this layout and the call layout share the controller's single click handler, which
        // has to branch on the clicked view.
        this.experienceLinearlayout.setOnClickListener(controller);
        
        callLinearlayout =(LinearLayout)instance.findViewById(R.id.select_teacher_call_linearlayout);
        callLinearlayout.setOnClickListener(controller);
        
        txtTeacherListTip = (TextView)instance.findViewById(R.id.teacher_list_tip);
        String tipText = controller.getResources().getString(R.string.teacher_list_tip_all);
        String clickText = controller.getResources().getString(R.string.teacher_list_tip_click);
        // The tip and click strings are joined with one space, and only the click part is styled
        // below.
        tipText = tipText + " " + clickText;
        SpannableStringBuilder style=new SpannableStringBuilder(tipText);
        style.clearSpans();
        // 设置下划线文字 
        style.setSpan(new UnderlineSpan(), tipText.lastIndexOf(clickText), tipText.lastIndexOf(clickText)+clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        // 设置文字的前景色 
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(controller.getResources().getColor(R.color.white)); 
        style.setSpan(foregroundColorSpan, tipText.lastIndexOf(clickText), tipText.lastIndexOf(clickText)+clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTeacherListTip.setText(style);
        txtTeacherListTip.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener is on the whole TextView, so a tap anywhere on the tip opens the tip page,
        // not just a tap on the underlined part.
        txtTeacherListTip.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(controller,TeacherListTipActivity.class);  
                controller.startActivity(intent);
            }
        });
    }

    @Override
    public String GetTitle() {
        // An empty title is returned, so the base view gets no title text from this screen.
        return "";
    }

    @Override
    public View GetViewInstance() {
        return instance;
    }

}
