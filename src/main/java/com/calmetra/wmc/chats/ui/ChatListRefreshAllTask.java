/*
 * Runs on the chat list fragment after a history deletion finishes. It first applies the pending
 * history entries, including ids the deletion callback just queued. Only then does it refresh the
 * empty view, select-all item and toolbar menu, so they reflect the updated list.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatListRefreshAllTask extends FragmentSafeRunnable {
    private final DeleteHistoryResultCallback owner;

    ChatListRefreshAllTask(DeleteHistoryResultCallback callback, BaseFragment fragment) {
        super(fragment);
        this.owner = callback;
    }

    @Override
    public void runOnFragment() {
        owner.fragment.processPendingHistoryEntries();
        owner.fragment.updateEmptyView();
        owner.fragment.updateSelectAllItem();
        owner.fragment.updateToolbarMenu();
    }
}
