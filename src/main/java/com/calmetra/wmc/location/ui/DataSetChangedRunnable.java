/*
 * Runnable that calls the adapter's safeNotifyDataSetChanged when run; LocationEntryAdapter posts
 * it to the main looper after bulk list changes.
 */
package com.calmetra.wmc.location.ui;

class DataSetChangedRunnable implements Runnable {
    final LocationEntryAdapter adapter;

    /**
     * Constructor.
     *
     * @param adapter The location entry adapter.
     */
    DataSetChangedRunnable(LocationEntryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.safeNotifyDataSetChanged();
    }
}
