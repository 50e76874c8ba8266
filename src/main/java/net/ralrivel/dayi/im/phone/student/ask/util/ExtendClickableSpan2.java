/*
 * Joins two string resources on a TextView: the first as plain text, the second appended after it
 * as an orange clickable range served by this span. The constructors store their arguments and
 * build the text at once through updateClickSpan. Taps on the range reach onClick, which passes
 * them to a listener set with setOnClickListener; while none is set, taps are ignored.
 */
package net.ralrivel.dayi.im.phone.student.ask.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qualatia.dayi.R;

/**
 * 自定义可点击样式工具
 */
public class ExtendClickableSpan2 extends ClickableSpan implements View.OnClickListener
{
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
     * Null until setOnClickListener is called; onClick checks it before forwarding.
     */
    private View.OnClickListener mOnClickListener;
    
    public ExtendClickableSpan2(Context context, TextView textView, int normalStringId, int needClickStringId)
    {
        mContext = context;
        mTextView = textView;
        mIsHasUnderlineText = false;
        updateClickSpan(normalStringId, needClickStringId);
    }
    
    public ExtendClickableSpan2(Context context, TextView textView, int normalStringId, int needClickStringId, boolean isHasUnderlineText)
    {
        mContext = context;
        mTextView = textView;
        mIsHasUnderlineText = isHasUnderlineText;
        updateClickSpan(normalStringId, needClickStringId);
    }
    
    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }
    
    private void updateClickSpan(int normalStringId, int needClickStringId)
    {
        String normalString = mContext.getResources().getString(normalStringId);
        String needClickString = mContext.getResources().getString(needClickStringId);
        String allString = normalString + needClickString;
        SpannableStringBuilder style = new SpannableStringBuilder(allString);
        style.clearSpans();
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
        // The clickable part sits at the end, so its last occurrence always starts at
        // normalString.length(). For example, "No account? " (12 chars) plus "Register" yields the
        // range 12 to 20. An empty second string gives an empty range at the very end.
        style.setSpan(this, allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(span, allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(style);
        // Needed so the TextView hands touches on the range to this ClickableSpan's onClick.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    @Override
    public void updateDrawState(TextPaint ds)
    {
        super.updateDrawState(ds);
        // Applied after the superclass turns underlining on, so the flag chosen in the constructor
        // wins.
        ds.setUnderlineText(mIsHasUnderlineText);
    }
    
    @Override
    public void onClick(View view)
    {
        if (mOnClickListener != null)
        {
            mOnClickListener.onClick(view);
        }
    }
    
}
