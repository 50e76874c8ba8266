/*
 * Shows one question image full screen with zoom. initView shows a loading dialog, builds
 * AllPrintView, and loads the path from the imgPath intent extra into its photo view. It then
 * attaches PhotoViewAttacher to that view and schedules the dialog to close after four seconds,
 * whether or not the image has loaded. onDestroy releases the attacher and drops the pending
 * close.
 */
package net.ralrivel.dayi.im.phone.student.myquestion.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.phone.student.global.GlobalImageFetcher;
import net.ralrivel.dayi.im.phone.student.myquestion.view.AllPrintView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AllPrintActivity extends BaseActivity {
	
	private AllPrintView view;
	private AllPrintActivity instance;
	private PhotoViewAttacher mAttacher;
	private String mImgPath;
	private final Handler closeLoadingHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		
		// The dialog's layout, style and image ids are set before it is shown. A failure while
		// showing is only printed, so the screen still builds.
		LoadingDialog.configrateLoadingDialog(R.layout.dialog_loading, 
				R.style.loadingDialogStyle,
				R.id.loadingRefreshImageView,
				R.id.loadingCloseImageView);
		try {
			LoadingDialog.showLoadingDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		instance = this;
		view = new AllPrintView(instance);
		setContentView(view.GetViewInstance());
		setTitle("预览问题图片");
		mImgPath = this.getIntent().getStringExtra("imgPath");
		GlobalImageFetcher.getInstance(this).loadImage(mImgPath,this.instance.view.photo);

		mAttacher = new PhotoViewAttacher(this.instance.view.photo);
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
		// The close is timed rather than tied to the image load, so with a slow load the dialog
		// still goes at 4000 ms.
		closeLoadingHandler.postDelayed(new Runnable() {
			public void run() {
				LoadingDialog.cancelLoadingDialog();
			}
		}, 4000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mAttacher.cleanup();
		// A close still pending when the screen is left would close a later screen's dialog.
		closeLoadingHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void ListenerNavReceiver(Intent intent) { }
	
private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// The tap position arrives as a fraction of the image, so 0.25 becomes 25.
			float xPercentage = x * 100f;
			float yPercentage = y * 100f;
			

		}
	}
	
}
