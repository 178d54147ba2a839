/*
 * Forwards every chat message update event straight to ChatManager.handleMessageUpdated, without
 * filtering.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ChatAPI;

final class ChatMessageUpdatedListener implements ChatAPI.EventMessageUpdatedCallback {
    @Override
    public void onEventMessageUpdated(ChatMessage message) {
        ChatManager.handleMessageUpdated(message);
    }
}
