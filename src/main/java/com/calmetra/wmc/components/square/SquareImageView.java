/*
 * Makes an ImageView square by measuring it with the width spec in both directions, so its height
 * follows whatever width the parent allows.
 */
package com.calmetra.wmc.components.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A component that forces itself to size match by the width.
 * 
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is dropped, so the parent's height limit plays no part in the result.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
