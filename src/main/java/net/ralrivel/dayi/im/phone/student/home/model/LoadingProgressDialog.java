/*
 * Shows a modal loading dialog, built on AlertDialog, with an indeterminate progress bar and a
 * message, and keeps one shared instance in a static field. Message, max and cancelable values set
 * before onCreate are stored in fields, and onCreate applies them once the layout's views are
 * found. The static show and getInstance factories build separate instances.
 * showLoadingProgressDialog cancels any shared dialog that is showing before it creates and shows
 * a new one, and cancelLoadingDialog cancels the shared dialog and clears the field.
 */
package net.ralrivel.dayi.im.phone.student.home.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatia.dayi.R;

public class LoadingProgressDialog extends AlertDialog {
	
	private ProgressBar mProgress;
	
	/**
	 * Pending max, stored only while mProgress is null; 0 means none was set, so onCreate skips
	 * it.
	 */
	private int mMax;
	
	/**
	 * Message held until onCreate finds the text view; the message constructors also fill it.
	 */
	private CharSequence mMessage;
	
	private TextView mMessageView;
	
	/**
	 * onCreate passes this to setCancelable, so every setCancelable call must update it or
	 * creation would overwrite the caller's choice.
	 */
	private boolean mIsCancel;

	/**
	 * Shared dialog for the static helpers; it is replaced on each showLoadingProgressDialog and
	 * cleared only when cancelLoadingDialog cancels it while it is showing.
	 */
	public static LoadingProgressDialog mLoadingProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading_dialog_view);
		
		mProgress = (ProgressBar) findViewById(R.id.loading_dialog_progressbar);
		mMessageView = (TextView) findViewById(R.id.loading_dialog_text);
		
		// Apply values that were set before the views existed
		if(mMax > 0){
			setMax(mMax);
		}
		if(mMessage != null){
			setMessage(mMessage);
		}

		mProgress.setIndeterminate(true);
         
		
		Window w = getWindow();
		WindowManager.LayoutParams wl = w.getAttributes();
		 
	    w.setAttributes(wl);
	    
	    // Re-applies the stored flag; touches outside the dialog never dismiss it, even when it is
	    // cancelable.
	    setCancelable(mIsCancel);
	    setCanceledOnTouchOutside(false);
	}
	
	public LoadingProgressDialog(Context context) {
		super(context);
	}

	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public LoadingProgressDialog(Context context, CharSequence message) {
		this(context, message, false);
	}
	
	/**
	 * Only stores the values, because the views do not exist until show triggers onCreate.
	 */
	public LoadingProgressDialog(
        Context context,
        CharSequence message,
        boolean isCancel) {
		super(context);
		mMessage = message;
		mIsCancel = isCancel;
	}

	public static LoadingProgressDialog show(Context context, CharSequence message) {
        return show(context, message, false, null);
    }
	
	public static LoadingProgressDialog show(
        Context context,
        CharSequence message,
        boolean cancelable) {
        return show(context, message, cancelable, null);
    }
	
	public static LoadingProgressDialog show(
        Context context,
        CharSequence message,
        boolean cancelable,
        DialogInterface.OnCancelListener cancelListener) {
		
        // setMessage here lands in mMessage, since mProgress is still null before show.
        LoadingProgressDialog dialog = new LoadingProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
	
	public static LoadingProgressDialog getInstance(Context context) {
		// Returning false from onSearchRequested keeps the search key from starting a search while
		// the dialog is up.
		LoadingProgressDialog dialog = new LoadingProgressDialog(context) {
			@Override
			public boolean onSearchRequested() {
				return false;
			}
		};

		dialog.setCancelable(false);
		// With no views yet, 5 is kept in mMax and handed to the bar in onCreate.
		dialog.setMax(5);

		return dialog;
	}
	
	public static LoadingProgressDialog getInstance(Context context, boolean isCancel) {
		LoadingProgressDialog dialog = new LoadingProgressDialog(context, "", isCancel) {
			@Override
			public boolean onSearchRequested() {
				return false;
			}
		};
		
		dialog.setMax(5);
		return dialog;
	}
	
	@Override
	public void setMessage(CharSequence message) {
	    super.setMessage(message);
	    // mProgress and mMessageView are found together in onCreate, so a non-null bar means the
	    // text view can take the message directly.
	    if(mProgress != null){
	    	mMessageView.setText(message);
	    }else{
	    	mMessage = message;
	    }
	}
	
	@Override
	public void setCancelable(boolean isCancel) {
		super.setCancelable(isCancel);
		mIsCancel = isCancel;
		super.setCancelable(isCancel);
	}
	
	/**
	 * A null msg keeps whatever message was set before.
	 */
	public void show(String msg) {
		if (msg != null) {
			setMessage(msg);
		}
		show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void show() {
	    // Before the first show the bar is null and onCreate sets it up; on later shows it is
	    // hidden and made visible again.
	    if (mProgress != null) {
	        mProgress.setVisibility(View.INVISIBLE);
	        mProgress.setVisibility(View.VISIBLE);
	    }
	    super.show();
	}
	
	public void setMax(int max){
		if(mProgress != null){
			mProgress.setMax(max);
		}else{
			mMax = max;
		}
	}
	
	/**
     * 显示加载对话框
     * 
     * @param context
     */
    public static void showLoadingProgressDialog(Context context, boolean isCancel) {
    	
    	// 清除原来的.
    	LoadingProgressDialog.cancelLoadingDialog();
    	
    	// 创建新的
		LoadingProgressDialog.mLoadingProgressDialog = new LoadingProgressDialog(context, "加载数据中\n请稍后...");
		// The two-argument constructor passes false; this call replaces that with isCancel.
		LoadingProgressDialog.mLoadingProgressDialog.setCancelable(isCancel);
		LoadingProgressDialog.mLoadingProgressDialog.show();
    }
    
    public static void showLoadingProgressDialog(Context context, CharSequence message) {
    	// Defaults to a dialog that the user cannot cancel.
    	LoadingProgressDialog.showLoadingProgressDialog(context, message, false);
    }
    
    public static void showLoadingProgressDialog(Context context, CharSequence message, boolean isCancel) {
    	
    	// 清除原来的.
    	LoadingProgressDialog.cancelLoadingDialog();
    	
    	// 创建新的
		LoadingProgressDialog.mLoadingProgressDialog = new LoadingProgressDialog(context, message, isCancel);
    	LoadingProgressDialog.mLoadingProgressDialog.show();
    }
    

	/**
     * 取消进度条
     */
    public static void cancelLoadingDialog() {
    	
    	// 判断[加载窗口]是否存在，加载窗口是否正在显示，如果加载窗口在显示，那么使其消失
    	if(LoadingProgressDialog.mLoadingProgressDialog != null && LoadingProgressDialog.mLoadingProgressDialog.isShowing()){
    		try {
    			// If cancel throws, the exception is ignored and the old reference stays, because
    			// the null assignment is skipped; a dialog that exists but is not showing is left
    			// untouched.
    			LoadingProgressDialog.mLoadingProgressDialog.cancel();
    			LoadingProgressDialog.mLoadingProgressDialog = null;
    		} catch (Exception ex){
    			
    		}
    	}
    }
	
}
