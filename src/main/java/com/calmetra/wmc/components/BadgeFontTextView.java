/*
 * Text view for badges that is never measured narrower than it is tall. Short text, such as a
 * single digit, therefore gets a square box.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.util.AttributeSet;

import com.calmetra.wmc.components.font.FontTextView;

public class BadgeFontTextView extends FontTextView
{
    public BadgeFontTextView(Context context)
    {
        super(context);
    }

    public BadgeFontTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BadgeFontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // This check only ever widens the view: 20×30 becomes 30×30, while 40×30 keeps its
        // measured size.
        if (w < h)
        {
            setMeasuredDimension(h, h);
        }
    }
}
