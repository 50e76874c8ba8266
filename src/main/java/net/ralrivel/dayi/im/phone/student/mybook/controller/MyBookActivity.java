/*
 * Controls the student's bookings screen and swaps its content on every resume. A logged-in user
 * sees the MyBookView list, which is reloaded from page one each time; anyone else sees a prebuilt
 * not-logged-in panel with login and register buttons. Clicks from both layouts reach onClick,
 * which opens the booking, login or register screen by view id. Tapping a list item opens the
 * teacher's profile when the booking has a usable teacher id. The back key is intercepted to ask
 * for confirmation before finishing.
 */
package net.ralrivel.dayi.im.phone.student.mybook.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.mybook.dataobject.MyBook;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.bookdayi.controller.BookDayiActivity;
import net.ralrivel.dayi.im.phone.student.fudao.controller.TeacherInfoActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.mybook.view.MyBookView;

//我的预约
public class MyBookActivity extends SubFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

	//当前控制器对象
	public MyBookActivity instance;
	
	//我的预约的view
	public MyBookView view;
	
	/**
	 * Built once in onCreate and reused; onResume attaches it whenever the user is not logged in.
	 */
	private View notLoginView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.setControlVisible(View.GONE, View.VISIBLE, View.GONE);
		
		//设置标题
		this.setTitle(R.string.title_activity_mybook);
		
		//全局当前对象
		instance = this;
		
		//我的预约的view
		view = new MyBookView(instance);
		
		// Both layouts are prepared up front so onResume only has to choose between them;
		// returning from login then shows the list without recreating the activity.
		notLoginView = View.inflate(instance, R.layout.not_login, null);
		
		Button btnLogin = (Button)notLoginView.findViewById(R.id.login_btn);
		// This activity handles the button clicks in onClick, keyed by view id.
		btnLogin.setOnClickListener(instance);
		
		TextView txtNotLogin = (TextView)notLoginView.findViewById(R.id.not_login_txt);
		txtNotLogin.setText("立即登录，查看你的预约记录");
		
		Button btnRegist = (Button)notLoginView.findViewById(R.id.regist_btn);
		btnRegist.setOnClickListener(instance);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Ids not listed here do nothing beyond the superclass handler that has already run.
		switch(v.getId()){
		case R.id.mybook_bookdayi_btn:
			Intent intent = new Intent(instance, BookDayiActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:
			Intent login_intent = new Intent(instance, LoginActivity.class);
			startActivity(login_intent);
			break;
		case R.id.regist_btn:
			Intent regist_intent = new Intent(instance, RegisterActivity.class);
			startActivity(regist_intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		// The cast matches MyBookListAdapter, whose getItem returns MyBook entries.
		MyBook mybook = (MyBook)parent.getItemAtPosition(position);
		
		// Null, empty and "0" teacher ids are skipped, so taps on those rows do nothing; any other
		// id is passed as "teacher_id" to the profile screen.
		if(mybook.getTid() != null && !mybook.getTid().equals("") && !mybook.getTid().equals("0")){
			Intent intent = new Intent(instance, TeacherInfoActivity.class);
			intent.putExtra("teacher_id", mybook.getTid());
			this.instance.startActivity(intent);
		} 

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//判断用户是否登录、注册	
		if (UserInfoObject.getInstance(instance).isLogin()) {
			setContentView(view.GetViewInstance());
			// loadData clears the adapter and requests page one, so earlier pages are discarded on
			// each resume.
			view.loadData();
		} else {
			setContentView(notLoginView);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
	    // Only the first back-press event is handled here; repeats and all other keys go to the
	    // superclass.
	    if(keyCode == KeyEvent.KEYCODE_BACK
               && event.getRepeatCount() == 0){ // 如果是按返回键,且没有重复        
	      new AlertDialog.Builder(this)
	      	.setTitle("离开")
            .setMessage("您确定要退出101学问宝吗？")
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                
                // The cancel button has no action; the dialog closes and the activity stays open.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            })
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyBookActivity.this.finish();
                }
            }).show();
	      
	      // Consuming the event blocks the default back behaviour, so the activity finishes only
	      // through the dialog's confirm button.
	      return true; // 返回true，不在继续传递事件    
	      }else{
	    	  return super.onKeyDown(keyCode, event); 
	      }		
	}

	@Override
	public void ListenerNavReceiver(Intent mIntent) {

	}

}
