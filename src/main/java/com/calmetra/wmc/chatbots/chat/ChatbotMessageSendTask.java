/*
 * Merges an incoming chatbot message into an existing list item of the chat fragment. It first
 * decides whether the bottom panels should close, then finds the item by index and message id,
 * appends the message and redraws only that row. Nothing happens when the adapter is gone or no
 * item matches.
 */
package com.calmetra.wmc.chatbots.chat;

import android.text.TextUtils;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;

import unnamed.ChatItem;
import unnamed.ChatbotMessageCache;

class ChatbotMessageSendTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;
    final ChatbotMessage message;
    final int index;

    ChatbotMessageSendTask(ChatbotChatFragment chat, BaseFragment fragment,
                           ChatbotMessage message, int index) {
        super(fragment);
        this.chat = chat;
        this.message = message;
        this.index = index;
    }

    @Override
    public void runOnFragment() {
        if (chat.messageAdapter == null) return;

        // Bottom panels close when the message has cached suggestions, or when it is a plain chat
        // entry with Ogg content; other messages leave the panels as they are.
        boolean hasSuggestions = !CollectionUtils.isEmptyList(ChatbotMessageCache.getInstance().getSuggestions(message));
        if (hasSuggestions) {
            chat.hideBottomPanels();
        } else if (message.getContent().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CHAT) {
            HistoryEntryData data = (HistoryEntryData) HistoryEntryUtils.getChatbotMessageContentEntry(message);
            ChatMessage chatMessage = (ChatMessage) data.getData();
            if (MediaTypeUtils.isOgg(chatMessage.getContenttype())) {
                chat.hideBottomPanels();
            }
        }

        int position = chat.messageAdapter.findPositionByEntry(index, message.getId());
        ChatItem item = chat.messageAdapter.getItemAt(position);
        if (item == null) return;

        item.appendChatbotMessage(message);
        chat.messageAdapter.notifyItemChanged(position);
    }
}
