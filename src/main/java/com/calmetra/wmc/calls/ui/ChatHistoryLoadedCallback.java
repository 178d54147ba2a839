/*
 * Turns a loaded chat history into call detail entries for the call details fragment: only call
 * entries and call anchor begin/end entries are kept, each is converted through the factory, and
 * the list is passed to the fragment as a task to apply later.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallDetailEntry;
import unnamed.HistoryEntryFactory;

class ChatHistoryLoadedCallback implements HistoryAPI.ChatLoadedCallback {

    final CallDetailsFragment fragment;

    ChatHistoryLoadedCallback(CallDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        // If the fragment is not usable, nothing runs, including cancelling the call notification.
        if (!fragment.isFragmentUsable()) {
            return;
        }

        fragment.cancelCallNotification();

        List<CallDetailEntry> details = new ArrayList<>();
        for (HistoryEntry entry : entries) {
            int type = entry.getHistoryId().getEntryType();
            if (type == HistoryDefinitions.HISTORY_ENTRY_CALL
                    || type == HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_BEGIN
                    || type == HistoryDefinitions.HISTORY_ENTRY_CALL_ANCHOR_END) {

                // The cast assumes every matching entry is HistoryEntryData; null results from the
                // factory are dropped.
                CallDetailEntry detail = HistoryEntryFactory.create((HistoryEntryData) entry,
                        fragment);
                if (detail != null) {
                    details.add(detail);
                }
            }
        }

        // An empty list is still passed on when no entry matches.
        fragment.runWhenReady(new ApplyCallHistoryTask(this, fragment, details));
    }
}
