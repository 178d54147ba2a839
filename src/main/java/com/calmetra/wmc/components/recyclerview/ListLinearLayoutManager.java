package com.calmetra.wmc.components.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager implementation for ListRecyclerView
 */
class ListLinearLayoutManager extends LinearLayoutManager {

    /**
     * Recycler view
     */
    final ListRecyclerView listView;

    /**
     * Constructor
     * @param recyclerView RecyclerView
     * @param context The application's context
     * @param orientation Orientation
     * @param reverse Reverse layout
     */
    ListLinearLayoutManager(ListRecyclerView recyclerView, Context context, int orientation, boolean reverse) {
        // Built for TYPE_HORIZONTAL_LINEAR. It keeps the list view so fast scroll visibility is
        // refreshed after each layout.
        super(context, orientation, reverse);
        this.listView = recyclerView;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Super runs first so updateFastScroll reads positions from the finished layout.
        super.onLayoutChildren(recycler, state);
        listView.updateFastScroll();
    }
}
