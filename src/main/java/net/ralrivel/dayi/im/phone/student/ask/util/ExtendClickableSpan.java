/*
 * Shows an HTML string resource on a TextView and turns the text of its first link into one orange
 * clickable range, served by this span itself. Either constructor stores the context, view and
 * underline flag, then calls updateClickSpan, so the span is attached as soon as it is built. A
 * listener set later through setOnItemClickListener receives the taps; until one is set, taps do
 * nothing.
 */
package net.ralrivel.dayi.im.phone.student.ask.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.qualatia.dayi.R;

/**
 * 自定义可点击样式工具
 */
public class ExtendClickableSpan extends ClickableSpan implements View.OnClickListener {

    /**
     * 是否有下划线文案，默认false
     */
    private boolean mIsHasUnderlineText;
    /**
     * TextView
     */
    protected TextView mTextView;
    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * Stays null until setOnItemClickListener is called; onClick checks it, so taps before then
     * are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public ExtendClickableSpan(Context context, TextView textView, int resId){
        mContext = context;
        mTextView = textView;
        mIsHasUnderlineText = false;
        updateClickSpan(textView, resId);
    }

    public ExtendClickableSpan(Context context, TextView textView, int resId, boolean isHasUnderlineText){
        mContext = context;
        mTextView = textView;
        mIsHasUnderlineText = isHasUnderlineText;
        updateClickSpan(textView, resId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void updateClickSpan(TextView textView, int resId) {
        // The resource must contain at least one <a> link, because the first URLSpan is read below
        // and an empty array would throw.
        Spannable spannable = (Spannable) Html.fromHtml(mContext.getResources().getString(resId));
        int end = spannable.length();
        URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(spannable);
        // Drops the copied URLSpans and other markup so only this span and the colour remain.
        // Offsets still come from the parsed spannable: "Tap <a href='x'>here</a>" gives "Tap
        // here" with the range 4 to 8.
        style.clearSpans();
        style.setSpan(this, spannable.getSpanStart(urlSpans[0]), spannable.getSpanEnd(urlSpans[0]),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
        style.setSpan(span, spannable.getSpanStart(urlSpans[0]), spannable.getSpanEnd(urlSpans[0]),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so
        // onClick would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after the superclass, which turns underlining on, so the constructor flag decides
        // whether the link is underlined.
        ds.setUnderlineText(mIsHasUnderlineText);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener!=null) {
            mOnItemClickListener.onClick(view);
        }
    }

    public interface OnItemClickListener{
        void onClick(View view);
    }
}
