/*
 * Shows a row of tappable chatbot suggestions in the chat. The suggestions come either from a
 * query set with setQuery or from the last displayable chatbot message. bindContent picks the
 * source and hides the row when there is nothing to show; otherwise it creates or reuses a
 * SuggestionsAdapter on the holder's list. When a message's suggestions are used, the item
 * registers with ChatbotsManager for alias-function changes of that bot's service, and each change
 * queues an AliasFunctionStateTask on the fragment. setShowStatus unregisters the item and drops
 * the adapter reference.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.Glide;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CollectionUtils;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.List;

/**
 * Chat item that contains and manages chatbot suggestions display.
 */
public final class ChatbotSuggestionsItem extends MessageEntryPresenter<ChatbotSuggestionsItem.RepliesViewHolder>
        implements ChatbotsManagerImpl.AliasFunctionListener {

    // Adapter used to bind and add elements with replies
    SuggestionsAdapter suggestionsAdapter;
    // Query whose suggestions are shown instead of the last message's
    private String query;

    /**
     * The item is backed by an empty history entry instead of a real message, which is why its
     * date, time, avatar and status views all return null below.
     */
    ChatbotSuggestionsItem(@androidx.annotation.NonNull ChatBaseFragment chatFragment) {
        super(chatFragment, HistoryEntryUtils.createEmptyEntry());
        logTag = "ChatbotChatMessageSuggestions";
    }

    @Override
    public void onAliasFunctionStateChanged(String serviceId, int newState) {
        BaseFragment fragment = chatScreen;
        // Handling is deferred through runWhenReady to an AliasFunctionStateTask that receives
        // this item and the fragment.
        fragment.runWhenReady(new AliasFunctionStateTask(this, fragment));
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        // Besides the base behaviour, this stops alias-function callbacks and forgets the adapter;
        // the next bindContent takes the adapter back from the holder's list or creates a new one.
        super.setShowStatus(showStatus);
        ChatbotsManager.getInstance().removeAliasFunctionListener(this);
        suggestionsAdapter = null;
    }

    /**
     * Create the view holder View.
     *
     * @param inflater      Layout inflater.
     * @param viewGroup     Group which contains the view.
     */
    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater,
                                                  ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.chatbot_message_suggestions, viewGroup, false);
        return new RepliesViewHolder(view);
    }

    @androidx.annotation.Nullable
    private List<ContentDescriber> getSuggestions(@androidx.annotation.NonNull ChatbotMessage message) {
        // Annotated nullable; the result goes straight into the empty-list check in bindContent.
        return ChatbotMessageCache.getInstance().getSuggestions(message);
    }

    @Override
    public int getViewType() {
        return 79;
    }

    @androidx.annotation.Nullable
    @Override
    public ImageView getAvatarView() {
        return null;
    }

    @androidx.annotation.Nullable
    @Override
    public ImageView getStatusIcon() {
        return null;
    }

    @Override
    public Date getDate() {
        return null;
    }

    @androidx.annotation.Nullable
    @Override
    public TextView getTimeView() {
        return null;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Bind data to a view holder.
     *
     * @param holder   View holder which will be binded.
     * @param position Position of the item in the adapter.
     */
    @Override
    protected void bindContent(RepliesViewHolder holder,
                               @SuppressWarnings("unused") int position) {
        List<ContentDescriber> suggestions;
        URI peer;
        URI botUri = null;
        // if this item is being binded to process a query, show that suggestions instead
        if (!TextUtils.isEmpty(query)) {
            // A non-empty query takes priority: its parsed items are shown for the current
            // contact, botUri stays null and no alias-function listener is registered.
            suggestions = ChatbotFactory.parseSuggestions(query).getItems();
            peer = chatScreen.getContactUri();
        } else {
            // Without a query, the source is the last displayable item in the chat adapter.
            ChatItem lastItem = chatScreen.getAdapter().findLastDisplayableItem();
            // only chatbot message entries carry suggestions
            if (lastItem == null || lastItem.getHistoryEntry().getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT) {
                holder.repliesList.setVisibility(View.GONE);
                return;
            }
            // The cast relies on the entry-type check just above.
            ChatbotMessage message = (ChatbotMessage) ((HistoryEntryData) lastItem.getHistoryEntry()).getData();
            suggestions = getSuggestions(message);
            peer = message.getPeer();
            // botUri is passed on only for bot conversations; while it is null, the adapter may
            // disable rows based on the ChatbotsUtils interaction checks.
            if (lastItem.isBotConversation()) {
                botUri = message.getBotUri();
            }
            if (!CollectionUtils.isEmptyList(suggestions)) {
                //if last chatbot message has suggestions: subscribe to alias function changes for this service
                subscribeChatbot(lastItem);
            }
        }

        // This covers both sources; for example, a query that parses to no items also hides the
        // row.
        if (CollectionUtils.isEmptyList(suggestions)) {
            holder.repliesList.setVisibility(View.GONE);
            return;
        }
        //if all is correct -> create the adapter
        suggestionsAdapter = (SuggestionsAdapter) holder.repliesList.getAdapter();

        // A holder that was bound before keeps its adapter, so update swaps the data in place
        // instead of replacing the list's adapter.
        if (suggestionsAdapter == null) {
            suggestionsAdapter = new SuggestionsAdapter(chatScreen, suggestions, peer, botUri);
            holder.repliesList.setAdapter(suggestionsAdapter);
        } else {
            suggestionsAdapter.update(suggestions, peer, botUri);
        }
        // Visibility is restored because an earlier bind of the same holder may have set it to
        // GONE.
        holder.repliesList.setVisibility(View.VISIBLE);

    }

    private void subscribeChatbot(@androidx.annotation.NonNull ChatItem lastItem) {
        // Reads the peer of the last item again and converts it to the service id that the
        // listener is registered under.
        URI chatbotUri = ((ChatbotMessage) ((HistoryEntryData) lastItem.getHistoryEntry()).getData()).getPeer();
        String chatbotAlias = ChatbotsConverter.getInstance().uriToServiceId(chatbotUri);
        ChatbotsManager.getInstance().addAliasFunctionListener(chatbotAlias, this);
    }

    // Adapter for the replies
    final static class SuggestionsAdapter extends UiThreadAdapter<SuggestionsAdapter.SuggestionViewHolder> {

        // maximum items shown, including the "more" entry
        private int maxVisible = 11;
        /**
         * Backing list; it may hold one extra "more" entry at index maxVisible - 1.
         */
        private List<ContentDescriber> suggestions;
        private URI peer;
        private URI botUri;
        private ChatBaseFragment chatFragment;
        /**
         * Set once "more" is tapped; from then on the full list is counted and later updates add
         * no "more" entry.
         */
        private boolean moreRemoved;

        SuggestionsAdapter(@androidx.annotation.NonNull ChatBaseFragment chatFragment,
                           @androidx.annotation.NonNull List<ContentDescriber> suggestions,
                           @androidx.annotation.NonNull URI peer,
                           @androidx.annotation.Nullable URI botUri) {
            this.chatFragment = chatFragment;
            // addMoreIfNeeded may insert into the passed list itself rather than a copy.
            this.suggestions = addMoreIfNeeded(suggestions);
            this.peer = peer;
            this.botUri = botUri;
        }

        @Override
        @androidx.annotation.NonNull
        public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatbot_message_suggestions_item, parent, false);
            return new SuggestionViewHolder(v);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull SuggestionViewHolder holder, int position) {
            // Kind 0 items are bound as text suggestions and kind 1 items as quick-reply media
            // items; any other kind throws IllegalArgumentException.
            ContentDescriber contentDescriber = suggestions.get(position);
            int contentDescriberType = contentDescriber.getContentKind();

            switch (contentDescriberType) {
                case 0:
                    bindSuggestion(holder, (ParcelableStringPair) contentDescriber);
                    break;
                case 1:
                    bindQuickReply(holder, (BaseMediaItem) contentDescriber);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported suggestion type: " + contentDescriberType);
            }
        }

        @Override
        public int getItemCount() {
            // Example with 15 suggestions: addMoreIfNeeded makes 16 with "more" at index 10, and
            // the count is min(16, 11) = 11, so ten suggestions plus "more" are shown. After
            // "more" is tapped and removed, all 15 are counted.
            return moreRemoved ? suggestions.size() : Math.min(suggestions.size(), maxVisible);
        }

        /**
         * Update the ui according to data.
         *
         * @param suggestions Suggestions list
         */
        void update(@androidx.annotation.NonNull List<ContentDescriber> suggestions,
                    @androidx.annotation.NonNull URI peer,
                    @androidx.annotation.Nullable URI botUri) {
            // The "more" insertion is re-applied to each new list before all rows are refreshed.
            this.suggestions = addMoreIfNeeded(suggestions);
            this.peer = peer;
            this.botUri = botUri;
            safeNotifyDataSetChanged();
        }

        @androidx.annotation.NonNull
        private ContentDescriber createMoreSuggestion() {
            // The second value is the marker that isMoreSuggestion compares against; the first is
            // the localized label.
            return new ParcelableStringPair(WmcApplication.getInstance().getString(R.string.chatbot_reply_more),
                    "chatbot_more_suggestions");
        }

        @androidx.annotation.UiThread
        private void bindSuggestion(@androidx.annotation.NonNull SuggestionViewHolder holder,
                                    @androidx.annotation.NonNull final ParcelableStringPair suggestion) {

            // Text suggestions never show an image.
            holder.image.setVisibility(View.GONE);
            holder.text.setText(suggestion.getFirst());

            // A row is disabled only when there is no bot URI and ChatbotsUtils reports that
            // interaction with the peer is disabled.
            if (botUri == null && ChatbotsUtils.isChatbotInteractionDisabled(peer)) {
                holder.container.setEnabled(false);
                holder.container.setOnClickListener(null);
            } else {
                holder.container.setEnabled(true);
                holder.container.setOnClickListener(v -> {
                    // Tapping "more" removes it from index maxVisible - 1 and sets moreRemoved, so
                    // getItemCount then returns the full size.
                    if (isMoreSuggestion(suggestion)) {
                        moreRemoved = true;
                        suggestions.remove(maxVisible - 1);
                        safeNotifyDataSetChanged();
                    } else {
                        // Any other suggestion clears the fragment's static suggestions before the
                        // reply is sent to the peer and bot.
                        chatFragment.clearStaticSuggestions();
                        ChatbotsUtils.sendReplyResponseMessage(suggestion, peer, botUri);
                    }
                });
            }
        }

        @androidx.annotation.UiThread
        private void bindQuickReply(@androidx.annotation.NonNull SuggestionViewHolder holder,
                                    @androidx.annotation.NonNull final BaseMediaItem mediaItem) {

            // Icon and label are set before the enable check, so a disabled row still shows its
            // content.
            bindLocationIcon(holder, mediaItem);

            bindLabel(holder, mediaItem);

            // Same disabling rule as for text suggestions, but the check is made per media item.
            if (botUri == null && ChatbotsUtils.isInteractionDisabledForMessage(peer, mediaItem)) {
                holder.container.setEnabled(false);
                holder.container.setOnClickListener(null);
            } else {
                holder.container.setEnabled(true);
                holder.container.setOnClickListener(v -> {
                    // On tap, the fragment's static suggestions are cleared first.
                    // ChatbotChatMessageHelper then handles the action for the peer's service id,
                    // and the action response is sent last.
                    chatFragment.clearStaticSuggestions();
                    String serviceId = ChatbotsConverter.getInstance().uriToServiceId(peer);
                    ChatbotChatMessageHelper.handleAction(chatFragment, serviceId, mediaItem);
                    ChatbotsUtils.sendActionResponseMessage(mediaItem, peer, botUri);
                });
            }
        }

        @androidx.annotation.UiThread
        private void bindLocationIcon(@androidx.annotation.NonNull SuggestionViewHolder holder,
                                      @androidx.annotation.NonNull BaseMediaItem item) {
            // Only type 4 items, which are cast to MapActionItem, whose action type is 1 get an
            // icon; every other item hides the image.
            if (item.getType() != 4) {
                holder.image.setVisibility(View.GONE);
                return;
            }
            final MapActionItem locationShareMessage = (MapActionItem) item;
            if (locationShareMessage.getActionType() != 1) {
                holder.image.setVisibility(View.GONE);
                return;
            }
            holder.image.setVisibility(View.VISIBLE);
            // Loads the drawable resolved from the current theme attribute and shows it
            // circle-cropped.
            RequestBuilder<Drawable> imageRequest = Glide.with(holder.image.getContext()).load(
                    ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotQuickReplyLocationIcon));

            imageRequest.circleCrop();
            imageRequest.into(holder.image);
        }

        @androidx.annotation.UiThread
        private void bindLabel(@androidx.annotation.NonNull SuggestionViewHolder holder,
                               @androidx.annotation.NonNull BaseMediaItem item) {
            // Uses the same test as bindLocationIcon: items that get the icon show the fixed
            // string resource, and all others show their own display text.
            if (item.getType() != 4) {
                holder.text.setText(item.getDisplayText());
                return;
            }
            final MapActionItem locationShareMessage = (MapActionItem) item;
            if (locationShareMessage.getActionType() != 1) {
                holder.text.setText(item.getDisplayText());
                return;
            }
            holder.text.setText(R.string.bot_quick_reply_send_location);
        }

        @androidx.annotation.UiThread
        private List<ContentDescriber> addMoreIfNeeded(@androidx.annotation.NonNull List<ContentDescriber> suggestions) {
            // Once the list has been expanded, no "more" entry is ever inserted again.
            if (moreRemoved) {
                return suggestions;
            }
            int size = suggestions.size();
            // A list that fits, for example exactly 11 items, is shown whole without a "more"
            // entry.
            if (size <= maxVisible) {
                return suggestions;
            }
            // Inserting at index 10 shifts the item that was there, and every item after it, down
            // by one.
            suggestions.add(maxVisible - 1, createMoreSuggestion());
            return suggestions;
        }

        private boolean isMoreSuggestion(@androidx.annotation.NonNull ParcelableStringPair suggestion) {
            // A null or empty second value cannot be the marker, so it is rejected before the
            // comparison.
            if (TextUtils.isEmpty(suggestion.getSecond())) {
                return false;
            }
            return suggestion.getSecond().equals("chatbot_more_suggestions");
        }

        /**
         * Inner ViewHolder for a Suggestion item
         */
        static class SuggestionViewHolder extends RecyclerView.ViewHolder {

            LinearLayout container;
            FontTextView text;
            ImageView image;

            SuggestionViewHolder(View itemView) {
                super(itemView);

                container = itemView.findViewById(R.id.display_container);
                text = itemView.findViewById(R.id.display_text);
                image = itemView.findViewById(R.id.display_image);

                // Marked non-recyclable, so RecyclerView does not put these holders in its pool
                // for reuse.
                setIsRecyclable(false);
            }
        }
    }

    /**
     * View holder for the Quick replies that will be shown.
     */
    public static class RepliesViewHolder extends RecyclerView.ViewHolder {

        ListRecyclerView repliesList;

        public RepliesViewHolder(View itemView) {
            super(itemView);

            // This is the list that bindContent hides, shows and attaches the SuggestionsAdapter
            // to.
            repliesList = itemView.findViewById(R.id.replies);
        }
    }
}
