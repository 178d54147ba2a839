package com.calmetra.wmc.components.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom LayoutManager for ListRecyclerView
 */
class CustomListLayoutManager extends CustomLinearLayoutManager {

    /**
     * List recycler view
     */
    final ListRecyclerView listView;

    /**
     * Construtor
     * @param recyclerView List recycler view
     * @param context The application's context
     */
    CustomListLayoutManager(ListRecyclerView recyclerView, Context context) {
        // Used for TYPE_DEFAULT and any unknown layout type.
        super(context);
        this.listView = recyclerView;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Fast scroll is refreshed only after super has laid out the children.
        super.onLayoutChildren(recycler, state);
        listView.updateFastScroll();
    }
}
