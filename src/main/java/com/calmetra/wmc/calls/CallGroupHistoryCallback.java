/*
 * Receives loaded call-group history and hands the newest entry of the first group to the manager
 * as its last history entry.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

class CallGroupHistoryCallback implements HistoryAPI.CallGroupCallback {

    final CallsManagerImpl manager;

    CallGroupHistoryCallback(CallsManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> entries) {
        // A null or empty list leaves the manager's last history entry unchanged, and groups after
        // index 0 are never read.
        if (entries != null && !entries.isEmpty()) {
            HistoryEntryCallGroup entry = entries.get(0);
            manager.updateLastHistoryEntry(entry.getLastEntry());
        }
    }
}
