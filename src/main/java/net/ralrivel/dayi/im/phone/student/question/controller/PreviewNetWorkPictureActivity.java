/*
 * Shows a single image loaded from the address in the "imgPath" intent extra. initView sets up the
 * view and title, shows the loading dialog, then starts AsyncImageLoader. Its callback cancels the
 * dialog and sets the drawable only when one was returned.
 */
package net.ralrivel.dayi.im.phone.student.question.controller;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.wellevio.lib.controls.dialog.LoadingDialog;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;
import net.ralrivel.dayi.im.phone.student.fudao.model.util.AsyncImageLoader;
import net.ralrivel.dayi.im.phone.student.question.view.PreviewNetWorkPictureView;

public class PreviewNetWorkPictureActivity extends SubFragmentActivity {

    private PreviewNetWorkPictureActivity instance;
    private PreviewNetWorkPictureView view;
    private String mImgPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        instance = this;
        view = new PreviewNetWorkPictureView(instance);
        setContentView(view.GetViewInstance());
        setTitle("预览图片");
        mImgPath = getIntent().getStringExtra("imgPath");
        try {
			LoadingDialog.showLoadingDialog(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// The callback closes the dialog even when loading fails, so a null drawable leaves the
		// photo view unchanged with the dialog gone.
		asyncImageLoader.loadDrawable(mImgPath, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable) {
				LoadingDialog.cancelLoadingDialog();
				if(imageDrawable!=null)
				instance.view.photo.setImageDrawable(imageDrawable);
				// 图片未加载出来就拿对要显示的图片对象进行赋值就会出现异常
			}
		});

    }


}
