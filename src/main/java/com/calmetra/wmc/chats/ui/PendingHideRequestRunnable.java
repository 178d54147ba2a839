/*
 * Toggles the highlight on the ChatAdapter reached through the handler's reference.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.UiLog;

class PendingHideRequestRunnable implements Runnable {

    final ChatAdapter.ChatAdapterHandler handler;

    PendingHideRequestRunnable(ChatAdapter.ChatAdapterHandler chatAdapterHandler) {
        handler = chatAdapterHandler;
    }

    @Override
    public void run() {
        ChatAdapter adapter = handler.adapterRef.get();
        // When the reference yields null, the run only logs a warning and does nothing else.
        if (adapter == null) {
            UiLog.warnMessage("ChatAdapter", "PendingHideRequestsHandler | run | Chat adapter reference is null");
            return;
        }
        adapter.toggleHighlight();
    }
}
