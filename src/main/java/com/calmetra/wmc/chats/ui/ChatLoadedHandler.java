package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Collections;
import java.util.List;

/**
 * Passes the entries of a loaded chat to the fragment as updated entries.
 */
class ChatLoadedHandler implements HistoryAPI.ChatLoadedCallback {

    final SingleChatFragment fragment;

    ChatLoadedHandler(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        // A null list is ignored.
        if (entries == null) {
            return;
        }
        // All loaded entries are reported as updated, with empty added and deleted lists.
        fragment.onEventEntriesChanged(Collections.emptyList(), entries, Collections.emptyList());
    }
}
