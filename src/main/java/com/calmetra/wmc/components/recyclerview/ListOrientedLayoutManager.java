package com.calmetra.wmc.components.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

    /**
     * Custom LayoutManager for ListRecyclerView
     */
    class ListOrientedLayoutManager extends CustomLinearLayoutManager {

        /**
         * ListRecyclerView
         */
        final ListRecyclerView listView;

        /**
         * Constructor
         * @param recyclerView List recycler view
         * @param context The application's context
         * @param orientation Layout orientation
         * @param reverse Reverse state
         */
        ListOrientedLayoutManager(ListRecyclerView recyclerView, Context context, int orientation, boolean reverse) {
            // Built for TYPE_CUSTOM_HORIZONTAL_LINEAR. As a CustomLinearLayoutManager it also
            // receives height updates from onSizeChanged.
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
