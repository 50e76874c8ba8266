/*
 * Confirmation screen shown after feedback is accepted, with two buttons. One opens
 * MainTabActivity and finishes this screen; the other only finishes, returning to whatever
 * activity is below it on the stack.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;

public class FeedbackInfoActivity  extends SubFragmentActivity
{
	
    FeedbackInfoActivity instance;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 初始化相关变量
        InitVars();
       
    }
    
    /**
     * 初始化相关变量
     */
    private void InitVars()
    {
    	instance = this;
    	// The layout is inflated by hand so its two buttons can be looked up and given this
    	// activity as their click listener.
    	View payView = View.inflate(this,R.layout.activity_feedback_info,null);
	    setContentView(payView);
	    
	    Button main_btn= (Button)payView.findViewById(R.id.feedback_btn_main);
	    main_btn.setOnClickListener(this);
	    
	    Button mine_btn= (Button)payView.findViewById(R.id.feedback_btn_mine);
	    mine_btn.setOnClickListener(this);
	    
    	setTitle(R.string.feed_back_success_title);
    }
    
    @Override
	public void ListenerNavReceiver(Intent controlIntent)
	{
    }
    
    /**
     * 按钮监听事件
     */
    @Override
    public void onClick(View v)
    {
    	// The base class gets the click first, and then this switch handles the two feedback
    	// buttons.
    	super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_btn_main:
                Intent intent = new Intent();
                intent.setClass(instance, MainTabActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.feedback_btn_mine:
                finish();
                break;
        }
    }
}
