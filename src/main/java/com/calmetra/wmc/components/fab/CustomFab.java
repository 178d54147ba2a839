/*
 * Floating action button that records its own pixel size and top margin, which CustomFabContainer
 * uses to compute how far to move option buttons. Size starts from the size enum (normal or mini
 * dimension) and is replaced by a CustomFab dimension attribute when one is declared. If it is
 * still unknown, it falls back to the measured height on the first onSizeChanged, which also
 * captures the margin from the layout params.
 */
package com.calmetra.wmc.components.fab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galsavik.join.R;

import unnamed.StoreFontTextViewStyleable;

public class CustomFab extends FloatingActionButton {
    /**
     * Pixel size reported through getSize; 0 or -1 means not yet known.
     */
    private int size;
    /**
     * Top margin in pixels taken from the layout params; it stays -1 until the first
     * onSizeChanged.
     */
    private int margin;

    public CustomFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs, defStyleAttr);
    }

    public CustomFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs, 0);
    }

    public CustomFab(Context context) {
        super(context);
        readStyleAttributes(context, null, 0);
    }

    @SuppressLint({"PrivateResource", "CustomViewStyleable"})
    private void readStyleAttributes(Context c, AttributeSet attrs, int defStyle) {
        TypedArray a = c.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.FloatingActionButton, defStyle,
            R.style.Widget_Design_FloatingActionButton);
        // Index 5 of the styleable holds the size enum. A value of 0 selects the normal dimension
        // and 1 the mini one; any other value leaves size at 0 for onSizeChanged to fill.
        int size = a.getInt(5, 0);
        a.recycle();
        switch (size) {
            case 0:
                this.size = getResources().getDimensionPixelSize(R.dimen.design_fab_size_normal);
                break;
            case 1:
                this.size = getResources().getDimensionPixelSize(R.dimen.design_fab_size_mini);
                break;
        }

        // The margin is read from the layout params once the size is known
        margin = -1;

        a = c.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.CustomFab, defStyle,
                R.style.Widget_Design_FloatingActionButton);
        // -1 marks an absent attribute, so only a declared dimension replaces the enum size.
        int realSize = (int) a.getDimension(0, -1);
        a.recycle();
        if (realSize != -1) {
            this.size = realSize;
        }
    }

    public int getMargin() {
        return margin;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The parent must supply MarginLayoutParams for this cast. The top margin is taken only
        // once and kept afterwards.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (margin == -1) {
            margin = lp.topMargin;
        }

        // A still unknown size falls back to the measured height; for example, h = 168 gives size
        // 168.
        if (size == -1 || size == 0) {
            size = h;
        }
    }

}
