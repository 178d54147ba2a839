/*
 * Applies one batch of history change events to the fragment's grid, or queues the batch when the
 * fragment is busy. While a history load or an earlier batch is still running, the three lists are
 * appended to the fragment's pending lists. Otherwise added, updated and deleted entries are
 * applied in that order, and then anything queued earlier is drained.
 */
package com.calmetra.wmc.mediaexchange.ui;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class EntriesChangedTask extends BaseRunnable {
    final MediaExchangeFragment fragment;
    final List entriesAdded;
    final List entriesUpdated;
    final List entriesDeleted;

    EntriesChangedTask(MediaExchangeFragment fragment, List entriesAdded, List entriesUpdated, List entriesDeleted) {
        this.fragment = fragment;
        this.entriesAdded = entriesAdded;
        this.entriesUpdated = entriesUpdated;
        this.entriesDeleted = entriesDeleted;
    }

    @Override
    public void run() {
        UiLog.debug(fragment.logTag, "onEventEntriesChanged | entriesAdded=" + entriesAdded.size() + " | entriesUpdated=" + entriesUpdated.size() + " | entriesDeleted=" + entriesDeleted.size());

        // Queued items are applied by processPendingEntries after the next batch that arrives
        // while the fragment is idle.
        if (fragment.mLoadingHistory || fragment.mProcessingEvents) {
            UiLog.debug(fragment.logTag, "onEventEntriesChanged | The history is loading, postponing events");
            fragment.mPendingAddedEntries.addAll(entriesAdded);
            fragment.mPendingUpdatedEntries.addAll(entriesUpdated);
            fragment.mPendingDeletedIds.addAll(entriesDeleted);
        } else {
            fragment.mProcessingEvents = true;
            fragment.processEntriesAdded(entriesAdded);
            fragment.processEntriesUpdated(entriesUpdated);
            fragment.processEntriesDeleted(entriesDeleted);
            fragment.processPendingEntries();
            fragment.mProcessingEvents = false;
        }
    }
}
