/*
 * Hands a first history page to the fragment's updateEntries, with false marking a fresh load
 * rather than a continuation.
 */
package com.calmetra.wmc.mediaexchange.ui;

import java.util.List;

import unnamed.BaseRunnable;

class LoadHistoryTask extends BaseRunnable {
    final MediaExchangeFragment fragment;
    final List entries;
    LoadHistoryTask(MediaExchangeFragment fragment, List entries) { this.fragment = fragment; this.entries = entries; }
    @Override
    public void run() { fragment.updateEntries(entries, false); }
}
