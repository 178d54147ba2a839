/*
 * Handles the pin-chat capability result by logging the URI and outcome, then on success queuing a
 * RefreshAdapterTask for the chat host through runWhenReady.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;

import unnamed.CapabilityCallback;
import unnamed.UiLog;

class PinChatStatusCallback implements CapabilityCallback {
    final ChatBaseFragment chatHost;

    PinChatStatusCallback(ChatBaseFragment chatHost) {
        this.chatHost = chatHost;
    }

    @Override
    public void onUriCapability(URI uri, boolean success) {
        UiLog.debug(chatHost.logTag, "setPinChatStatus | onOperationFinished | uri=" + uri + "| success=" + success);

        // A failed result stops after the log, so no refresh is queued.
        if (!success) {
            return;
        }

        chatHost.runWhenReady(new RefreshAdapterTask(this,chatHost));
    }
}
