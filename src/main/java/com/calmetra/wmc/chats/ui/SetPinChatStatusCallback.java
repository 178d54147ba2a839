/*
 * Receives the result of a pin-status change for a single chat, logs it, and on success posts a
 * PinnedChatsRefreshTask to the fragment's handler.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;

import unnamed.CapabilityCallback;
import unnamed.UiLog;

class SetPinChatStatusCallback implements CapabilityCallback {

        final SingleChatFragment owner;

        SetPinChatStatusCallback(SingleChatFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onUriCapability(URI uri, boolean started)
        {
            UiLog.debug(owner.logTag, "setPinChatStatus | onOperationFinished | uri=" + uri + "| success=" + started);
            // On failure nothing is posted, so the menu keeps its current pin state.
            if (!started)
            {
                return;
            }
            // Posted rather than run inline so the menu update happens through the fragment
            // handler.
            owner.postToHandler(new PinnedChatsRefreshTask(this, owner));
        }
}
