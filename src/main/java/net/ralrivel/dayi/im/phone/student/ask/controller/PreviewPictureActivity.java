/*
 * Shows one image file with pinch-zoom and pan. The path comes from the imgPath intent extra and
 * is decoded into a bitmap, then a PhotoViewAttacher wraps the preview view's image view.
 * onDestroy releases that attacher.
 */
package net.ralrivel.dayi.im.phone.student.ask.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import net.ralrivel.dayi.im.phone.student.ask.view.PreviewPictureView;
import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewPictureActivity extends SubFragmentActivity{
	private PreviewPictureActivity instance;
	private PhotoViewAttacher mAttacher;
	private PreviewPictureView view;
	private String mImgPath;//图片路径
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		instance=this;
		view=new PreviewPictureView(instance);
		setContentView(view.GetViewInstance());
		
		setTitle("预览问题图片");
		
		// BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded,
		// which leaves the image empty; otherwise the file is decoded at full size.
		mImgPath = getIntent().getStringExtra("imgPath");
    	Bitmap photo = BitmapFactory.decodeFile(mImgPath);
    	instance.view.photo.setImageBitmap(photo);
		mAttacher = new PhotoViewAttacher(instance.view.photo);
		
		mAttacher.setOnPhotoTapListener(new PhotoTapListener());
		
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // mAttacher is created in onCreate, so it is present here; cleanup detaches it from the
        // image view.
        mAttacher.cleanup();
    }
	
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // x and y are fractions of the photo's width and height, so a tap at the centre gives
            // 0.5 and, after scaling, 50.
            float xPercentage = x * 100f;
            float yPercentage = y * 100f;
            
        }
    }

}
