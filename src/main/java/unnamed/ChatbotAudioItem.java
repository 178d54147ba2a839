package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

/**
 * Audio file sent by a chatbot: the incoming audio balloon in the row with an avatar and a name
 * (the group audio row), showing the bot's avatar and name.
 */
final class ChatbotAudioItem extends IncomingAudioItem<GroupAudioIncoming.GroupAudioIncomingHolder> {

    ChatbotAudioItem(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        logTag = "ChatbotChatMessageAudio";
    }

    /**
     * The transfer is the chatbot message's content entry, not the history entry itself.
     */
    @Override
    protected FileTransferInfo getFileTransferInfo() {
        return (FileTransferInfo) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    @Override
    public void bindContent(GroupAudioIncoming.GroupAudioIncomingHolder holder, int position) {
        super.bindContent(holder, position);
        setBotAvatarIfNeeded(holder.avatar, holder.contactName);
    }

    @Override
    public int getViewType() {
        return 29;
    }
}
