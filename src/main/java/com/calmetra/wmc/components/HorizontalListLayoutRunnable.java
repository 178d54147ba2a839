/*
 * Runnable that requests a new layout of the list view, so the request can be posted to run later.
 */
package com.calmetra.wmc.components;

/**
 * Simple layout runnable
 */
class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
