/*
 * Routes each newly added chat message: if ChatManager.resendFailedAsSmsOip returns true nothing
 * more happens, otherwise handleNewChatMessage processes it.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ChatAPI;

final class ChatMessageAddedListener implements ChatAPI.EventMessageAddedCallback {
    @Override
    public void onEventMessageAdded(ChatMessage message) {
        if (!ChatManager.resendFailedAsSmsOip(message)) {
            ChatManager.handleNewChatMessage(message);
        }
    }
}
