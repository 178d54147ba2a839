package com.calmetra.wmc.components.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.StoreFontTextViewStyleable;

/**
 * A component that forces itself to size match to a specified edge.
 * 
 */
public class SquareFrameLayout extends FrameLayout {

    private int sizeOffset;
    private boolean matchSquare;

    public SquareFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor no attributes are read, so the fields keep their defaults of 0 and
        // false.
        if (isInEditMode()) {
            return;
        }

        // Try to load view attributes if they were provided.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.SquareFrameLayout, defStyle, 0);

            // Index 0 is the offset in pixels and index 1 the flag.
            sizeOffset = a.getDimensionPixelSize(0, 0);
            matchSquare = a.getBoolean(1, false);

            a.recycle();
        } else {
            sizeOffset = 0;
            matchSquare = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Edge fitting applies only when matchSquare is false and the height is bounded. When it
        // is true, when the height is unspecified, or when neither edge branch applies (e.g. 500
        // wide, 600 high, offset 20), both sides take the width spec.
        if (!matchSquare && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            int leftMargin = 0;
            int topMargin = 0;
            int rightMargin = 0;
            int bottomMargin = 0;

            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams mlp = (MarginLayoutParams) lp;
                leftMargin = mlp.leftMargin;
                rightMargin = mlp.rightMargin;
                topMargin = mlp.topMargin;
                bottomMargin = mlp.bottomMargin;
            }

            // The sizes of the specs are compared. E.g. 700 wide, 600 high, offset 20: 700 > 580,
            // so both sides become 580 minus the vertical margins, in the height's mode.
            int heightOffset = height - sizeOffset;
            int widthOffset = width + sizeOffset;

            // Fit square to the smallest edge (height or width)
            if (width > heightOffset) {
                // Height fits better
                height = heightOffset - topMargin - bottomMargin;
                height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
                super.onMeasure(height, height);
                return;
            } else if (widthOffset > height) {
                // Width fits better
                width -= Math.abs(height - widthOffset);
                // Margins come off after the offset difference. E.g. 500 wide, 510 high, offset
                // 20: 520 > 510, so the width becomes 490 before margins.
                width -= leftMargin + rightMargin;
                width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
                super.onMeasure(width, width);
                return;
            }

        }

        // Otherwise measure the square by the width
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }
}
