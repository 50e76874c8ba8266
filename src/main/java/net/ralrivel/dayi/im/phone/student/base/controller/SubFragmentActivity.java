/*
 * Base activity that wraps each subclass screen in a shared frame: a title bar with back button,
 * title and right button above a content area. onCreate installs the frame, and the overridden
 * setContentView methods then put subclass content into subfragment_content. Subclasses must call
 * super.onCreate before any title, button or content call, because these use the view built there.
 * Back, by on-screen button or key, finishes the activity.
 */
package net.ralrivel.dayi.im.phone.student.base.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.base.view.SubFragmentView;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;

public class SubFragmentActivity extends BaseActivity implements View.OnClickListener {
    private SubFragmentActivity instance;
    private SubFragmentView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        view = new SubFragmentView(instance);
        // Calls the superclass version directly, because the overrides below place views inside
        // the frame, which does not exist yet at this point.
        super.setContentView(view.GetViewInstance());
        instance.view.backBtn.setOnClickListener(this);
    }

    /**
     * 设置控件的可见性
     */
    public void setControlVisible(int backVis, int titleVis, int rbVis) {
        instance.view.backBtn.setVisibility(backVis);
        instance.view.title.setVisibility(titleVis);
        instance.view.rightBtn.setVisibility(rbVis);
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // Sets both the activity title and the text of the frame's own title view.
        instance.view.title.setText(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        instance.view.title.setText(title);
    }

    /**
     * 设置content界面显示
     */
    @Override
    public void setContentView(View view) {
        // Content is replaced, not appended: any previous children are removed before the new view
        // goes in.
        ViewGroup content = (ViewGroup) findViewById(R.id.subfragment_content);
        content.removeAllViews();
        content.addView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup content = (ViewGroup) findViewById(R.id.subfragment_content);
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup content = (ViewGroup) findViewById(R.id.subfragment_content);
        content.removeAllViews();
        content.addView(view, params);
    }

    public void setRightBtnTxt(int resId) {
        String string = getResources().getString(resId);
        instance.view.rightBtn.setText(string);
    }

    public void setRightBtnTxt(CharSequence title) {
        instance.view.rightBtn.setText(title);
    }

    /**
     * Only the back button is handled here; subclass overrides should call super to keep back
     * working.
     */
    public void onClick(View v) {
        if (v.getId() == instance.view.backBtn.getId()) {
            backBtnPress();
        }
    }

    /**
     * Overriding this changes only the on-screen back button; the hardware back key in onKeyDown
     * calls finish directly.
     */
    public void backBtnPress() {
        this.finish();
    }

    /**
     * 重写系统按键的方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes and is consumed; repeats from a held key and
        // every other key return false without going to super.onKeyDown.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void ListenerNavReceiver(Intent data) {

    }

    public ImageButton getBackBtn() {
        return instance.view.backBtn;
    }

    public Button getRightBtn() {
        return instance.view.rightBtn;
    }

    /**
     * Returns true when a user is logged in; otherwise it opens LoginActivity and returns false,
     * so callers should stop their action on false.
     */
    protected boolean isLoginAndStartLogin() {
        if (!UserInfoObject.isLogin()) {
            Intent it = new Intent();
            it.setClass(this, LoginActivity.class);
            startActivity(it);
            return false;
        }
        return true;
    }

    /**
     * 隐藏titleView
     */
    public void hideTitleView() {
        instance.view.titleLayout.setVisibility(View.GONE);
    }

    /**
     * 显示titleView
     */
    public void showTitleView() {
        instance.view.titleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置头部为半透明
     */
    public void setTileMask()
    {
        // The 0xbb alpha makes the dark bar partly see-through, and the divider line is hidden;
        // setTileBright restores an opaque white bar and the line.
        instance.view.titleLayout.setBackgroundColor(0xbb272727);
        instance.view.lineView.setVisibility(View.GONE);
    }
    /**
     * 设置为实色
     */
    public void setTileBright()
    {
        instance.view.titleLayout.setBackgroundColor(0xffffffff);
        instance.view.lineView.setVisibility(View.VISIBLE);
    }
}
