/*
 * Lazily creates one process-wide ImageFetcher held in a static field. The first call reads the
 * thumbnail size from resources and builds a cache in the thumbs directory, capped at a quarter of
 * app memory. It also sets the invitation background image as the placeholder. Later calls return
 * the same instance whatever context they pass.
 */
package net.ralrivel.dayi.im.phone.student.invitation.controller;

import com.qualatia.dayi.R;
import com.wellevio.lib.controls.controller.BaseActivity;
import com.wellevio.lib.network.http.imagefetch.ImageCache;
import com.wellevio.lib.network.http.imagefetch.ImageFetcher;

public class GlobalImageFetcherIn {

	private static ImageFetcher mImageFetch = null;
    private static int mImageThumbSize;
    private static int mImageThumbSpacing;
    private static final String IMAGE_CACHE_DIR = "thumbs";

	public GlobalImageFetcherIn(){
		
	}
	
    public static ImageFetcher getInstance(BaseActivity context){
    	if(GlobalImageFetcherIn.mImageFetch == null){
    		try{

    			GlobalImageFetcherIn.mImageThumbSize = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
    			GlobalImageFetcherIn.mImageThumbSpacing = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

        		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);

                // Set memory cache to 25% of app memory
                cacheParams.setMemCacheSizePercent(0.25f);

				// The first caller's activity and thumbnail size configure the shared fetcher.
				GlobalImageFetcherIn.mImageFetch = new ImageFetcher(context, mImageThumbSize);

                mImageFetch.setLoadingImage(R.drawable.invitation_back);
				// Exceptions are swallowed. A failure after the fetcher exists leaves a fetcher
				// with no cache; an earlier failure returns null, and the next call tries again.
				mImageFetch.addImageCache(context, cacheParams);
			}catch (Exception ex){
				
			}
    	}
    	return GlobalImageFetcherIn.mImageFetch;
    }
	
}
