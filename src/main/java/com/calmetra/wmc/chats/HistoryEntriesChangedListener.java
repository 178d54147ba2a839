/*
 * Watches history changes and passes each newly added one-to-one chat message to
 * ChatManager.resendFailedAsSmsOip. Changed entries and the history id list are not used.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

final class HistoryEntriesChangedListener implements HistoryAPI.EventEntriesChangedCallback {
    @Override
    public void onEventEntriesChanged(List<HistoryEntry> addedEntries,
                                      List<HistoryEntry> changedEntries,
                                      List<HistoryID> historyIds) {
        // Only the added entries are scanned; an entry qualifies only if it is a chat entry and
        // not a group chat.
        for (final HistoryEntry entry : addedEntries) {
            // Only one-to-one chat message entries (entry type 1, not group chat)
            if (entry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CHAT &&
                    !entry.isGC()) {
                // The cast assumes that a qualifying entry is a HistoryEntryData carrying a
                // ChatMessage; anything else would throw ClassCastException.
                ChatManager.resendFailedAsSmsOip((ChatMessage) ((HistoryEntryData) entry).getData());
            }
        }
    }
}
