/*
 * Lists the signed-in user's questions. onCreate builds MyQuestionView and a paged request for
 * page 1 with 10 items for the user's uid. Each onResume shows the loading dialog and sends that
 * request with GetQuestionList, so coming back to the screen reloads the list. The reply arrives
 * on handler, which closes the dialog and, for a non-empty list, replaces the list view's adapter.
 */
package net.ralrivel.dayi.im.phone.student.myquestion.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.PagedRequestDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionListDataObject;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GetQuestionList;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.myquestion.model.adapter.MyQuestionAdapter;
import net.ralrivel.dayi.im.phone.student.myquestion.view.MyQuestionView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The annotation silences the lint warning for the anonymous Handler subclass below.
 */
@SuppressLint("HandlerLeak")
public class MyQuestionActivity extends SubFragmentActivity implements AdapterView.OnItemClickListener{
	MyQuestionActivity instance;
	MyQuestionView view;
	List<QuestionListDataObject> questionList;
	private PhotoViewAttacher mAttacher;
	private String mImgPath;
	private UserInfoObject userInfoObject;
	
	private MyQuestionAdapter adapter;
	private PagedRequestDataObject mQuestionListRequestDataObject;
	
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			LoadingDialog.cancelLoadingDialog();
			// arg1 tells which response arrived; any other value is ignored, though the dialog has
			// already been closed.
			switch (message.arg1) {
				// question list response
				case 589828:
					// A negative arg2 means obj holds an error string instead of a list.
					if(message.arg2 < 0){
						String errorMessage = (String)message.obj;
						if(null!=errorMessage&&errorMessage.length()>0){
							Toast.makeText(instance,errorMessage,Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(instance,errorMessage,Toast.LENGTH_SHORT).show();
						}
					}else{
						questionList = (List<QuestionListDataObject>)message.obj;
						// A null or empty list keeps whatever adapter is already set, so earlier
						// results stay on screen.
						if(null!=questionList&&questionList.size()>0){
							adapter = new MyQuestionAdapter(instance, questionList,instance.view.mListView);
							instance.view.mListView.setAdapter(adapter);
						}
					}
					break;
				default:
					break;
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		InitVars();
	}

	private void InitVars(){
		instance = this;
		view = new MyQuestionView(instance);
		userInfoObject = UserInfoObject.getInstance(instance);
		setTitle(R.string.my_question);
		setControlVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
		setContentView( view.GetViewInstance() );
		 // The request is built once here and reused by every onResume, so each reload sends the
		 // same page and size.
		 mQuestionListRequestDataObject = new PagedRequestDataObject();
		 mQuestionListRequestDataObject.setCurPage(1);
		 mQuestionListRequestDataObject.setPageCount(10);
		 // userInfoObject is fetched above so that its uid can be copied into the request here.
		 mQuestionListRequestDataObject.setUid(userInfoObject.getUid());
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		GetQuestionList mGetQuestionList = new GetQuestionList(handler,instance);
		mGetQuestionList.StartRequest(mQuestionListRequestDataObject);  
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
	}
}
