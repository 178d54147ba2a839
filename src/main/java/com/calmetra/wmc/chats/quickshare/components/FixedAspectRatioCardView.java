/*
 * Measures a card so it fits inside the size its parent offers while keeping the width-to-height
 * ratio of the first layout params it is given. setLayoutParams records that reference size once.
 * onMeasure then scales down to the spec width, or else to the spec height, or passes the spec
 * sizes through, and always hands exact specs to CardView.
 */
package com.calmetra.wmc.chats.quickshare.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

//@formatter:off
/**
 * CardView that shrinks itself to fit the measure spec while keeping the aspect ratio of its first layout params.
 */
public class FixedAspectRatioCardView extends CardView
//@formatter:on
{
    /**
     * Both stay -1 until setLayoutParams records them; spec sizes are never negative, so while
     * unset both size checks fail and the spec sizes are used unchanged.
     */
    private int referenceWidth = -1;
    private int referenceHeight = -1;

    public FixedAspectRatioCardView(Context context)
    {
        super(context);
    }

    public FixedAspectRatioCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FixedAspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        int calculatedWidth;
        int calculatedHeight;

        // Width is checked first. Example: reference 200x100, spec 150x400 gives width 150 and
        // height 150*100/200 = 75, with integer division truncating.
        if (specWidth < referenceWidth)
        {
            calculatedWidth = specWidth;
            calculatedHeight = (specWidth * referenceHeight) / referenceWidth;
        }
        else if (specHeight < referenceHeight)
        {
            // Example: reference 200x100, spec 300x50 gives width 50*200/100 = 100 and height 50.
            calculatedWidth = (specHeight * referenceWidth) / referenceHeight;
            calculatedHeight = specHeight;
        }
        else
        {
            calculatedWidth = specWidth;
            calculatedHeight = specHeight;
        }

        // EXACTLY makes CardView take the computed size whatever mode the parent's spec used.
        int measuredWidthSpecs = MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY);

        int measuredHeightSpecs = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY);

        super.onMeasure(measuredWidthSpecs, measuredHeightSpecs);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);

        // Keep the first layout dimensions as the reference aspect ratio
        if (referenceWidth == -1 || referenceHeight == -1)
        {
            // A MATCH_PARENT value is -1, the same as the unset marker, so such a dimension is
            // recorded again on the next call.
            referenceWidth = params.width;
            referenceHeight = params.height;
        }
    }
}
