/*
 * Shows an incoming vCard in a chatbot conversation, and reads its file transfer from the chatbot
 * content entry instead of the outer history entry. While bound in a bot conversation it listens
 * to chatbot cache results and to file-transfer state changes for the chat's URI. Each result or
 * change is queued as a screen update through runWhenReady. setShowStatus drops both listeners.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

public final class ChatbotVCardItem extends VCardIncomingItem<ChatbotVCardItem.VCardViewHolder> implements ChatbotCacheListener, ConversationAPI.EventFileTransferStateChangedCallback {
    /**
     * Null means no subscription is active, which lets subscribeEvents avoid subscribing twice.
     */
    private EventSubscription fileTransferSubscription;

    public static class VCardViewHolder extends VCardIncomingItem.VCardItemHolder {
        public ImageView avatarView;
        public FontTextView nameView;

        public VCardViewHolder(View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_contact_avatar);
            this.nameView = (FontTextView) itemView.findViewById(R.id.tv_gc_contact_name);
        }
    }

    ChatbotVCardItem(ChatBaseFragment chatScreen, HistoryEntry historyEntry) {
        super(chatScreen, historyEntry);
        this.logTag = "ChatbotChatMessageVCard";
    }

    /**
     * The cache listener is added on every call in a bot conversation, while the file-transfer
     * subscription is created only when none is held.
     */
    private void subscribeEvents() {
        if (isBotConversation()) {
            ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
        }
        if (this.fileTransferSubscription == null) {
            this.fileTransferSubscription = AccountApiProvider.getConversationApi().subscribeFilteredFileTransferStateChangedEvent(this, this.chatScreen.getURI());
        }
    }

    /**
     * The field is cleared after unsubscribing so that a later subscribeEvents subscribes again.
     */
    private void unsubscribeEvents() {
        if (isBotConversation()) {
            ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
        }
        EventUnsubscriber.unsubscribeFileTransfer(this.fileTransferSubscription);
        this.fileTransferSubscription = null;
    }

    @Override
    protected FileTransferInfo getTransferInfo() {
        return getFileTransferInfo();
    }

    protected FileTransferInfo getFileTransferInfo() {
        return (FileTransferInfo) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(this.historyEntry)).getData();
    }

    @Override
    public int getViewType() {
        return 85;
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        super.setShowStatus(showStatus);
        // Both subscriptions end here and are made again only by a later bindContent in a bot
        // conversation.
        unsubscribeEvents();
    }

    @Override
    public void onEventFileTransferStateChanged(FileTransferInfo info) {
        // Events arrive for the whole chat URI, so only one whose id matches this entry's transfer
        // queues an update.
        if (info.getId() == getFileTransferInfo().getId()) {
            this.chatScreen.runWhenReady(new FileTransferStateUpdate(this, this.chatScreen, info));
        }
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view to its parent itself.
        return new VCardViewHolder(inflater.inflate(R.layout.group_chat_balloon_left_vcard, parent, false));
    }

    @Override
    public void bindContent(VCardViewHolder holder, int position) {
        super.bindContent(holder, position);
        if (isBotConversation()) {
            setBotAvatarIfNeeded(holder.avatarView, holder.nameView);
            subscribeEvents();
            return;
        }
        // Outside bot conversations the avatar and name are hidden. No events are
        // subscribed.
        holder.avatarView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        // A result that arrives while the screen is inactive is dropped, not queued.
        if (this.chatScreen.isScreenActive()) {
            this.chatScreen.runWhenReady(new TransferRequestUpdate(this, this.chatScreen, chatbot));
        }
    }
}
