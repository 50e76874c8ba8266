/*
 * Collects feedback text and, once a connectivity check passes, submits it through
 * SuggestionSubmit; on success it opens FeedbackInfoActivity and closes itself, on failure it
 * shows the returned message. A second button uploads today's logcat file from external storage
 * through UploadLog, and uploadLogHandler reports the result. Both requests show the shared
 * LoadingDialog, and their handlers dismiss it when the reply arrives. InitVars must configure
 * that dialog and set `instance` before any click arrives, because the click code and both
 * handlers use them.
 */
package net.ralrivel.dayi.im.phone.student.myinfo.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.ralrivel.dayi.im.httplayer.both.uploadres.webservice.UploadLog;
import net.ralrivel.dayi.im.httplayer.global.Vars;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.SuggestionSubmit;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.http.HttpRequest;
import net.ralrivel.dayi.im.phone.student.myinfo.view.FeedBackView;

public class FeedbackActivity  extends SubFragmentActivity
{
	
    /**
     * Set to this activity in InitVars; the handlers and the click code use it as the Context for
     * toasts and intents.
     */
    FeedbackActivity instance;
    
    FeedBackView view;
    
    private ProgressDialog loadingDlg;
    
    // 上传日志结果回调
 	private final Handler uploadLogHandler = new Handler()
 	{
 		@Override
 		public void handleMessage(Message msg)
 		{
 			super.handleMessage(msg);
 			// The dialog is cancelled before the outcome is checked, so it closes on success and
 			// failure alike.
 			LoadingDialog.cancelLoadingDialog();
 			// Only arg1 589832 is acted on; any other message just closes the dialog.
 			switch (msg.arg1)
 			{
	 			case 589832:
	 				// A negative arg2 marks failure, and obj then carries the text to show; zero
	 				// or positive means the upload succeeded.
	 				if(msg.arg2 < 0) {
	 					String mess = (String)msg.obj;
	 					if(mess != null && mess.length() > 0) {
	 						Toast.makeText(instance, mess, Toast.LENGTH_SHORT).show();
	 					}else {
	 						Toast.makeText(instance, mess, Toast.LENGTH_SHORT).show();
	 					}
	 				}else {
	 					Toast.makeText(instance, "日志上传成功！", Toast.LENGTH_SHORT).show();
	 				}
	 				break; 
 			}
 		}
 	};
    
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
    	view = new FeedBackView(instance);
	    setContentView(view.GetViewInstance());
	    
	    // This must run before any showLoadingDialog call in onClick, since it supplies the
	    // dialog's layout, style and view ids.
	    LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading,
				R.style.loadingDialogStyle, R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
    	setTitle(R.string.feedback_title);
    	setControlVisible(0, 0, 8);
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
    	super.onClick(v);
        switch (v.getId()) {
        // 提交反馈
        case R.id.feedback_submit_btn:
        	// The text is read before the network check, so when offline the "not connected" toast
        	// appears whatever was typed.
        	String feedback_text = instance.view.edit_text_feedback.getText().toString();
        	if (netCheck()) { 
        		   
        		// Whitespace-only input counts as empty, so "   " opens the reminder dialog and
        		// sends nothing.
        		if (feedback_text.trim().equals("")){
	        		showDialog("请填写您的宝贵意见哦");
	        		return;
	        	}
        		// This handler runs on the main thread. A non-negative arg2 for SUGGESTIONREQUEST
        		// opens the confirmation screen and finishes this one, so Back does not return to
        		// the filled form.
        		SuggestionSubmit suggestionSubmit = new SuggestionSubmit(new Handler(){
	
					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						LoadingDialog.cancelLoadingDialog();
						switch(msg.arg1)
						{
			 			case Vars.SUGGESTIONREQUEST:
			 				if(msg.arg2 < 0) {
			 					String mess = (String)msg.obj;
			 					if(mess != null && mess.length() > 0) {
			 						Toast.makeText(instance, mess, Toast.LENGTH_SHORT).show();
			 					}else {
			 						Toast.makeText(instance, mess, Toast.LENGTH_SHORT).show();
			 					}
			 				}else{
			 					Intent in = new Intent();
			 	                in.setClass(instance, FeedbackInfoActivity.class);
			 	                startActivity(in);
			 	                finish();
			 				}
			 				break;
						}
					}
        			
        		}, FeedbackActivity.this); 
        		// The request starts before the dialog is shown, so if showing the dialog throws,
        		// the exception is only printed and the request still goes out.
        		suggestionSubmit.StartRequest(feedback_text);
	        	try	{
                	LoadingDialog.showLoadingDialog(instance);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	// This return skips the offline toast, which is reached only when netCheck fails.
	        	return;
        	}
        	// Duration 1 is Toast.LENGTH_LONG.
        	Toast toast = Toast.makeText(this, "你好像没有联网哦，请检查网络配置", 1);
        	toast.show();
        	
        	break;
        case R.id.feedback_upload_log_btn:
        	try	{
            	LoadingDialog.showLoadingDialog(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	Date date=new Date();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
			// The name follows the pattern "logcat-" plus the date in yyyyMMdd, so only a file
			// written on the current day is found.
			String fileName="logcat-"+sdf.format(date);	//获取日志文件名
			String logPath=Environment.getExternalStorageDirectory()+"/com_qualatia_dayi/";
			File file = new File(logPath+fileName+".log");
			// The upload runs only if the file exists, and its result comes back through
			// uploadLogHandler.
			if(file.exists())
				new UploadLog(uploadLogHandler, instance).StartRequest(file, "log");
			else
				Toast.makeText(instance, "没有日志文件", Toast.LENGTH_SHORT).show();
        	break;
        }
    }
    
    /**
     * Shows a plain message dialog whose single button only closes it.
     */
    private void showDialog(String mess){
    	new AlertDialog.Builder(this).setTitle("消息")
                .setMessage(mess)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
    
    
    /**
     * Receives the result posted by loadingData. A non-null string shows a thanks toast and
     * finishes the screen; null shows a network-failure toast and keeps the screen open.
     */
    final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			loadingDlg.dismiss();
			String returnStr = (String) msg.obj;
			if(returnStr!=null){
				Toast toast = Toast.makeText(FeedbackActivity.this, "感谢您的反馈，我们会尽快对您的反馈进行处理", 1);
				toast.show();
				finish();
				
			}else{
				Toast toast = Toast.makeText(FeedbackActivity.this, "抱歉，网络出现故障，请稍后再试", 1);
				toast.show();
				
			}
			
		}
	};
	
	
	 
	 private static final String actionUrl = "http://qa.learning.example/api/mobile/suggestion.php";
	 
	 /**
	  * The HTTP post runs on a new thread, and the result is sent to `handler` so the UI is only
	  * changed on the main thread.
	  */
	 private void loadingData(final String uid ,final String content){
		 Thread thread = new Thread(){
			 public void run() {
			 String returnStr = HttpRequest.postFeedBack(actionUrl,uid,content); 
			 Log.i("FeedBack Url", actionUrl+uid+content);
			 Message message = handler.obtainMessage();
			 message.obj = returnStr;
			 handler.sendMessage(message);
			 }
		 };
		 thread.start();
	}
	 
	 public boolean netCheck(){
	     // 获取网络状态管理器
	     ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	     // 获取当前活动网络信息，判断网络是否可用
	     NetworkInfo networkinfo = manager.getActiveNetworkInfo();
	     // No active network, or one that reports not available, counts as offline.
	     if (networkinfo == null || !networkinfo.isAvailable()) {
	         return false;
	     }
	     return true;
	 }
}
