/*
 * Gives a card fully rounded ends by recomputing its corner radius whenever its size changes. The
 * radius is half the height left after removing the view's top and bottom padding and, when a
 * background is set, the background drawable's own top and bottom padding.
 */
package com.calmetra.wmc.chats.quickshare.components;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * A CardView whose corner radius is half of its inner height (without padding), giving it fully rounded sides.
 */
//@formatter:off
public class RoundedSidesCardView extends CardView
//@formatter:on
{
    /**
     * Reused buffer that Drawable.getPadding fills; every constructor creates it so computeRadius
     * never sees null.
     */
    private Rect paddingRect;

    public RoundedSidesCardView(Context context)
    {
        super(context);
        initPaddingRect();
    }

    public RoundedSidesCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaddingRect();
    }

    public RoundedSidesCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaddingRect();
    }

    private int computeRadius(int height)
    {
        Drawable backgroundDrawable = getBackground();
        int inset;

        if (backgroundDrawable == null)
        {
            inset = getPaddingTop() + getPaddingBottom();
        }
        else
        {
            backgroundDrawable.getPadding(paddingRect);
            inset = getPaddingTop() + paddingRect.top + getPaddingBottom() + paddingRect.bottom;
        }

        // Example: height 60, view padding 4 and 4, background padding 2 and 2 gives (60 - 12) / 2
        // = 24; odd results truncate.
        return (height - inset) / 2;
    }

    private void initPaddingRect()
    {
        paddingRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Runs after each new size is assigned, so the radius follows every resize.
        setRadius(computeRadius(newHeight));
    }
}
