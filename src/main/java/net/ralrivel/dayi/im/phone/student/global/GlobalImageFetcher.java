/*
 * Lazily creates one shared ImageFetcher for the whole process. Thumbnails are sized from a
 * dimension resource, use a disk cache folder named "thumbs", a memory cache of a quarter of the
 * allowed memory, and a placeholder image.
 */
package net.ralrivel.dayi.im.phone.student.global;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.network.http.imagefetch.ImageCache;
import com.wellevio.lib.network.http.imagefetch.ImageFetcher;

/**
 * @description    图片加载处理工具
 */
public class GlobalImageFetcher {
	private static ImageFetcher mImageFetch = null;
	private static int mImageThumbSize;
	private static int mImageThumbSpacing;
	private static final String IMAGE_CACHE_DIR = "thumbs";

	public static ImageFetcher getInstance(BaseActivity context) {
		// Resources are read from the context passed on the first call only. If anything throws
		// before the fetcher is assigned, null is returned and a later call tries again.
		if (mImageFetch == null) {
			try {
				mImageThumbSize = context.getResources().getDimensionPixelSize(
						R.dimen.image_thumbnail_size);
				mImageThumbSpacing = context.getResources()
						.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

				ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
						IMAGE_CACHE_DIR);
				cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache
															// to 25% of mem
															// class
				mImageFetch = new ImageFetcher(context, mImageThumbSize);
				mImageFetch.setLoadingImage(R.drawable.image_bg);
				mImageFetch.addImageCache(context, cacheParams);
			} catch (Exception e) {
				// ignore
			}
		}
		return mImageFetch;
	}
}
