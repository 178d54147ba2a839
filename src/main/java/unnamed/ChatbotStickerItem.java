package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

/**
 * Sticker sent by a chatbot: the incoming sticker balloon in the row with an avatar and a name
 * (the group sticker row), showing the bot's avatar and name.
 */
final class ChatbotStickerItem extends StickerIncomingFileTransfer<GroupStickerEntry.GroupStickerHolder> {

    ChatbotStickerItem(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        logTag = "ChatbotChatMessageSticker";
    }

    /**
     * The transfer is the chatbot message's content entry, not the history entry itself.
     */
    @Override
    protected FileTransferInfo getFileTransferInfo() {
        return (FileTransferInfo) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    @Override
    public void bindContent(GroupStickerEntry.GroupStickerHolder holder, int position) {
        super.bindContent(holder, position);
        setBotAvatarIfNeeded(holder.avatarView, holder.contactNameView);
    }

    @Override
    public int getViewType() {
        return 31;
    }
}
