/*
 * Builds square thumbnail views for a list of image addresses; MyHorizontalScrollView calls
 * getCount and then getView for each position. Each call creates a new ImageView showing a
 * placeholder. The image loader then either returns a cached drawable at once or calls back later
 * to replace the placeholder.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.NewAsyncImageLoader;

import java.util.List;

/**
 * 辅导图片的缩略图，按地址异步加载
 */
public class HorizontalScrollViewAdapter {
	private final Activity context;
	private final List<String> images;

	public HorizontalScrollViewAdapter(Activity context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	public int getCount() {
		return images.size();
	}

	/**
	 * convertView and parent are not used, so no view is recycled. The side is 80
	 * density-independent pixels converted to pixels: for example 80 × 2.0 = 160 px on a density-2
	 * screen, with a right margin of a tenth of that, 16 px.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		final ImageView image = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = size / 10;
		image.setLayoutParams(params);
		image.setPadding(4, 4, 4, 4);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(R.drawable.login_logo);
		// When the loader returns null, the placeholder stays until the callback puts the
		// downloaded drawable on this same ImageView.
		Drawable cached = NewAsyncImageLoader.getInstance(context).loadDrawable(images.get(position), new NewAsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable dw, String imagesUrl, Object obj) {
				image.setImageDrawable(dw);
			}
		}, null);
		if (cached != null) {
			image.setImageDrawable(cached);
		}
		return image;
	}
}
