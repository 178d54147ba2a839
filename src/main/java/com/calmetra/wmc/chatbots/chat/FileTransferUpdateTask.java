package com.calmetra.wmc.chatbots.chat;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

/**
 * Applies a file transfer update to the chat list item found by index and transfer id. If that
 * item holds a chatbot message, the message entry is reloaded and appended in place of the raw
 * transfer info. The task returns early when the adapter or the item is missing.
 */
class FileTransferUpdateTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;
    final int index;
    final FileTransferInfo info;

    FileTransferUpdateTask(ChatbotChatFragment chat, BaseFragment fragment,
                           int index, FileTransferInfo info) {
        super(fragment);
        this.chat = chat;
        this.index = index;
        this.info = info;
    }

    @Override
    public void runOnFragment() {
        if (chat.messageAdapter == null) return;

        int position = chat.messageAdapter.findPosition(index, info.getId(), null, true);
        ChatItem item = chat.messageAdapter.getItemAt(position);
        if (item == null) return;

        // entry type 256: the file transfer belongs to a chatbot message
        if (item.getHistoryEntry().getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT) {
            // The stored message goes through loadChatbotMessageEntry, and the message from the
            // returned entry is appended, not the one taken directly from the item.
            ChatbotMessage message = (ChatbotMessage) ((HistoryEntryData) item.getHistoryEntry()).getData();
            HistoryEntryData entryData = (HistoryEntryData) HistoryEntryUtils.loadChatbotMessageEntry(message);
            item.appendChatbotMessage((ChatbotMessage) entryData.getData());
        } else {
            item.appendFileTransfer(info);
        }
        // Redraw goes through chat.updateItem, not notifyItemChanged.
        chat.updateItem(item, position);
    }
}
