/*
 * Refreshes one chat item and removes it from the handler's pending items.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.ChatItem;

class RemoveRequestRunnable implements Runnable {

    final ChatItem item;
    final ChatAdapter.ChatAdapterHandler handler;

    RemoveRequestRunnable(ChatAdapter.ChatAdapterHandler chatAdapterHandler, ChatItem chatItem) {
        handler = chatAdapterHandler;
        item = chatItem;
    }

    @Override
    public void run() {
        // Nothing to do when there are no pending requests
        if (handler.pendingItems.isEmpty()) {
            return;
        }

        // With a non-empty pending list the item is refreshed even when it is not in the list, and
        // the removal then has no effect.
        item.refresh();
        handler.pendingItems.remove(item);
    }
}
