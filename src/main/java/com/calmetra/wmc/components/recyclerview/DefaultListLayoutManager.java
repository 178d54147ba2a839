package com.calmetra.wmc.components.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

    /**
     * Default LayoutManager for ListRecyclerView
     */
    class DefaultListLayoutManager extends LinearLayoutManager {

        /**
         * List recycler view instance
         */
        final ListRecyclerView listView;

        /**
         * Constructor
         *
         * @param recyclerView Recycler view
         * @param context The application's context
         */
        DefaultListLayoutManager(final ListRecyclerView recyclerView, final Context context) {
            // Uses the LinearLayoutManager default vertical orientation. Built for TYPE_LINEAR,
            // which is also used when no attributes are given.
            super(context);
            this.listView = recyclerView;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Super runs first so updateFastScroll reads positions from the finished layout.
            super.onLayoutChildren(recycler, state);
            listView.updateFastScroll();
        }
    }
