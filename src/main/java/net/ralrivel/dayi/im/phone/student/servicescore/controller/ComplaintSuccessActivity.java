/*
 * Confirmation screen shown after a complaint. It builds a ComplaintSuccessView, passes GONE,
 * VISIBLE, GONE to setControlVisible, and registers this activity as click listener for the view's
 * two buttons. onCreate must call InitVars before iniaData, because iniaData reaches the buttons
 * through the view that InitVars creates. A click either returns to MainTabActivity with a bundle
 * naming the teacher list screen, or opens MyFudaoListActivity.
 */
package net.ralrivel.dayi.im.phone.student.servicescore.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.MyFudaoListActivity;
import net.ralrivel.dayi.im.phone.student.servicescore.view.ComplaintSuccessView;

public class ComplaintSuccessActivity extends SubFragmentActivity implements View.OnClickListener{
	ComplaintSuccessActivity instance;
	ComplaintSuccessView view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		InitVars();
		iniaData();
	}
	
	private void InitVars() {
		instance = this;
		view = new ComplaintSuccessView(instance,context);
		setControlVisible(View.GONE,View.VISIBLE, View.GONE);
		setTitle(R.string.complaint_success);
		setContentView(view.GetViewInstance());
	}
	private void iniaData()
	{
		instance.view.mContinueBtn.setOnClickListener(this);
		instance.view.mTutoring.setOnClickListener(this);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.complaints_success_continue_to_see_the_teacher){
			Bundle paramsBundle = new Bundle();
			// The target screen is passed by its fully qualified class name under "activity_name",
			// nested inside the "paramsBundle" extra.
			paramsBundle.putString("activity_name","net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherListActivity");
			
			Intent intent = new Intent(ComplaintSuccessActivity.this, MainTabActivity.class);
	    	// CLEAR_TOP removes any activities above an existing MainTabActivity in the task; this
	    	// screen does not call finish itself on either branch.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	    	intent.putExtra("from","complaintSuccess");
			intent.putExtra("paramsBundle",paramsBundle);
			startActivity(intent);
			
		}else if(v.getId()==R.id.complaints_success_continue_to_see_my_tutoring){
			Intent intent = new Intent(ComplaintSuccessActivity.this, MyFudaoListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
		}
	}
	
}
