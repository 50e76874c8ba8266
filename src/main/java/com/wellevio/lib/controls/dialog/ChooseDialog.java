/*
 * Shows a two-button confirm dialog built from resource ids set once through the static setter,
 * and reports the choice to a caller's Handler. showChooseDialog checks the configuration, builds
 * a new dialog and shows it; a button click sends OK or CANCEL as the message code, then cancels
 * the dialog held in the static field. Title and content views are stored statically, so SetTitle
 * and SetContent act on the most recently built dialog and need one to exist.
 */
package com.wellevio.lib.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ChooseDialog extends Dialog implements OnClickListener{
	
	private LayoutInflater mLayoutInfInflater = null;	
	private View mContentView = null;
	private Activity mActivity = null;
	public static final int OK = 432529;
	public static final int CANCEL = 432530;
	
	private View okbtn,canclebtn;
	private static TextView titletext,contenttext;
	private static ChooseDialog mChooseDialog = null;
	private Handler handler;
	/**
	 * -1 marks an id not yet configured; showChooseDialog refuses to build while any of these is
	 * still -1.
	 */
	private static int layoutId = -1;		
	private static int styleId = -1;	
	private static int titleResId = -1;
	private static int contentResId = -1;
	private static int okBtnResId = -1;
	private static int cancelBtnResId = -1;
	
	private ChooseDialog(Activity context, int theme) {
		super(context, theme);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		mActivity = context;
		mLayoutInfInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mLayoutInfInflater.inflate(ChooseDialog.layoutId, null);
		setContentView(mContentView);
		Window window = this.getWindow();		
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		initControllers();
	}
	
	private ChooseDialog(Activity context, Handler handler) {
		// Delegates with the configured style, so the style id must be set before this runs.
		this(context,ChooseDialog.styleId);
		this.setCanceledOnTouchOutside(false);
        this.mActivity = context;
        this.handler=handler;
	}
	
	public static void configrateLoadingDialog(int layout , int style , int txtId , int txt1Id ,int okbtnId , int cancelbtnId) {
		layoutId = layout;
		styleId = style;
		titleResId = txtId;
		contentResId = txt1Id;
		okBtnResId = okbtnId;
		cancelBtnResId = cancelbtnId;
	}
	
	private void initControllers(){
		titletext = (TextView) this.findViewById(titleResId);
		contenttext = (TextView) this.findViewById(contentResId);
		okbtn = this.findViewById(okBtnResId);
		canclebtn = this.findViewById(cancelBtnResId);
		// Both buttons must exist in the configured layout, otherwise setting the listener fails
		// on a null view.
		okbtn.setOnClickListener(this);
		canclebtn.setOnClickListener(this);
	}
	
	public static void SetTitle(String title){
		titletext.setText(title);
	}
	
	public static void SetContent(String content){
		contenttext.setText(content);
	}
	
	public static void showChooseDialog(Context context,Handler handler) throws Exception{
		if(ChooseDialog.layoutId==-1
		|| ChooseDialog.styleId==-1
		|| ChooseDialog.titleResId==-1
		|| ChooseDialog.contentResId==-1
		|| ChooseDialog.okBtnResId==-1
		|| ChooseDialog.cancelBtnResId==-1){
			throw new Exception("configrate ChooseDialog first");
		}
		else{
			// The context must be an Activity, since it is cast here and owns the dialog.
			mChooseDialog = new ChooseDialog((Activity)context,handler);
			mChooseDialog.show();
		}
	}
	
	private void cancelChooseDialog(){
		if(mChooseDialog != null && mChooseDialog.isShowing()) {
			mChooseDialog.cancel();
			mChooseDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		Message m = new Message();
		if(v.equals(okbtn)){
			m.what=OK;
		}else if(v.equals(canclebtn)){
			m.what=CANCEL;
		}
		handler.sendMessage(m);
		// Cancels only the dialog now in the static field, and only if it is showing, then clears
		// the field.
		cancelChooseDialog();
	}

}
