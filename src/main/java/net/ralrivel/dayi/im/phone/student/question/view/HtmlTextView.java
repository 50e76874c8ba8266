/*
 * Renders an HTML string as styled text and fetches each embedded image through a shared
 * asynchronous loader. On the first pass, images that are not cached yet appear as empty
 * placeholders. When any download finishes, the callback renders the stored HTML again in
 * cache-only mode, so images appear without starting another round of downloads.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellevio.lib.widget.AsyncImageLoader;

/** 显示HTML内容的文本框，内容中的网络图片加载完成后重新排版 */
public class HtmlTextView extends TextView {

	/**
	 * Holds the last HTML passed in, so the load callback can render again from it.
	 */
	private String html;

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** useLocalDrawables 为 true 时图片只取已缓存的，不再下载 */
	public void setHtmlFromString(String html, final boolean useLocalDrawables) {
		this.html = html;
		setText(Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// In cache-only mode no callback is passed, and this is what stops the re-render
				// from triggering itself again.
				Drawable d = AsyncImageLoader.getInstance().loadDrawable(source, useLocalDrawables ? null : new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl, Object obj) {
						if (HtmlTextView.this.html != null) {
							setHtmlFromString(HtmlTextView.this.html, true);
						}
					}
				}, null);
				if (d == null) {
					// A transparent drawable stands in for an image that is missing or not yet
					// loaded.
					d = new ColorDrawable(0);
				}
				// A non-positive intrinsic size, as a ColorDrawable reports, is raised to 1, so
				// the bounds are never empty.
				d.setBounds(0, 0, d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 1, d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 1);
				return d;
			}
		}, null));
	}
}
