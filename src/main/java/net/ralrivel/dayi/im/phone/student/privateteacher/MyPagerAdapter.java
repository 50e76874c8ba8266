/*
 * Supplies five pages to a ViewPager. Page 0 inflates an image-only layout, and pages 1 to 4
 * inflate a layout with three text lines from fixed arrays plus an image. Each page's image comes
 * from urlList at the same position and is loaded through AsyncImageLoader. Pages are added to the
 * container when instantiated and removed when destroyed, and the page view itself serves as the
 * key object.
 */
package net.ralrivel.dayi.im.phone.student.privateteacher;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.wellevio.lib.widget.AsyncImageLoader;

import java.util.List;

/**
 * @description 功能描述: ViewPager适配器
 * 
 */
public class MyPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> urlList;

	public MyPagerAdapter(Activity context, List<String> urlList) {
		this.context = context;
		this.urlList = urlList;
	}

	@Override
	public int getCount() {
		// The count is fixed, so urlList must hold at least five entries or urlList.get(position)
		// throws.
		return 5;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check matches a view to its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// Index 0 of each array is empty because page 0 uses its own layout and never reads these
		// texts.
		String[] firstTx = { "", "作业检查与辅导", "巩固知识，预习新课", "一线教师全程陪伴", "短时"
				+ "  高频 " + " 低价" };
		String[] secoundTx = { "", "作业问题随拍随问，超便捷", "用提问启发新老知识，加深理解",
				"资深在职教师，1对1辅导", "每天只要30分钟" };
		String[] thirdTx = { "", "每日清扫知识障碍，学习逐步轻松", "提升课堂效率，降低学习难度",
				"养成高效行为模式和学习习惯", "每分钟低至1元" };
		if (position == 0) {
			view = View.inflate(context,
					R.layout.fragment_index_pager1, null);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			final ImageView iv = (ImageView) view
					.findViewById(R.id.index_page1_img_iv);
			setImgUrl(iv, urlList.get(0));
			view.setLayoutParams(lp);
			container.addView(view);
		} else {
			view = View.inflate(context,
					R.layout.fragment_index_pager2, null);
			TextView firstTv = (TextView) view
					.findViewById(R.id.index_page2_first_tv);
			TextView secoundTv = (TextView) view
					.findViewById(R.id.index_page2_secound_tv);
			TextView thirdTv = (TextView) view
					.findViewById(R.id.index_page2_third_tv);

			firstTv.setText(firstTx[position]);
			secoundTv.setText(secoundTx[position]);
			thirdTv.setText(thirdTx[position]);
			final ImageView iv = (ImageView) view
					.findViewById(R.id.index_page2_img_iv);
			setImgUrl(iv, urlList.get(position));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			container.addView(view);
		}

		return view;
	}

	private void setImgUrl(final ImageView iv, String imageUrl) {
		// Whichever source yields a non-null drawable sets it: the value returned here or the one
		// passed to the callback.
		Drawable drawable = AsyncImageLoader.getInstance().loadDrawable(
				imageUrl, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl, Object loadedFrom) {
						if (imageDrawable != null) {
							iv.setImageDrawable(imageDrawable);
						}
					}
				}, null);

		if (drawable != null) {
			iv.setImageDrawable(drawable);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewGroup vp = (ViewGroup) container;
		// The object is the view that instantiateItem added, so it can be removed directly.
		vp.removeView((View) object);
	}

}
