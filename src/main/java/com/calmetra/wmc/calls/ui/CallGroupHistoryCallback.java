/*
 * Receives loaded call-group history and always schedules a reload of the details fragment, except
 * when the group has no entries. Unless that fragment was grouped from a chat, it first checks the
 * group's entry IDs against its own history IDs and adopts the group's IDs when they overlap.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.List;

class CallGroupHistoryCallback implements HistoryAPI.CallGroupCallback {

    final CallDetailsFragment fragment;

    CallGroupHistoryCallback(CallDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> entries) {
        // An empty result still triggers a reload, which then runs with the fragment's current
        // IDs.
        if (entries.isEmpty()) {
            fragment.scheduleReload();
            return;
        }

        // Check if this is the right group!
        HistoryEntryCallGroup entryGroup = entries.get(0);
        List<HistoryID> entryIds = entryGroup.getGroupEntries();
        // A group with no entries returns without scheduling any reload.
        if (entryIds.isEmpty()) {
            return;
        }

        if (!fragment.groupedFromChat) {
            boolean positiveMatch = false;
            // One shared ID is enough to count this as the fragment's group; for example, current
            // IDs {a} and group {a, b} become {a, b}.
            for (HistoryID entryId : entryIds) {
                if (fragment.historyIds.contains(entryId)) {
                    positiveMatch = true;
                    break;
                }
            }

            if (positiveMatch) {
                // Because a new ArrayList is stored, later changes to the fragment's list do not
                // alter the group's list.
                fragment.historyIds = new ArrayList<>(entryIds);
            }
        }

        fragment.scheduleReload();
    }
}
