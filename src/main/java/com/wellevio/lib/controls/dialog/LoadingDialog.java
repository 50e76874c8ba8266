/*
 * Shows a centred loading dialog with a spinning refresh icon and an optional close icon, inflated
 * from resource ids set once through configrateLoadingDialog. The static show methods check that
 * every id is set, cancel any dialog already held in mLoadingDialog, then build and show a new
 * one, so at most one is tracked at a time. The teacher-list variant also sets a static flag that
 * changes what a click on the close icon does.
 */
package com.wellevio.lib.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellevio.lib.R;

public class LoadingDialog extends Dialog implements OnClickListener{
	
	private LayoutInflater mLayoutInfInflater = null;	
	private TextView content;
	private View mContentView = null;
	private Activity mActivity = null;
	
	public static LoadingDialog mLoadingDialog = null;
	private static final String TAG = "LoadingDialog";
	/**
	 * -1 means not configured; each show method logs an error and shows nothing while any id is
	 * still -1.
	 */
	private static int layoutId = -1;

	private static int styleId = -1;
	private static int loadingRefreshImageViewId = -1;
	private static int loadingCloseImageView = -1;
	
	ImageView refreshImageView,closeImageView;
	
	/**
	 * Shared by all instances; set by showLoadingDialogOfTeacherList and reset to false after the
	 * failure toast is shown.
	 */
	private static boolean isOut = false;
	/**
	 * 实例化
	 * 
	 * @param context 上下文对象
	 * @param cancelable 是否可取消
	 * @param contentLayoutId 布局id
	 * @param theme style样式
	 * @param isShowCloseIcon 是否显示关闭图标
	 */
	public LoadingDialog(Activity context,boolean cancelable , int contentLayoutId , int theme ,boolean isShowCloseIcon) {
		super(context, theme);
		this.setCancelable(cancelable);
		this.setCanceledOnTouchOutside(false);
		mActivity = context;
		mLayoutInfInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mLayoutInfInflater.inflate(LoadingDialog.layoutId, null);
		setContentView(mContentView);
		//获取刷新与关闭图标
		refreshImageView=(ImageView)mContentView.findViewById(loadingRefreshImageViewId);
		refreshImageView.setOnClickListener(this);
		// Rotates from just below zero to 360 degrees about the view's centre, one turn every 750
		// ms, repeated as often as the int range allows, so the icon keeps spinning.
		RotateAnimation anim=new RotateAnimation(-1.0f,360, 
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(750);//设置动画持续时间
        anim.setInterpolator(context,android.R.anim.linear_interpolator);  
        anim.setRepeatCount(Integer.MAX_VALUE);//设置重复次数  
        anim.setRepeatMode(-1);  
        refreshImageView.startAnimation(anim);
									        
		closeImageView=(ImageView)mContentView.findViewById(loadingCloseImageView);
		// Without the close icon, both it and the divider from this library's resources are
		// hidden, and the icon gets no click listener.
		if(isShowCloseIcon){
			closeImageView.setOnClickListener(this);
		}else{
			closeImageView.setVisibility(View.GONE);
			mContentView.findViewById(R.id.loadingDialogDivider).setVisibility(View.GONE);
		}
		Window window = this.getWindow();		
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
	
	/**
	 * 依据style实例化
	 * 
	 * @param context 上下文
	 * @param isShowCloseIcon 是否显示关闭图标
	 */
	public LoadingDialog(Activity context,boolean isShowCloseIcon) {
        // Always cancelable with back, because true is passed for cancelable; the flag given here
        // only controls the close icon.
        this(context,true,LoadingDialog.layoutId,LoadingDialog.styleId,isShowCloseIcon);      
        this.setCanceledOnTouchOutside(false);
        this.mActivity=context;
	}
	
	@Override
	public void onClick(View v) {
		// With isOut false, the close icon just cancels. A click on the refresh icon, or on the
		// close icon while isOut is true, cancels, shows a network failure toast and resets isOut,
		// so the next close click is silent again.
		if(v.equals(closeImageView) && !isOut){
			this.cancel();
		}else{
			this.cancel();
			Toast.makeText(mActivity, "获取教师列表失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			isOut=false;
		}
	}
	

	
	@Override
	public void show() {
		// Shows only for a live activity that is not finishing, so no window is added for an
		// activity that is going away.
		if(mActivity!=null && (mActivity!=null && !mActivity.isFinishing())){
			super.show();
		}
	}

	/**
	 * 配置资源ID
	 * 
	 * @param layout 布局id
	 * @param style style id
	 * @param refreshImageViewid 刷新id
	 * @param loadingCloseImageViewid 关闭id
	 */
	public static void configrateLoadingDialog(int layout , int style , int refreshImageViewid , int loadingCloseImageViewid) {
		LoadingDialog.layoutId = layout;
		LoadingDialog.styleId = style;
		LoadingDialog.loadingRefreshImageViewId = refreshImageViewid;
		LoadingDialog.loadingCloseImageView = loadingCloseImageViewid;
	}
	
	
	public static void showLoadingDialog(Context context){
		if(LoadingDialog.layoutId==-1
		|| LoadingDialog.styleId==-1
		|| LoadingDialog.loadingRefreshImageViewId==-1
		|| LoadingDialog.loadingCloseImageView==-1){
			Log.e(TAG, "configrate LoadingDialog first");
		}
		else{
			cancelLoadingDialog();
			mLoadingDialog = new LoadingDialog((Activity)context,true);
			mLoadingDialog.show();
		}
	}
    //获取教师列表专用方法
	public static void showLoadingDialogOfTeacherList(Context context,Boolean isOutFlag){
		isOut=isOutFlag;
		if(LoadingDialog.layoutId==-1
		|| LoadingDialog.styleId==-1
		|| LoadingDialog.loadingRefreshImageViewId==-1
		|| LoadingDialog.loadingCloseImageView==-1){
			Log.e(TAG, "configrate LoadingDialog first");
		}
		else{
			cancelLoadingDialog();
			mLoadingDialog = new LoadingDialog((Activity)context,true);
			mLoadingDialog.show();
		}
	}
	
	public static void showLoadingDialogNoCancel(Context context){
		if(LoadingDialog.layoutId==-1
		|| LoadingDialog.styleId==-1
		|| LoadingDialog.loadingRefreshImageViewId==-1
		|| LoadingDialog.loadingCloseImageView==-1){
			Log.e(TAG, "configrate LoadingDialog first");
		}
		else{
			cancelLoadingDialog();
			// Passing false hides the close icon; the dialog can still be dismissed with back.
			mLoadingDialog = new LoadingDialog((Activity)context,false);
			mLoadingDialog.show();
		}
	}
	
	
	
	public static void cancelLoadingDialog() {
		try {
			// A dialog that exists but is not showing stays in the field; any exception during
			// cancel is ignored.
			if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.cancel();
				mLoadingDialog = null;
		    }
		} catch (Exception e) {
		}
	}

	
}
