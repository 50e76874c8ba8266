/*
 * An ImageView whose measuring and drawing are left to ImageView, plus calcRect, which fits an
 * image of mImageWidth by mImageHeight into a view of mViewWidth by mViewHeight. calcRect fills
 * mRectDes with the largest centred area of the view that keeps the image's ratio, then mRectSrc
 * with an area centred on the image. init must create both rects before calcRect runs.
 */
package net.ralrivel.dayi.im.phone.student.ask.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 等比缩放的ImageView
 */
public class FixedScaleImageView extends ImageView
{
    private Rect mRectSrc;
    private Rect mRectDes;
    
    private int mImageWidth;
    private int mImageHeight;
    private int mViewWidth;
    private int mViewHeight;
    private int mCenterX;
    private int mCenterY;

    public FixedScaleImageView(Context context)
    {
        super(context);
    }
    public FixedScaleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    private void init()
    {
        mRectSrc = new Rect();
        mRectDes = new Rect();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
    }
    
    private void calcRect()
    {
        mCenterX = mImageWidth / 2;
        mCenterY = mImageHeight / 2;
        
        // Every divisor here is an int, so mImageHeight, mViewHeight and h must be non-zero.
        float imageRatio = mImageWidth / mImageHeight;
        float surfaceRatio = mViewWidth / mViewHeight;
        
        int h, w;
        // Example: a 400x100 image in a 200x100 view gives ratios 4 and 2, so the width fills: w
        // is 200, h is 50, and the destination runs from 0,25 to 200,75. The source then becomes
        // 0,0 to 400,100.
        if(imageRatio < surfaceRatio)
        {
            h = mViewHeight;
            w = (int) (h * imageRatio);
        }else
        {
            w = mViewWidth;
            h = (int) (w / imageRatio);
        }
        mRectDes.left=(mViewWidth - w) / 2;
        mRectDes.top=(mViewHeight - h) / 2;
        mRectDes.right = mRectDes.left + w;
        mRectDes.bottom = mRectDes.top + h;
        
        float curImageRatio = w / h;
        if(curImageRatio > imageRatio)
        {
            h = mImageHeight;
            w = (int)(h*curImageRatio);
        }else
        {
            w = mImageWidth;
            h = (int)(w/curImageRatio);
        }
        
        mRectSrc.left=mCenterX - w / 2;
        mRectSrc.top=mCenterY - h / 2;
        mRectSrc.right = mRectSrc.left + w;
        mRectSrc.bottom = mRectSrc.top + h;
    }
}
