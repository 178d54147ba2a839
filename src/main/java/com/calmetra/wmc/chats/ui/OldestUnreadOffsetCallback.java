/*
 * Receives the offset of the oldest unread entry. It passes that offset, together with the task's
 * stored index, to loadHistoryPage on the task's owner.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.api.HistoryAPI;

import unnamed.UiLog;

/**
 * Holds the retrieving task so both its index and its owner are reachable when the offset arrives.
 */
class OldestUnreadOffsetCallback implements HistoryAPI.EntryOffsetCallback {

    final RetrieveOldestUnreadTask owner;

    OldestUnreadOffsetCallback(RetrieveOldestUnreadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onEntryOffset(int index) {
        UiLog.debug("ChatHistoryController", "retrieveOldestUnreadEntryAndLoadHistory | onEntryOffset | offset=" +
                index);
        owner.owner.loadHistoryPage(owner.index, index);
    }
}
