/*
 * Finishes a chat deletion for the chat list fragment. The selected items are keyed by UiUri, each
 * with a HistoryID value. On success, each item's chat is removed from the list, its id is queued
 * in pendingDeletedIds and it is dropped from knownChats. Whether or not the delete succeeded,
 * every item leaves deletingChats. The deleting flag is then cleared and a ChatListRefreshAllTask
 * is posted to apply the queued ids and refresh the views.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Map;
import java.util.Set;

import unnamed.UiLog;
import unnamed.UiUri;

class DeleteHistoryResultCallback implements HistoryAPI.DeleteHistoryCallback {
    final ChatListFragment fragment;
    private final Map selectedItems;

    DeleteHistoryResultCallback(ChatListFragment fragment, Map selectedItems) {
        this.fragment = fragment;
        this.selectedItems = selectedItems;
    }

    @Override
    public void onDeleteHistory(boolean success) {
        UiLog.debug(fragment.logTag, "deleteChat | onDeleteHistory | success=" + success);

        // Remove from deleting lists
        for (Map.Entry entry : (Set<Map.Entry>) selectedItems.entrySet()) {
            if (success) {
                fragment.removeChat(((UiUri) entry.getKey()).getUri());
                fragment.pendingDeletedIds.add((HistoryID) entry.getValue());
                fragment.knownChats.remove(entry.getKey());
            }
            fragment.deletingChats.remove(entry.getKey());
        }

        fragment.isDeleting.set(false);
        fragment.postToHandler(new ChatListRefreshAllTask(this, fragment));
    }
}
