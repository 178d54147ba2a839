/*
 * Notifies one ActionCallback whenever a scroll leaves the view at or past the bottom of its
 * content.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that tells its listener when it is scrolled to the end of its content.
 */
public class CustomScrollView extends ScrollView {
    private ActionCallback scrollViewListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ActionCallback listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(getChildCount() - 1);
        // The end is reached when the last child's bottom is no lower than the visible bottom;
        // e.g. bottom 2000, height 800, scrollY 1200 gives 0 and fires, and each later scroll
        // change that still ends there fires again.
        if (scrollViewListener != null && content != null && content.getBottom() - (getHeight() + getScrollY()) <= 0) {
            scrollViewListener.onAction();
        }
    }
}
