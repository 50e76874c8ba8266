/*
 * Shows one image file: it builds a path under external storage from the intent's filename extra,
 * decodes the file to a bitmap and shows it, or shows a toast when decoding fails.
 */
package net.ralrivel.dayi.im.phone.student;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;

/** 查看已下载到 SD卡/dayi/ 下的图片（type 3：网络图片） */
public class PhotoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		findViewById(R.id.photo_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no filename extra, the path ends in "/dayi/null", which fails to decode and leads
		// to the toast.
		String path = Environment.getExternalStorageDirectory() + "/dayi/" + getIntent().getStringExtra("filename");
		ImageView photo = (ImageView) findViewById(R.id.photo);
		// decodeFile returns null, rather than throwing, for a missing or unreadable file, and the
		// check below relies on that.
		android.graphics.Bitmap bm = BitmapFactory.decodeFile(path);
		if (bm == null) {
			Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
		} else {
			photo.setImageBitmap(bm);
		}
	}

	@Override
	public void ListenerNavReceiver(Intent intent) {
	}
}
