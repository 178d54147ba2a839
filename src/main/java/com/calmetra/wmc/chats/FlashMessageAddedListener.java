/*
 * Passes each added flash message to ChatManager.notifyNewMessage, without the
 * resendFailedAsSmsOip check that ordinary chat messages go through.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.FlashMessageAPI;

final class FlashMessageAddedListener implements FlashMessageAPI.EventMessageAddedCallback {
    @Override
    public void onEventMessageAdded(ChatMessage message) {
        ChatManager.notifyNewMessage(message);
    }
}
