package com.calmetra.wmc.components.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager of the app's lists: it lays out one extra screen of items beyond the
 * visible ones, so that they are ready before the user scrolls to them.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private int viewWidth;
    private int viewHeight;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Told by the list when its size changes.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return getOrientation() == HORIZONTAL ? viewWidth : viewHeight;
    }
}
