package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.UiLog;

/**
 * Processes a batch of history entry events on the UI thread. While history is loading, entries
 * are being deleted, or the previous event arrived less than 350 ms ago, the entries are queued in
 * the fragment's pending lists; in the last case a delayed refresh is also scheduled, batching
 * rapid bursts into one UI pass.
 */
class EventEntriesChangedRunnable extends FragmentSafeRunnable {

    final ChatListFragment fragment;
    final long timeSinceLastEvent;
    final List addedEntries;
    final List updatedEntries;
    final List deletedEntries;

    EventEntriesChangedRunnable(ChatListFragment fragment, BaseFragment target,
            long timeSinceLastEvent, List addedEntries, List updatedEntries, List deletedEntries) {
        super(target);
        this.fragment = fragment;
        this.timeSinceLastEvent = timeSinceLastEvent;
        this.addedEntries = addedEntries;
        this.updatedEntries = updatedEntries;
        this.deletedEntries = deletedEntries;
    }

    @Override
    public void runOnFragment() {
        // Example: an event 200 ms after the last is queued and schedules a refresh; one 400 ms
        // after the last is processed at once, unless loading or deleting.
        if (fragment.isLoadingHistory || timeSinceLastEvent < 350L ||
                fragment.isDeleting.get()) {
            UiLog.debug(fragment.logTag, "onEventEntriesChanged | doRun | Postponing events" +
                    " | mLoadingHistory=" + fragment.isLoadingHistory +
                    " | timeSinceLastMessage=" + timeSinceLastEvent +
                    " | mDeletingChatEntries=" + fragment.isDeleting);
            fragment.pendingAddedEntries.addAll(addedEntries);
            fragment.pendingUpdatedEntries.addAll(updatedEntries);
            fragment.pendingDeletedIds.addAll(deletedEntries);
            // Only the burst case schedules a delayed refresh; entries held for loading or
            // deletion wait for processPendingHistoryEntries on a later pass.
            if (timeSinceLastEvent < 350L) {
                fragment.scheduleDelayedRefresh();
            }
            return;
        }
        // A processing pass cancels any delayed refresh, because the pending entries are flushed
        // below.
        fragment.cancelDelayedRefresh();
        // Deletions go before additions and updates. Entries queued earlier are processed after
        // this batch.
        fragment.processHistoryEntriesDeleted(deletedEntries);
        fragment.processHistoryEntriesAdded(addedEntries);
        fragment.processHistoryEntriesUpdated(updatedEntries);
        fragment.processPendingHistoryEntries();
        fragment.updateEmptyView();
        fragment.updateSelectAllItem();
        fragment.updateToolbarMenu();
    }
}
