/*
 * Builds the student whiteboard screen from a layout and exposes its widgets as public fields for
 * the controller activity to drive. The constructor inflates the layout, tags the root view with
 * the controller, opens the "help" preferences and wires the page buttons, whiteboard listeners
 * and edit and delete buttons back to that same controller, so their events funnel into one
 * object. An image-edit view and a delete-confirmation popup are built alongside but not shown;
 * the controller decides when. showHelp positions first-run hint images next to toolbar buttons
 * from their on-screen coordinates.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.whiteboard.controller.WhiteBoardActivity;
import net.ralrivel.dayi.whiteboard.components.views.VideoGroupView;

public class WhiteBoardView {

    private WhiteBoardActivity controller;
    private View view;
    private SharedPreferences settings;
    // 归一
    public ImageView menu_photo;
    public RelativeLayout nextpage_btn;
    public RelativeLayout prevpage_btn;
    public TextView pageIndicator;
    public RelativeLayout whiteboardContainer;
    public VideoGroupView whiteboard;
    public FrameLayout toolbarFragmentContainer;
    public PopupWindow confirmDel;
    public ImageButton btn_delete_sure;
    public ImageButton btn_delete_cancel;
    public TextView tvTip;
    public View imageEdit;//图片处理布局
    public ImageView btn_lift_xuanzhuan;//左旋转
    public ImageView btn_right_xuanzhuan;//右旋转
    public ImageView btn_xuanzhuan_delete;//删除

    public boolean onlayoutFlag;
    public RelativeLayout cover;
    public ImageView long_press_pen_tip;
    public ImageView earser_tip;
    public ImageView take_photo_tip;
    public ImageView change_page;

    public WhiteBoardView(WhiteBoardActivity controller) {
        this.controller = controller;
        view = View.inflate(controller.context, R.layout.activity_whiteboard, null);
        // Code holding only the root view can reach the activity through getTag.
        view.setTag(controller);
        // This preferences file holds the FIRST_OPEN value that showHelp reads.
        settings = controller.context.getSharedPreferences("help", Context.MODE_PRIVATE);
        initControls();
    }

    public View getView() {
        return view;
    }

    /**
     * 初始化所有控件
     */
    private void initControls() {
        onlayoutFlag = false;

        // 归一
        menu_photo = (ImageView) view.findViewById(R.id.menu_photo);

        prevpage_btn = (RelativeLayout) view.findViewById(R.id.prevpage_btn);
        prevpage_btn.setOnClickListener(controller);
        nextpage_btn = (RelativeLayout) view.findViewById(R.id.nextpage_btn);
        nextpage_btn.setOnClickListener(controller);
        pageIndicator = (TextView) view.findViewById(R.id.pageIndicator);

        whiteboardContainer = (RelativeLayout) view.findViewById(R.id.whiteboardContainer);
        // Each add*Listener call registers the controller, so the activity must implement every
        // one of these listener interfaces.
        whiteboard = (VideoGroupView) view.findViewById(R.id.whiteboard);
        //钉住当前显示的课件
        whiteboard.addFixCurrentImageListener(controller);
        //触控动作监听器
        whiteboard.addMultiTouchListener(controller);
        //手势画图监听器
        whiteboard.addPenDrawListener(controller);
        //在最后一页的情况下,监听课件页码变化的监听器
        whiteboard.addPageChangeListener(controller);
        //课件移动或缩放时监听器
        whiteboard.addZoomOrMoveListener(controller);
        //课件页码变化的监听器
        whiteboard.addCurrentImageInfoListener(controller);
        whiteboard.setPenOrEraser(0);//1是橡皮,0是画笔,默认设置画笔
        whiteboard.setPenColor(0xFF9C00FF);//画笔默认颜色
        // 右侧工具栏
        toolbarFragmentContainer = (FrameLayout) view
                .findViewById(R.id.toolbar_fragment_container);
        // 图片编辑窗口弹出
        imageEdit = View.inflate(controller, R.layout.popwindow_xuanzhuan_photo, null);
        btn_lift_xuanzhuan = (ImageView) imageEdit.findViewById(R.id.btn_lift_xuanzhuan);
        btn_right_xuanzhuan = (ImageView) imageEdit.findViewById(R.id.btn_right_xuanzhuan);
        btn_xuanzhuan_delete = (ImageView) imageEdit.findViewById(R.id.btn_xuanzhuan_delete);
        btn_lift_xuanzhuan.setOnClickListener(controller);//左旋转监听
        btn_right_xuanzhuan.setOnClickListener(controller);//右旋转监听
        btn_xuanzhuan_delete.setOnClickListener(controller);//删除监听
        // 删除确认信息确认框
        View confirmDelView = View.inflate(controller, R.layout.popwindow_delete, null);
        // The last argument makes the popup focusable, so it receives key input while it is shown.
        confirmDel = new PopupWindow(confirmDelView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 删除确认信息确定按钮
        btn_delete_sure = (ImageButton) confirmDelView
                .findViewById(R.id.btn_delete_sure);
        // 删除确认信息取消按钮
        btn_delete_cancel = (ImageButton) confirmDelView
                .findViewById(R.id.btn_delete_cancel);
        btn_delete_sure.setOnClickListener(controller);
        btn_delete_cancel.setOnClickListener(controller);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
    }

    /**
     * 第一次进入白板进行提示
     */
    public void showHelp(Fragment fragment) {
        // FIRST_OPEN defaults to 0 when absent, so the cover and hints appear until a nonzero
        // value is stored; this method only reads it and never writes it.
        int first_open = settings.getInt("FIRST_OPEN", 0);
        if (first_open == 0) {
            cover.setVisibility(View.VISIBLE);//设置隐藏的RelativeLayout显示

            // The camera button is looked up through the activity, while the pen and eraser
            // buttons are looked up inside the toolbar container.
            View menu_camera = ((ImageButton) controller.findViewById(R.id.bar_camera));
            int x, y;
            int[] location1 = new int[2];
            // Screen positions and widths are only meaningful after layout; before it they are 0,
            // so this method must run once the views are measured.
            menu_camera.getLocationOnScreen(location1);
            x = location1[0];
            y = location1[1];
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) take_photo_tip.getLayoutParams();
            // The tip sits just above the camera button, shifted left by a quarter of its own
            // width: camera at x=400 with a 200-wide tip gives leftMargin 350.
            layoutParams3.leftMargin = x - take_photo_tip.getWidth()/4;
            layoutParams3.topMargin = (y - take_photo_tip.getHeight());
            layoutParams3.rightMargin = 0;
            layoutParams3.bottomMargin = 0;
            take_photo_tip.setLayoutParams(layoutParams3);

            View pen = ((ImageButton) toolbarFragmentContainer.findViewById(R.id.bar_pen));
            int[] location2 = new int[2];
            pen.getLocationOnScreen(location2);
            x = location2[0];
            y = location2[1];
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) long_press_pen_tip.getLayoutParams();
            // Reduces to x minus half the tip width, so the tip's center lines up with the pen's
            // left edge: x=600 with a 120-wide tip gives 540.
            layoutParams4.leftMargin = x - long_press_pen_tip.getWidth() + long_press_pen_tip.getWidth()/2;
            layoutParams4.topMargin = (y - long_press_pen_tip.getHeight());
            layoutParams4.rightMargin = 0;
            layoutParams4.bottomMargin = 0;
            long_press_pen_tip.setLayoutParams(layoutParams4);
            // Positioned and then hidden; of the four tips, only take_photo_tip's visibility is
            // left unchanged here.
            long_press_pen_tip.setVisibility(View.GONE);

            View eraser= ((ImageButton) toolbarFragmentContainer.findViewById(R.id.bar_eraser));
            int[] location3 = new int[2];
            eraser.getLocationOnScreen(location3);
            x = location3[0];
            y = location3[1];
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) earser_tip.getLayoutParams();
            // The tip width cancels out, leaving x minus half the eraser width: eraser at x=700
            // and 80 wide gives 660.
            layoutParams5.leftMargin = x - earser_tip.getWidth() + earser_tip.getWidth() - eraser.getWidth()/2;
            layoutParams5.topMargin = (y - earser_tip.getHeight());
            layoutParams5.rightMargin = 0;
            layoutParams5.bottomMargin = 0;
            earser_tip.setLayoutParams(layoutParams5);
            earser_tip.setVisibility(View.GONE);

            int[] location4 = new int[2];
            pageIndicator.getLocationOnScreen(location4);
            x = location4[0];
            y = location4[1];
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) change_page.getLayoutParams();
            // The tip's right edge lands one next-page-button width past the indicator's left
            // edge: x=300, tip 150 wide and button 60 wide gives 210. The top is aligned with the
            // indicator, not placed above it.
            layoutParams6.leftMargin = x - change_page.getWidth() + nextpage_btn.getWidth();
            layoutParams6.topMargin = y;
            layoutParams6.rightMargin = 0;
            layoutParams6.bottomMargin = 0;
            change_page.setLayoutParams(layoutParams6);
            change_page.setVisibility(View.GONE);
        } else {
            // Any nonzero FIRST_OPEN hides the cover.
            cover.setVisibility(View.GONE);
        }
    }

}
