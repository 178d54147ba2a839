/*
 * Applies one batch of history events, split into added entries, updated entries and deleted ids,
 * to a chat fragment from its handler. While the fragment's isLoadingHistory flag is set, the
 * three lists are only appended to the fragment's matching pending lists and nothing is applied.
 * Otherwise the batch is processed straight away through ChatBaseFragment's static helpers.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.UiLog;

class EventEntriesChangedTask extends FragmentSafeRunnable {
    private final ChatBaseFragment owner;
    private final List entriesAdded;
    private final List entriesUpdated;
    private final List entriesDeleted;

    EventEntriesChangedTask(ChatBaseFragment chatBaseFragment, BaseFragment fragment, List added,
                            List updated, List deletedIds) {
        super(fragment);
        owner = chatBaseFragment;
        this.entriesAdded = added;
        this.entriesUpdated = updated;
        this.entriesDeleted = deletedIds;
    }

    @Override
    public void runOnFragment() {
        if (owner.isLoadingHistory) {
            UiLog.debug(owner.logTag, "onEventEntriesChanged | The history is loading; postponing events");
            owner.pendingAddedEntries.addAll(entriesAdded);
            owner.pendingUpdatedEntries.addAll(entriesUpdated);
            owner.pendingDeletedIds.addAll(entriesDeleted);
        } else {
            UiLog.debug(owner.logTag,
                    "onEventEntriesChanged | entriesAdded=" + entriesAdded.size()
                            + " | entriesUpdated=" + entriesUpdated.size()
                            + " | entriesDeleted=" + entriesDeleted.size());

            // Additions are applied first, then updates, then deletions. The history offset data
            // is logged only after all three have run.
            ChatBaseFragment.processAddedEntries(owner, entriesAdded);
            ChatBaseFragment.processUpdatedEntries(owner, entriesUpdated);
            ChatBaseFragment.processDeletedEntries(owner, entriesDeleted);

            UiLog.trace(owner.logTag, "onEventEntriesChanged | mHistoryOffsetData="
                    + owner.historyOffsetData);
        }
    }
}
