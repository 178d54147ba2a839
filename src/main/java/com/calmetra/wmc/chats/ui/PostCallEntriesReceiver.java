/*
 * Takes the entries reloaded for a chat and, through runWhenReady, finds each entry's position in
 * the message adapter, stores the new entry on the item there and refreshes that row.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import unnamed.ChatItem;

/**
 * Applies the reloaded post-call entries to their items in the message list.
 */
class PostCallEntriesReceiver implements HistoryAPI.ChatLoadedCallback {

    final SingleChatFragment fragment;

    PostCallEntriesReceiver(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        fragment.runWhenReady(() -> {
            for (HistoryEntry entry : entries) {
                int position = fragment.messageAdapter.findPositionByEntry(entry);
                ChatItem item = fragment.messageAdapter.getItemAt(position);
                // An entry whose position yields no item is skipped, and the other entries are
                // still applied.
                if (item != null) {
                    item.setHistoryEntry(entry);
                    fragment.refreshItem(item, position);
                }
            }
        });
    }
}
