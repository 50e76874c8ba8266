/*
 * Shows a row of subject tabs as RadioButtons inside a horizontally scrolling strip. init builds
 * the strip once, and initMenuData fills it from a list of StudentSubjectsEnum, sizes the tabs and
 * checks the starting one. Each check goes through mItemListener, which highlights the chosen tab,
 * reports its zero-based index to the registered OnClickListener and scrolls the tab toward the
 * screen centre. The padding values and the checked background are shared by tab creation and the
 * listener.
 */
package net.ralrivel.dayi.im.phone.student.fudao.model.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualatia.dayi.R;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.base.model.dictionary.StudentSubjectsEnum;

/**
 * 自定义的水平选项卡
 */
public class HorizontalScrollMenu extends LinearLayout {
    private Context mContext;
    private RadioGroup headerMenu;
    private HorizontalScrollView horizontalScrollView;
    private OnClickListener mOnClickListener;
    /**
     * Drawable shown only behind the checked tab; the others are cleared before each new
     * highlight.
     */
    private int mBackgroundResId;
    /**
     * Tab padding in pixels, 20 on each side by default, applied when tabs are built and again
     * when a tab is checked.
     */
    private int mPaddingLeft = 20;
    private int mPaddingTop  = 20;
    private int mPaddingRight= 20;
    private int mPaddingBottom=20;


    @SuppressLint("NewApi")
    public HorizontalScrollMenu(Context context, AttributeSet attrs, int defStyle) {
        // Only this constructor calls init and the other two chain into it, so every instance
        // builds its strip once; mContext is stored first because init needs it.
        super(context, attrs, defStyle);
        mContext=context;
        init();
    }

    public HorizontalScrollMenu(Context context) {
        this(context, null);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 确认选中项
     */
    private RadioGroup.OnCheckedChangeListener mItemListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Clears every tab first so only the newly checked one keeps the highlight.
            setMenuItemsNullBackground();
            RadioButton btn = (RadioButton) group.findViewById(checkedId);
            btn.setBackgroundResource(mBackgroundResId);
            // Padding is applied again after the background because setting a background resource
            // can replace the view's padding with the drawable's own.
            btn.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom);
            // Turns the button back into its position among the children; that index, not the view
            // id, is what the listener receives.
            for (int i = 0; i < headerMenu.getChildCount(); i++) {
                if (headerMenu.getChildAt(i) == btn) {
                    ((RadioButton) headerMenu.getChildAt(i)).setChecked(true);
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(i);
                    }
                }
            }
            moveItemToCenter(btn);
        }
    };


    private void init() {
        mBackgroundResId = R.drawable.bg_rb_checked3;

        headerMenu = new RadioGroup(mContext);
        headerMenu.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        horizontalScrollView = new HorizontalScrollView(mContext);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The RadioGroup sits inside the HorizontalScrollView so a row wider than the screen can
        // scroll; the scroll bar itself is hidden.
        horizontalScrollView.addView(headerMenu, layoutParams);
        LayoutParams parentLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        addView(horizontalScrollView, parentLayoutParams);
    }


    /**
     * 初始化数据
     */
    public void initMenuData(final List<StudentSubjectsEnum> items,
                             OnClickListener clickListener, int position) {

        // The listener is replaced even when items is null or empty, and in that case the existing
        // tabs stay as they are.
        mOnClickListener = clickListener;
        if (items == null || items.isEmpty()) {
            return;
        }
        int maxWidth=0;
        List<RadioButton> radioButtonList = new ArrayList<>(items.size());
        // Old tabs are removed so a second call swaps the whole set; the change listener is
        // attached before any tab gets checked.
        headerMenu.removeAllViews();
        headerMenu.setOnCheckedChangeListener(mItemListener);
        for (StudentSubjectsEnum item : items) {
            RadioButton menuItem = new RadioButton(mContext);
            menuItem.setButtonDrawable(android.R.color.transparent);//重要使用自定义背景色
            menuItem.setText(item.getLabel());
            menuItem.setGravity(Gravity.CENTER);
            menuItem.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom);
            radioButtonList.add(menuItem);
            //计算radioButton的宽度
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            menuItem.measure(w, h);
            int width=menuItem.getMeasuredWidth();
            if (maxWidth>width){
                continue;
            }else{
                maxWidth=width;
            }
        }
        if (radioButtonList==null||radioButtonList.isEmpty()){
            return;
        }
        //通过RadioButton计算一个合适LinearLayout.LayoutParams
        LinearLayout.LayoutParams layoutParams=null;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth=metric.widthPixels;
        // If every tab fits at the widest width, the screen is split evenly: 1080 px with 4 tabs
        // of at most 200 px gives 270 px each. With 6 such tabs, 1200 px exceeds 1080, so each
        // gets 200 px and the strip scrolls.
        if (screenWidth>radioButtonList.size()*maxWidth){
            layoutParams = new LinearLayout.LayoutParams(screenWidth/radioButtonList.size(),LayoutParams.MATCH_PARENT,1.0f);
        }else{
            layoutParams= new LinearLayout.LayoutParams(maxWidth, LayoutParams.MATCH_PARENT);
        }
        for (RadioButton menuItem:radioButtonList){
            // One LayoutParams object is shared, so every tab gets the same width.
            headerMenu.addView(menuItem, layoutParams);
        }
        // position must be below the item count. If that item is already checked, setChecked would
        // not fire the change listener, so onClick is called directly. Otherwise that item is checked
        // and mItemListener reports it.
        if (((RadioButton) headerMenu.getChildAt(position)).isChecked()) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(position);
            }
        } else {
            ((RadioButton) headerMenu.getChildAt(position)).setChecked(true);

        }

    }


    /**
     * 移动ITEM到中间
     *
     * @param v
     */
    private void moveItemToCenter(View v) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int left = 0;
        int[] locations = new int[2];
        v.getLocationInWindow(locations);
        left = locations[0];
        int width = v.getWidth();
        // Distance from the tab's centre to the screen centre: left 900, width 200, screen 1080
        // gives 900 + 100 - 540 = 460 px to the right; a tab left of centre gives a negative value
        // and scrolls left.
        int scrollX = left + width / 2 - screenWidth / 2;
        horizontalScrollView.smoothScrollBy(scrollX, 0);
    }


    /**
     * 设置选项卡背景透明
     */
    private void setMenuItemsNullBackground() {
        if (headerMenu != null) {
            for (int i = 0; i < headerMenu.getChildCount(); i++) {
                headerMenu.getChildAt(i).setBackgroundResource(
                        android.R.color.transparent);
            }
        }
    }


    /**
     * 点击响应
     */
    public interface OnClickListener {
        /**
         * @param pos (从0开始)
         */
        void onClick(int pos);
    }


    /**
     * 设置选项卡内边距左
     *
     * @param paddingLeft
     */
    public void setMenuItemPaddingLeft(int paddingLeft) {
        // These setters only affect tabs built by a later initMenuData or a tab checked
        // afterwards; existing tabs keep their padding until then.
        mPaddingLeft = paddingLeft;
    }

    /**
     * 设置选项卡内边距上
     *
     * @param paddingTop
     */
    public void setMenuItemPaddingTop(int paddingTop) {
        mPaddingTop = paddingTop;
    }

    /**
     * 设置选项卡内边距右
     *
     * @param paddingRight
     */
    public void setMenuItemPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
    }

    /**
     * 设置选项卡内边距下
     *
     * @param paddingBottom
     */
    public void setMenuItemPaddingBottom(int paddingBottom) {
        mPaddingBottom = paddingBottom;
    }


}
