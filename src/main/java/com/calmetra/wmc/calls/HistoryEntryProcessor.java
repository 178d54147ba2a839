/*
 * Task that sorts a batch of history entries by timestamp and passes each call entry, in that
 * order, to the manager as its last history entry.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;

import java.util.Collections;
import java.util.List;

import unnamed.BaseRunnable;
import unnamed.EntryTimestampComparator;

class HistoryEntryProcessor extends BaseRunnable {

    final CallsManagerImpl manager;
    final List entries;

    HistoryEntryProcessor(CallsManagerImpl manager, List entries) {
        this.manager = manager;
        this.entries = entries;
    }

    @Override
    public void run() {
        // Sorting happens in place, so the caller's list is reordered, and the call entry that
        // sorts last is the final one passed to the manager.
        Collections.sort(entries, EntryTimestampComparator.INSTANCE);

        // Only entries of type 8 update the last history entry
        for (HistoryEntry newestEntry : (List<HistoryEntry>) entries) {
            if (newestEntry.getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_CALL) {
                continue;
            }
            manager.updateLastHistoryEntry(newestEntry);
        }
    }
}
