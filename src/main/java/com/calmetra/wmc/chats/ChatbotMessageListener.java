/*
 * Logs each incoming chatbot message from the conversation API as a debug string, then hands it to
 * ChatManager.handleChatbotMessage.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

final class ChatbotMessageListener implements ConversationAPI.EventChatbotMessageCallback {
    @Override
    public void onEventChatbotMessage(ChatbotMessage chatbotMessage) {
        UiLog.debug("ChatManager", "onEventChatbotMessage. chatbotMessage=" + DebugStrings.chatbotMessageToString(chatbotMessage));
        ChatManager.handleChatbotMessage(chatbotMessage);
    }
}
