/*
 * Wraps a list adapter's data-changed notification in a Runnable, so running it asks the views
 * bound to that adapter to rebind their rows.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * This runnable performs list view refresh
 */
class AdapterRefreshRunnable implements Runnable {

    final SettingsInitializer outer;
    final BaseAdapter adapter;

    AdapterRefreshRunnable(SettingsInitializer outer, BaseAdapter adapter) {
        this.outer = outer;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
