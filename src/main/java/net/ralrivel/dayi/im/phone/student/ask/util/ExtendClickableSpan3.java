/*
 * Writes "plain text + action text" onto a TextView, with the action part orange, through one of
 * three initData overloads. One of them must be called after construction, because the
 * constructors only store the context, view and underline flag. This object is never added to the
 * text as a span; taps come from a click listener on the whole TextView. The type-based overload
 * registers this object, so onClick opens the login, register or pay screen by the stored type and
 * then calls any stored listener. The two listener overloads register the given listener directly,
 * which bypasses onClick here; the last one also formats a value into the plain text and rescales
 * both parts.
 */
package net.ralrivel.dayi.im.phone.student.ask.util;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.login_register.controller.RegisterActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.PayActivity;

/**
 * 自定义可点击样式工具
 */
public class ExtendClickableSpan3 extends ClickableSpan implements View.OnClickListener {

    /**
     * 未登录提示
     */
    public static final int UN_LOGIN_TIP = 1;
    /**
     * 未绑定手机号提示
     */
    public static final int UN_BIND_TIP = 2;
    /**
     * 余额不足
     */
    public static final int LESS_BALANCE_TIP = 3;

    /**
     * Chooses the screen onClick opens. Only the type-based initData changes it, and a value other
     * than the three constants opens nothing.
     */
    private int mtype = UN_LOGIN_TIP;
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
     * Set only by the listener-taking initData overloads; onClick also forwards to it after
     * launching a screen.
     */
    private View.OnClickListener mOnClickListener;

    public ExtendClickableSpan3(Context context, TextView textView){
        mContext = context;
        mTextView = textView;
        mIsHasUnderlineText = false;
    }

    public ExtendClickableSpan3(Context context, TextView textView, boolean isHasUnderlineText){
        mContext = context;
        mTextView = textView;
        Log.d("===>","11111");
        mIsHasUnderlineText = isHasUnderlineText;
    }

    /**
     * Registers this object as the TextView's click listener, so a tap anywhere on the view, not
     * only on the orange part, runs onClick with the given type.
     */
    public void initData(int normalStringId, int needClickStringId, int type) {
        mtype = type;
        String normalString = mContext.getResources().getString(normalStringId);
        String needClickString = mContext.getResources().getString(needClickStringId);
        String allString = normalString + needClickString;
        SpannableStringBuilder style = new SpannableStringBuilder(allString);
        style.clearSpans();
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
        // The appended part comes last, so lastIndexOf yields normalString.length() and the range
        // covers exactly that part.
        style.setSpan(span, allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(style);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setOnClickListener(this);
    }

    public void initData(int normalStringId, int needClickStringId, View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        String normalString = mContext.getResources().getString(normalStringId);
        String needClickString = mContext.getResources().getString(needClickStringId);
        String allString = normalString + needClickString;
        SpannableStringBuilder style = new SpannableStringBuilder(allString);
        style.clearSpans();
        // With no ClickableSpan attached, underlining must be added as its own span, and only when
        // the constructor flag asked for it.
        if(mIsHasUnderlineText) {
            style.setSpan(new UnderlineSpan(), allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
        style.setSpan(span, allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(style);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The caller's listener replaces this object as the click target, so the type switch in
        // onClick does not run for these taps.
        mTextView.setOnClickListener(mOnClickListener);
    }

    public void initData(int normalStringId, String normalDataStr, int needClickStringId, float normalFontSize, float needClickFontSize, View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        String normalString = mContext.getResources().getString(normalStringId);
        // The resource needs a format specifier such as %s for normalDataStr to appear.
        // normalDataStr must be non-null, because lastIndexOf and length are called on it below.
        normalString = String.format(normalString, normalDataStr);
        String needClickString = mContext.getResources().getString(needClickStringId);
        String allString = normalString + needClickString;
        SpannableStringBuilder style = new SpannableStringBuilder(allString);
        style.clearSpans();
        if(mIsHasUnderlineText) {
            style.setSpan(new UnderlineSpan(), allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Uses the last occurrence of normalDataStr in the combined text, so if the action text
        // also contains it, that later copy is the one scaled and coloured. For example, "Balance
        // %s, " with "12", plus "Top up", styles the range 8 to 10.
        style.setSpan(new RelativeSizeSpan(normalFontSize), allString.lastIndexOf(normalDataStr), allString.lastIndexOf(normalDataStr) + normalDataStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // RelativeSizeSpan multiplies the TextView's text size: 1.0 leaves the action text
        // unchanged and 1.5 makes it half again as large.
        style.setSpan(new RelativeSizeSpan(needClickFontSize), allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), allString.lastIndexOf(normalDataStr), allString.lastIndexOf(normalDataStr) + normalDataStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)), allString.lastIndexOf(needClickString), allString.lastIndexOf(needClickString) + needClickString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(style);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onClick(View view) {
        // Stays null when mtype matches no case, which skips the launch below.
        Intent intent = null;
        switch (mtype) {
            case UN_LOGIN_TIP:
                UserInfoObject.getInstance(mContext);
                intent = new Intent(mContext, LoginActivity.class);
                break;
            case UN_BIND_TIP:
                intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("from", "bind_mobile");
                break;
            case LESS_BALANCE_TIP:
                intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("type", "ask");
                break;
        }
        if (intent != null) {
            mContext.startActivity(intent);
        }
        // Runs after the screen launch, so a caller can still react to the same tap.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }
}
