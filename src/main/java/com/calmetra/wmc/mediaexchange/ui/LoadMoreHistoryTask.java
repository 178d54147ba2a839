/*
 * Hands a further history page to the fragment's updateEntries, with true marking it as a
 * continuation of the current load.
 */
package com.calmetra.wmc.mediaexchange.ui;

import java.util.List;

import unnamed.BaseRunnable;

class LoadMoreHistoryTask extends BaseRunnable {
    final MediaExchangeFragment fragment;
    final List entries;
    LoadMoreHistoryTask(MediaExchangeFragment fragment, List entries) { this.fragment = fragment; this.entries = entries; }
    @Override
    public void run() { fragment.updateEntries(entries, true); }
}
