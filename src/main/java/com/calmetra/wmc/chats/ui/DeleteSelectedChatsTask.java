/*
 * Deletes the chats in selectedUris. It marks the fragment as deleting and records each chat in
 * the fragment's deletingChats map. It then sorts the chats into the SMS/MMS map and the
 * other-conversations map, both passed in by the caller, and sends one delete request per
 * non-empty group. Each request gets its own DeleteHistoryResultCallback over the map it covers.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.UiLog;
import unnamed.UiUri;

/**
 * Deletes the selected chats in the background: SMS/MMS threads by their history ids, the other
 * conversations by their URIs. DeleteHistoryResultCallback removes them from the list.
 */
class DeleteSelectedChatsTask implements Runnable {

    final ChatListFragment fragment;
    final Map<UiUri, HistoryID> selectedUris;
    final Map<UiUri, HistoryID> smsConversations;
    final Map<UiUri, HistoryID> conversations;
    final List<URI> conversationUris;

    DeleteSelectedChatsTask(ChatListFragment fragment, Map<UiUri, HistoryID> selectedUris,
            Map<UiUri, HistoryID> smsConversations, Map<UiUri, HistoryID> conversations,
            List<URI> conversationUris) {
        this.fragment = fragment;
        this.selectedUris = selectedUris;
        this.smsConversations = smsConversations;
        this.conversations = conversations;
        this.conversationUris = conversationUris;
    }

    @Override
    public void run() {
        // Without the history API nothing is marked or recorded, so the fragment's deleting state
        // and deletingChats stay as they were.
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (historyApi == null) {
            UiLog.warnMessage(fragment.logTag, "deleteSelectedUris | history API unavailable");
            return;
        }
        fragment.isDeleting.set(true);
        // Example: three selected chats, one of them an SMS thread, end with two entries in
        // conversations and their URIs in conversationUris, and one entry in smsConversations.
        for (Map.Entry<UiUri, HistoryID> entry : selectedUris.entrySet()) {
            fragment.deletingChats.put(entry.getKey(), entry.getValue());
            URI uri = entry.getKey().getUri();
            if (TechUtils.isSmsOrMmsUri(uri)) {
                smsConversations.put(entry.getKey(), entry.getValue());
            } else {
                conversations.put(entry.getKey(), entry.getValue());
                conversationUris.add(uri);
            }
        }
        // Other conversations are deleted by URI and SMS/MMS threads by their history ids; a group
        // with no chats sends no request.
        if (!conversations.isEmpty()) {
            historyApi.deleteConversations(new DeleteHistoryResultCallback(fragment, conversations), conversationUris);
        }
        if (!smsConversations.isEmpty()) {
            historyApi.deleteEntries(new DeleteHistoryResultCallback(fragment, smsConversations),
                    new ArrayList<>(smsConversations.values()));
        }
    }
}
