/*
 * Image view that scales its drawable to cover the whole view while keeping the image's
 * bottom-left corner visible. It crops from the top or right as needed. The scale type is forced
 * to MATRIX, and onMeasure records the content size inside the padding. setFrame then builds the
 * matrix from that size and the drawable's intrinsic size on each frame change.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomCropImage extends ImageView
{
    private RectF viewRect;
    private RectF imageRect;
    private int imageWidth;
    private int imageHeight;

    private int viewWidth;
    private int viewHeight;

    public BottomCropImage(Context context)
    {
        super(context);
        init();
    }

    public BottomCropImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public BottomCropImage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        this.viewRect = new RectF();
        this.imageRect = new RectF();
        Drawable drawable = getDrawable();
        // -1 marks a missing size, and setFrame leaves the matrix alone while either size is -1.
        this.imageWidth = drawable != null ? drawable.getIntrinsicWidth() : -1;
        this.imageHeight = drawable != null ? drawable.getIntrinsicHeight() : -1;
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        this.viewHeight = this.getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b)
    {
        if (this.imageWidth != -1 && this.imageHeight != -1)
        {
            Matrix matrix = getImageMatrix();

            // Chooses the scale that covers the view. For a 400x300 image in a 200x200 view, 80000
            // > 60000, so scale = 200/300, which fits the height and crops the width.
            float scale = (this.imageWidth * this.viewHeight > this.imageHeight * this.viewWidth) ? (float) this.viewHeight / this.imageHeight : (float) this.viewWidth
                    / this.imageWidth;

            // The source rect is the view size in image pixels, anchored at the image's
            // bottom-left. In the example it is 0,0 to 300,300, so the rightmost 100 image columns
            // are cut.
            this.imageRect.set(0, this.imageHeight - this.viewHeight / scale, this.viewWidth / scale, this.imageHeight);
            this.viewRect.set(0, 0, this.viewWidth, this.viewHeight);

            matrix.setRectToRect(this.imageRect, this.viewRect, Matrix.ScaleToFit.FILL);
            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);

        // A null drawable keeps the previous sizes, and the matrix is still computed from them.
        if (drawable != null)
        {
            this.imageWidth = drawable.getIntrinsicWidth();
            this.imageHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType)
    {
        // Ignores the requested type so the custom matrix keeps applying.
        super.setScaleType(ScaleType.MATRIX);
    }
}
