/*
 * Top-up screen that shows TopupView as its content. Every click, item and radio-group listener
 * method here has an empty body, so this class itself does nothing in response to input.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.wellevio.lib.controls.controller.BaseActivity;

import net.ralrivel.dayi.im.phone.student.myinfo.view.TopupView;

public class TopupActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    TopupActivity instance;
    TopupView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitVars();
    }

    /**
     * instance must be set before TopupView is built, because the view receives it as its owner.
     */
    private void InitVars() {
        instance = this;
        view = new TopupView(instance);
        setContentView(view.GetViewInstance());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void ListenerNavReceiver(Intent intent) {

    }
}
