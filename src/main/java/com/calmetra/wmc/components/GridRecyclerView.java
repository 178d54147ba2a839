/*
 * Gives a RecyclerView its own GridLayoutManager, built once in the constructor with a column
 * count from android:numColumns, and exposes it so callers can set span sizes.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that lays its items out in a grid of android:numColumns columns (3 when not set).
 */
public class GridRecyclerView extends RecyclerView {
    private static final int DEFAULT_COLUMNS = 3;

    private final GridLayoutManager gridLayoutManager;

    public GridRecyclerView(Context context) {
        this(context, null);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int columns = DEFAULT_COLUMNS;
        // Views built in code pass null attrs and keep the default count.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
            // Values below 1 are raised to 1, as GridLayoutManager needs at least one span; a
            // missing attribute gives 3.
            columns = Math.max(1, a.getInt(0, DEFAULT_COLUMNS));
            a.recycle();
        }
        gridLayoutManager = new GridLayoutManager(context, columns);
        setLayoutManager(gridLayoutManager);
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    /**
     * Sets how many columns each item takes.
     */
    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // An item whose span equals the column count fills a whole row, e.g. a header of 3 in a
        // 3-column grid.
        gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
    }
}
