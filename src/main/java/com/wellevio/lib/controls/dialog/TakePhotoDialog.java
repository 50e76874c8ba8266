/*
 * Runs as a full-screen activity that lets the user take a photo with the camera or pick one from
 * the gallery, optionally cropped, and delivers it as a Bitmap to a Handler.
 * configrateLoadingDialog must set the layout, button ids and save directory first;
 * showTakePhotoDialog then stores the crop flag and handler in static fields and starts the
 * activity. A button click prepares an empty temp.jpg in the save directory and launches the
 * camera or gallery with that file as output. onActivityResult decodes the image, sends it with
 * what set to REQUEST_CODE and obj set to the Bitmap, then finishes.
 */
package com.wellevio.lib.controls.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TakePhotoDialog extends Activity implements OnClickListener{
	public static final int CROP_REQUEST_CODE = 2436;
	public static final int ALBUM_REQUEST_CODE = 2437;
	public static final int CAMERA_REQUEST_CODE = 2438;
	public static final int REQUEST_CODE = 2439;
	private View cancelBtn,takeFromAlbumBtn,takeFromCameraBtn;
	private TakePhotoDialog instance;
	private static Handler handler;
	public static TextView titletext,contenttext;
	

	public static int layoutId = -1;

	public static int takeFromCameraBtnResId = -1;
	public static int takeFromAlbumBtnResId = -1;
	public static int cancelBtnResId = -1;
	
	/**
	 * Directory for the temporary photo file, created on demand before each camera or gallery
	 * request.
	 */
	public static String imgSavePath;
	private File file;
	
	private static boolean isCut=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While the camera runs this activity may be recreated, so the output file's path is
		// restored here for onActivityResult to read.
		if (savedInstanceState != null && savedInstanceState.getString("file") != null) {
			file = new File(savedInstanceState.getString("file"));
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止屏幕休眠
		this.getWindow().setBackgroundDrawable(null);
		setContentView(layoutId);
		initControllers();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (file != null) {
			outState.putString("file", file.getPath());
		}
	}

	public static void configrateLoadingDialog(int layout , int takeFromCameraBtnId , int takeFromAlbumBtnId , int cancelBtnId , String imgSavePath) {
		TakePhotoDialog.layoutId = layout;
		TakePhotoDialog.takeFromCameraBtnResId = takeFromCameraBtnId;
		TakePhotoDialog.takeFromAlbumBtnResId = takeFromAlbumBtnId;
		TakePhotoDialog.cancelBtnResId = cancelBtnId;
		TakePhotoDialog.imgSavePath = imgSavePath;
	}
	
	private void initControllers(){
		instance = this;
		takeFromCameraBtn = this.findViewById(takeFromCameraBtnResId);
		takeFromAlbumBtn = this.findViewById(takeFromAlbumBtnResId);
		cancelBtn = this.findViewById(cancelBtnResId);
		cancelBtn.setOnClickListener(this);
		takeFromAlbumBtn.setOnClickListener(this);
		takeFromCameraBtn.setOnClickListener(this);
	}
	
	public static void showTakePhotoDialog(Context context,Handler callbackHandler,boolean isCut) throws Exception{
		if(TakePhotoDialog.layoutId==-1
				|| TakePhotoDialog.takeFromCameraBtnResId==-1 
				|| TakePhotoDialog.takeFromAlbumBtnResId==-1
				|| TakePhotoDialog.cancelBtnResId==-1
				|| TakePhotoDialog.imgSavePath==null
				|| TakePhotoDialog.imgSavePath.length()==0){
			// An id of -1 or a null or empty save path means the dialog was not configured.
			throw new Exception("configrate TakePhotoDialog first");
		}
		else{
			TakePhotoDialog.isCut=isCut;
			handler=callbackHandler;
			Intent pIntent = new Intent(context, TakePhotoDialog.class);
			context.startActivity(pIntent);
		}
	}
	
	public static void cancelTakePhotoDialog(){
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Message msg = new Message();
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			// If the camera returns anything but RESULT_OK, or the file is missing, no message is
			// sent and the activity stays open.
			if (resultCode == RESULT_OK) {
				if (file != null && file.exists()) {
					if(isCut){
						// With cropping on, the captured file goes to the crop screen, which
						// writes back to the same file; the result then arrives under
						// CROP_REQUEST_CODE.
						startPhotoZoom(Uri.fromFile(file));
					}else{
						BitmapFactory.Options options = new BitmapFactory.Options();  
				        // A sample size of 2 halves width and height, so a 4000x3000 photo decodes
				        // as 2000x1500, and RGB_565 uses 2 bytes per pixel instead of 4.
				        options.inSampleSize = 2;  
				        options.inPreferredConfig = Bitmap.Config.RGB_565;  
				        Bitmap photo =  BitmapFactory.decodeFile(file.getPath(), options);  
						msg.what = REQUEST_CODE;
						msg.obj = photo;
						handler.sendMessage(msg);
						instance.finish();
					}
				}
			}
			break;
		case CROP_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				try {
					if (file != null && Uri.fromFile(file) != null) {
						Bitmap photo = decodeUriAsBitmap(Uri.fromFile(file), file);
						// If the file gives no image, the URI in the returned intent is decoded
						// instead; if that also fails, a null Bitmap is sent.
						if (photo == null){
							Uri originalUri = data.getData(); 
							ContentResolver resolver = getContentResolver();  
							try {  
								photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);  
							} catch (IOException e) {  
								e.printStackTrace();  
							} 
						}
						msg.what = REQUEST_CODE;
						msg.obj = photo;
						handler.sendMessage(msg);
					}
					// An exception anywhere in this branch is caught and ignored, and then the
					// activity is not finished.
					instance.finish();
				} catch (Exception e) {
				}
			}
			break;
		case ALBUM_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// With cropping, the gallery writes the cropped image to the temp file through the
				// output extra; in both branches the URI in the returned intent is the fallback
				// when the file gives no image.
				if(isCut){
					if (file != null && Uri.fromFile(file) != null) {
						Bitmap photo = decodeUriAsBitmap(Uri.fromFile(file), file);
						if (photo == null){
							Uri originalUri = data.getData(); 
							ContentResolver resolver = getContentResolver();  
							try {  
								photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);  
							} catch (IOException e) {  
								e.printStackTrace();  
							} 
						}
						msg.what = REQUEST_CODE;
						msg.obj = photo;
						handler.sendMessage(msg);
					}
					instance.finish();
				}else{
					Bitmap photo = null;
					if (file != null && Uri.fromFile(file) != null){
						photo = decodeUriAsBitmap(Uri.fromFile(file), file);
					}
					if (photo == null){
						Uri originalUri = data.getData(); 
						ContentResolver resolver = getContentResolver();  
						try {  
							photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);  
						} catch (IOException e) {  
							e.printStackTrace();  
						} 
					}
					msg.what = REQUEST_CODE;
					msg.obj = photo;
					handler.sendMessage(msg);
					instance.finish();
				}
			}
			break;
		}
	}

	/** 
	 * Decodes the image at the uri, downsampling files larger than 100KB. 
	 */  
	private Bitmap decodeUriAsBitmap(Uri uri,File f){  
		Bitmap bitmap = null;  
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Files over 100 KB (102400 bytes) decode at half width and height in RGB_565, so a
			// 150 KB file decodes at a quarter of its pixels while an 80 KB file decodes at full
			// size.
			if(f.length()>100*1024){
				options.inSampleSize = 2;  
				options.inPreferredConfig = Bitmap.Config.RGB_565;  
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),null, options); 
			}else{
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri)); 
			}  
		} catch (FileNotFoundException e) {  
			e.printStackTrace();  
		}  
		// Null when the stream could not be opened or decoded.
		return bitmap;  
	}  
	
	/**
	 * Reads the bitmap returned inline under the "data" extra; returns null when the intent
	 * carries no extras.
	 */
	private Bitmap getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		Bitmap bitmap = null;
		if (extras != null) {
			bitmap = extras.getParcelable("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}
		return bitmap;
	}
	/** 
	 * Clipping picture 
	 * @param uri 
	 */  
	public void startPhotoZoom(Uri uri){  
		// Asks for the system crop screen with the same URI as input and output and no inline
		// data, so the cropped image is read back from the file.
		Intent intent = new Intent("com.android.camera.action.CROP");  
		intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");    
        intent.putExtra("scale", true);    
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
        intent.putExtra("return-data", false);     
        startActivityForResult(intent, CROP_REQUEST_CODE);  
	}  
	
	@Override
	public void onClick(View v) {
		if(v.equals(takeFromCameraBtn)){
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File im = new File(imgSavePath);
				if (!im.exists()) {
					im.mkdir();
				}
				file = new File(imgSavePath, "temp.jpg");
				// Deleting then creating gives each request an empty temp.jpg; if creation fails,
				// no request is launched.
				file.delete();
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
				// Started from the stored instance, which is this activity, so the result returns
				// to onActivityResult under CAMERA_REQUEST_CODE.
				instance.startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		}else if(v.equals(takeFromAlbumBtn)){
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File im = new File(imgSavePath);
				if (!im.exists()) {
					im.mkdir();
				}
				file = new File(imgSavePath, "temp.jpg");
				file.delete();
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
				}
				Intent intentFromGallery = new Intent();   
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);   
				// Cropping is requested from the gallery only when isCut is set; the other extras
				// ask for a scaled JPEG written to the temp file and no inline data.
				if(isCut){
					intentFromGallery.putExtra("crop", "true");    
				}
				intentFromGallery.putExtra("scale", true);    
				intentFromGallery.putExtra("return-data", false);   
				intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));  
				intentFromGallery.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
				intentFromGallery.putExtra("noFaceDetection", true);  
				startActivityForResult(intentFromGallery, ALBUM_REQUEST_CODE);  
			}
		}else if(v.equals(cancelBtn)){
			instance.finish();
		}
	}

}
