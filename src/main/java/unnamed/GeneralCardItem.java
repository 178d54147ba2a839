/*
 * Presents a chatbot card message from a HistoryDetails model: the title comes from its path, the
 * description from its extra, and its attachments become suggestion buttons. bindView stores the
 * row offset and the minimum list height, then calls bindContent, which registers the item for its
 * chatbot's alias function changes. A change reruns the subclass's onBind once the chat screen is
 * ready. applyLayout fills the shared ViewHolder views, and removeAliasListener ends the
 * registration that bindContent starts.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.chats.ui.messages.ChatMessageContainerView;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl.AliasFunctionListener;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

abstract class GeneralCardItem<T extends GeneralCardItem.ViewHolder> extends MessageEntryPresenter<T> implements AliasFunctionListener {

    /**
     * Source of the card's title, description and actions.
     */
    HistoryDetails model;
    /**
     * Stored by bindView and passed to applyOverlay as the position for the selection check, so
     * applyLayout depends on bindView having run first.
     */
    private int mainOffset;
    /**
     * Minimum height that bindActions enforces on the action list.
     */
    private int listMinHeight;
    private String chatbotId;

    GeneralCardItem(@NonNull ChatBaseFragment chatFragment, @NonNull HistoryEntry historyEntry,
                        @NonNull HistoryDetails details, @NonNull String chatbotId) {
        super(chatFragment, historyEntry);
        this.model = details;
        this.chatbotId = chatbotId;
    }

    @NonNull
    protected ChatMessage getChatMessage() {
        // Two casts: the chatbot content entry must be a HistoryEntryData whose data is a
        // ChatMessage, or a ClassCastException is thrown.
        return (ChatMessage) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    @NonNull
    protected ChatbotMessage getChatbotMessage() {
        // Unlike getChatMessage, this reads the data of historyEntry itself, which must be a
        // HistoryEntryData holding a ChatbotMessage.
        return (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
    }

    @NonNull
    protected HistoryDetails getHistoryDetails() {
        return model;
    }

    @UiThread
    @CallSuper
    void removeAliasListener() {
        // Undoes, for this same instance, the registration that bindContent makes.
        ChatbotsManager.getInstance().removeAliasFunctionListener(GeneralCardItem.this);
    }

    @UiThread
    @CallSuper
    @Override
    public void bindContent(@NonNull T holder, int position) {
        // Registers again on every bind; @CallSuper requires subclasses to keep this call.
        ChatbotsManager.getInstance().addAliasFunctionListener(chatbotId, this);
    }

    @Override
    public void onAliasFunctionStateChanged(@NonNull String chatbotId, int oldState) {
        // Both arguments are ignored. Any state change rebinds the whole card through onBind,
        // deferred by runWhenReady.
        chatScreen.runWhenReady(() -> GeneralCardItem.this.onBind());
    }

    @UiThread
    private void setTitle(@NonNull FontTextView view, @NonNull HistoryDetails details) {
        view.setText(details.getPath());
    }

    @UiThread
    @CallSuper
    public void bindView(@NonNull ViewHolder holder, int position, int mainOffset, int listMinHeight, boolean selected) {
        this.mainOffset = mainOffset;
        this.listMinHeight = listMinHeight;
        // Unchecked cast: the holder must really be of type T, or the subclass fails with a
        // ClassCastException when it uses it.
        bindContent((T) holder, position);
    }

    @UiThread
    void applyLayout(@NonNull LinearLayout actionButtonsContainer,
                     @NonNull FontTextView timeStatusView,
                     @NonNull ChatMessageContainerView container,
                     @NonNull FontTextView timeView,
                     @NonNull ImageView simCardInfo,
                     @NonNull ImageView statusView,
                     @NonNull FontTextView titleView,
                     @NonNull FontTextView descView,
                     @NonNull ListRecyclerView buttons,
                     boolean applyInfoLayout) {
        // With the info layout, the action container and time status follow shouldHideStatus, and
        // the time, SIM and status icons are filled from the chat and chatbot messages. Without it
        // both containers are gone, and those views keep whatever they showed before.
        if (applyInfoLayout) {
            ChatbotMessage message = getChatbotMessage();
            ChatMessage chatMessage = getChatMessage();
            actionButtonsContainer.setVisibility(shouldHideStatus() ? View.GONE : View.VISIBLE);
            timeStatusView.setVisibility(shouldHideStatus() ? View.GONE : View.VISIBLE);
            setTextAndVisibility(timeView, formatMessageTimestamp(chatMessage));
            updateSimIcon(simCardInfo, message.getPeer());
            setStatusIcon(statusView, MessageStatusMapper.chatMessageStatusCode(chatMessage), message.getPeer());
        } else {
            actionButtonsContainer.setVisibility(View.GONE);
            timeStatusView.setVisibility(View.GONE);
        }
        // Runs in both cases. mainOffset, not the adapter position, decides whether the selection
        // overlay is applied.
        this.applyOverlay(container, mainOffset);
        bindContainerListeners(container);
        setTitle(titleView, model);
        setDescription(descView, model);
        bindActions(buttons);
    }

    protected void applyOverlay(@NonNull ChatMessageContainerView container, int position) {
        // An unselected item clears the overlay with color 0, so a recycled view that was selected
        // does not keep its tint.
        if (!chatScreen.isItemSelected2(position)) {
            container.setMaskColorOverlay(0);
            return;
        }
        ResourceProvider provider = ResourceProviderImpl.get();
        // The theme attribute is resolved to a color resource id first, then to the color value.
        int colorId = ThemeAttributes.INSTANCE.getResourceId(R.attr.chatMessageContainerSelectedOverlayColor);
        container.setMaskColorOverlay(provider.getColor(colorId));
    }

    @UiThread
    private void setDescription(@NonNull FontTextView view, @NonNull HistoryDetails details) {
        view.setText(details.getExtra());
    }

    @UiThread
    void bindActions(@NonNull ListRecyclerView buttons) {
        List<ContentDescriber> actions = model.getAttachments();
        // Stacking from the end anchors the buttons to the bottom of the list.
        buttons.getLayoutManager().setStackFromEnd(true);
        //Keep the list at the configured minimum height
        int currentMinHeight = buttons.getMinimumHeight();
        // The minimum height is written only when it differs, which avoids a redundant set on
        // every bind.
        if (currentMinHeight != listMinHeight) {
            buttons.setMinimumHeight(listMinHeight);
        }
        if (CollectionUtils.isEmptyList(actions)) {
            // INVISIBLE rather than GONE keeps the list's space, so cards with and without actions
            // keep the same minimum height.
            buttons.setVisibility(View.INVISIBLE);
        } else {
            ChatbotMessage chatbotMessage = getChatbotMessage();
            URI chatbotUri = null;
            // The bot URI is passed only in a bot conversation; otherwise the adapter receives
            // null.
            if (isBotConversation()) {
                chatbotUri = chatbotMessage.getBotUri();
            }

            // A recycled view reuses its adapter by replacing its suggestions. Any adapter already
            // set must be a SuggestionAdapter, or this cast fails.
            SuggestionAdapter adapter = (SuggestionAdapter) buttons.getAdapter();
            if (adapter == null) {
                buttons.setAdapter(new SuggestionAdapter(chatScreen, actions, chatbotMessage.getPeer(), chatbotUri));
            } else {
                adapter.setSuggestions(actions, chatbotMessage.getPeer(), chatbotUri);
            }
            buttons.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    abstract void onBind();

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker2 {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout infoContainer;
        FontTextView sentStatus;
        ChatMessageContainerView container;
        FontTextView time;
        ImageView simCardInfo;
        ImageView status;
        FontTextView title;
        FontTextView description;
        ListRecyclerView actions;

        /**
         * Every child view is looked up once, when the holder is created, so binding needs no
         * further findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.infoContainer = (LinearLayout) itemView.findViewById(R.id.ll_message_info_container);
            this.sentStatus = (FontTextView) itemView.findViewById(R.id.tv_message_sent_status);
            this.container = (ChatMessageContainerView) itemView.findViewById(R.id.ll_message_wrapper);
            this.time = (FontTextView) itemView.findViewById(R.id.tv_message_time);
            this.simCardInfo = (ImageView) itemView.findViewById(R.id.tv_message_sim_card_info);
            this.status = (ImageView) itemView.findViewById(R.id.tv_message_status);
            this.title = (FontTextView) itemView.findViewById(R.id.title);
            this.description = (FontTextView) itemView.findViewById(R.id.description);
            this.actions = (ListRecyclerView) itemView.findViewById(R.id.chatbot_actions);
        }
    }
}
