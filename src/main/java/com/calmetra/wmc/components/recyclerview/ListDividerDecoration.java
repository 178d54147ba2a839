/*
 * Draws a theme-supplied divider under every child currently laid out in the list, across the
 * parent's width inside its left and right padding.
 */
package com.calmetra.wmc.components.recyclerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Drawable divider
     */
    private Drawable divider;

    /**
     * Constructor
     */
    public ListDividerDecoration() {
        // The drawable is resolved once here and reused for every draw pass.
        divider = CompatibilityUtils.getDrawableCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.listDivider));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A divider with no intrinsic height would cover zero pixels, so drawing is skipped
        // entirely.
        if (divider.getIntrinsicHeight() == 0) {
            return;
        }

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin; e.g. a child bottom at 120 with
            // margin 4 and a 2-pixel divider gets bounds from 124 to 126.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
