package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatListEntryBase;
import unnamed.ChatListEntryFactory;

/**
 * Receives the chat list for a search: the chats whose peer or participants match the query go in
 * front of the full-text results, then the search request is counted as done.
 */
class ChatListFilterCallback implements HistoryAPI.ChatListLoadedCallback {

    final ChatListFragment fragment;
    final String query;
    final List<ChatListEntryBase> results;

    ChatListFilterCallback(ChatListFragment fragment, String query, List<ChatListEntryBase> results) {
        this.fragment = fragment;
        this.query = query;
        this.results = results;
    }

    @Override
    public void onChatListLoaded(List<HistoryChatListEntry> entries) {
        final List<ChatListEntryBase> matched = new ArrayList<>();
        for (HistoryChatListEntry entry : entries) {
            if (fragment.matchesChatListEntry(entry, query)) {
                ChatListEntryBase item = ChatListEntryFactory.buildBaseEntry(entry, fragment);
                if (item != null) {
                    matched.add(item);
                }
            }
        }
        fragment.runWhenReady(() -> {
            results.addAll(0, matched);
            fragment.onFtsLoadCompleted(results);
        });
    }
}
