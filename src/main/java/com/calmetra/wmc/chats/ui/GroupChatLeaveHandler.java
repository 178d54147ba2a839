/*
 * Callback for one group in a batched leave of selected group chats. It shares the fragment's
 * pending counter and the batch's collected entries with the other callbacks of the same batch.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.api.GroupChatAPI;

import java.util.Map;

import unnamed.UiLog;
import unnamed.UiUri;

class GroupChatLeaveHandler implements GroupChatAPI.GroupChatLeaveCallback {
    final GroupLeaveBatch batch;
    final Map.Entry entry;

    GroupChatLeaveHandler(GroupLeaveBatch batch, Map.Entry entry) {

        this.batch = batch;
        this.entry = entry;
    }

    @Override
    public void onGroupChatLeft(boolean success) {
        UiLog.debug(batch.fragment.logTag, "deleteSelectedUris | onGroupChatLeft | success=" + success);
        // Every reply decrements the pending count, whether it succeeded or not. Only the reply
        // that brings the count to zero removes the collected entries; with a count of 3, removal
        // happens on the third reply.
        batch.fragment.selectedEntryIds--;

        if (success) {
            UiUri userUri = (UiUri) entry.getKey();
            batch.leftEntries.put(userUri, entry.getValue());
            batch.leftIds.add(userUri.getUri());
        }

        if (batch.fragment.selectedEntryIds == 0) {
            // remove left entries
            batch.fragment.removeLeftEntries(batch.leftEntries, batch.leftIds);
        }
    }
}
