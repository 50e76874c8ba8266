/*
 * Confirmation screen shown after a service evaluation is submitted. It inflates
 * activity_evaluate_success, sets the title and header control visibility, and registers itself
 * for two buttons. Each button opens either MainTabActivity or MyFudaoListActivity and then
 * finishes this screen, so it does not stay on the back stack.
 */
package net.ralrivel.dayi.im.phone.student.servicescore.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.MyFudaoListActivity;

/**
 * 评价成功界面
 *
 */
public class EvaluationSuccessActivity extends SubFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE,View.VISIBLE, View.GONE);
        setTitle(R.string.evaluate_success);
        setContentView(R.layout.activity_evaluate_success);
        findViewById(R.id.evaluation_success_continue_to_see_my_tutoring).setOnClickListener(this);
        findViewById(R.id.evaluation_success_continue_to_see_the_teacher).setOnClickListener(this);
    }

    
    @Override
    public void onClick(View v) {
        // The base class's click handling runs first; only the two button ids below are handled
        // here.
        super.onClick(v);
        if(v.getId() == R.id.evaluation_success_continue_to_see_the_teacher){
            Intent intent = new Intent(EvaluationSuccessActivity.this,MainTabActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing target instance, delivering the intent
            // to it instead of creating a new one, and drops the activities stacked above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }else if(v.getId() == R.id.evaluation_success_continue_to_see_my_tutoring){
            Intent intent = new Intent(EvaluationSuccessActivity.this,MyFudaoListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void ListenerNavReceiver(Intent intent) {
        
    }

}
