/*
 * Presents an incoming chatbot message balloon in a chat list, showing the bot avatar and name
 * only in bot conversations. For bot conversations, bindContent binds the base content, sets the
 * avatar and then subscribes to chatbot cache results and to message updates filtered by the
 * chat's URI. setShowStatus removes both subscriptions. A matching message update, or a chatbot
 * result while the fragment is usable, is posted to the chat screen through runWhenReady. The
 * eventSubscription field records whether a message-update subscription is already held.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

public final class ChatbotMessageBalloonPresenter extends
        IncomingChatMessageEntry<ChatbotMessageBalloonPresenter.ChatbotViewHolder> implements
        ChatbotCacheListener, ConversationAPI.EventMessageUpdatedCallback {

    /**
     * Null while not subscribed. subscribeToMessageUpdates subscribes only when it is null, and
     * unsubscribeFromMessageUpdates sets it back to null.
     */
    private EventSubscription eventSubscription;

    /**
     * ViewHolder for {@link ChatbotMessageBalloonPresenter}
     */
    public static class ChatbotViewHolder extends IncomingChatMessageViewHolder {

        public ImageView avatarView;

        public FontTextView contactNameView;

        public ChatbotViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_contact_avatar);
            contactNameView = (FontTextView) view.findViewById(R.id.tv_gc_contact_name);
            // leftBalloonWrapper is an inherited field that this holder assigns from its own
            // layout.
            leftBalloonWrapper = (RelativeLayout) view.findViewById(R.id.rl_chat_message_wrapper);
        }
    }

    ChatbotMessageBalloonPresenter(ChatBaseFragment fragment, HistoryEntry historyEntry) {
        super(fragment, historyEntry);
        logTag = "ChatbotChatMessageText";
    }

    /**
     * Subscribe to updates on a message of the conversation
     */
    private void subscribeToMessageUpdates() {
        if (isBotConversation()) {
            // The cache listener is registered only for bot conversations, matching the removal in
            // unsubscribeFromMessageUpdates.
            ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
        }
        // Because of this check, binding the same presenter again reuses one message-update
        // subscription instead of adding another.
        if (this.eventSubscription == null) {
            this.eventSubscription =
                    AccountApiProvider.getConversationApi().subscribeFilteredEventMessageUpdated(
                            this, this.chatScreen.getURI());
        }
    }

    /**
     * Unsubscribe from updates of the conversation messages
     */
    private void unsubscribeFromMessageUpdates() {
        if (isBotConversation()) {
            ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
        }
        EventUnsubscriber.unsubscribeConversation(eventSubscription);
        // Resetting the field lets a later bindContent subscribe again.
        eventSubscription = null;
    }

    @Override
    protected ChatMessage createContainerClickListener() {
        // Returns the ChatMessage held by this history entry's chatbot content entry. Each cast
        // throws ClassCastException if the entry or its data has another type.
        return (ChatMessage) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(
                this.historyEntry)).getData();
    }

    @Override
    public void setShowStatus(boolean show) {
        super.setShowStatus(show);
        // Subscriptions are dropped on every call, whether show is true or false.
        unsubscribeFromMessageUpdates();
    }

    @Override // com.dortatra.wcl.api.ConversationAPI.EventMessageUpdatedCallback
    public void onEventMessageUpdated(ChatMessage message) {
        ChatMessage chatbotContent = createContainerClickListener();
        // The subscription is filtered only by conversation URI, so this id check drops updates
        // meant for other messages in the same chat.
        if (message.getId() != chatbotContent.getId()) {
            return;
        }
        // runWhenReady defers the update until the chat screen can take it.
        this.chatScreen.runWhenReady(new ChatMessageRunnable(this, this.chatScreen, message));
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflatedView = layoutInflater.inflate(R.layout.group_chat_balloon_left_message,
                viewGroup, false);
        return new ChatbotViewHolder(inflatedView);
    }

    /**
     * Shows the chatbot avatar and name for bot conversations, registering to
     * {@link ChatbotsManager} and to message updates; hides them otherwise.
     *
     * @param viewHolder {@link ChatbotViewHolder} instance
     * @param position Entry position on the list
     */
    @Override
    public void bindContent(ChatbotViewHolder viewHolder, int position) {
        super.bindContent(viewHolder, position);
        // Outside bot conversations the avatar and name are hidden and no subscriptions are made.
        if (!isBotConversation()) {
            viewHolder.avatarView.setVisibility(View.GONE);
            viewHolder.contactNameView.setVisibility(View.GONE);
            return;
        }
        setBotAvatarIfNeeded(viewHolder.avatarView, viewHolder.contactNameView);
        subscribeToMessageUpdates();
    }

    @Override
    public void onResult(@androidx.annotation.NonNull Chatbot chatbot) {
        // Results that arrive after the fragment is no longer usable are dropped rather than
        // queued.
        if (!this.chatScreen.isFragmentUsable()) {
            return;
        }
        this.chatScreen.runWhenReady(new ReloadTask(this, this.chatScreen, chatbot));
    }

    @Override
    public int getViewType() {
        // 81 is the view type this presenter reports to the list.
        return 81;
    }
}
