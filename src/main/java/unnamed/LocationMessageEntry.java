package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

/**
 * Class which represents a chat location entry,
 * this class extends from {@link ChatLocationEntry}
 * and listen the updates for the {@link Location} object
 * in order to give an appropriate binding of this
 * instance.
 */
public final class LocationMessageEntry extends ChatLocationEntry<LocationMessageEntry.LocationViewHolder> implements
        ChatbotCacheListener,
        ConversationAPI.EventLocationStateChangedCallback {

    /**
     * Null until a subscription succeeds and again after unsubscribing; this keeps one
     * subscription at a time.
     */
    private EventSubscription locationSubscription;

    /**
     * Constructor of the class
     *
     * @param fragment the {@link ChatBaseFragment} instance
     * @param entry  the {@link HistoryEntry} instance
     */
    LocationMessageEntry(ChatBaseFragment fragment, HistoryEntry entry) {
        super(fragment, entry);
        logTag = "ChatbotChatMessageLocation";
    }

    /**
     * This method will subscribe to this {@link Location},
     * that said, this will notify this object when this
     * instance changes.
     */
    private void subscribeLocationEvents() {
        if (isGroupConversation()) {
            ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener(this);
        }

        // Bind can run many times, so only subscribe when no subscription is held.
        if (locationSubscription == null) {
            ConversationAPI conversationApi = AccountApiProvider.getConversationApi();
            // Without an API, the field stays null and the next group-chat bind tries again.
            if (conversationApi != null) {
                locationSubscription = conversationApi.subscribeLocationStateChangedEventByURI(this,
                        3,
                        chatScreen.getURI());
            }
        }
    }

    /**
     * Will remove the previous subscription from this object.
     */
    private void unsubscribeLocationEvents() {
        if (isGroupConversation()) {
            ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener(this);
        }
        EventUnsubscriber.unsubscribeConversation(locationSubscription);
        // Cleared so a later subscribeLocationEvents can subscribe again.
        locationSubscription = null;
    }

    @Override
    protected Location getEntryLocation() {
        return getLocation();
    }

    protected Location getLocation() {
        // The chatbot content entry must wrap a Location, or the cast throws.
        return (Location) ((HistoryEntryData) HistoryEntryUtils.getChatbotContentEntry(historyEntry)).getData();
    }

    @Override
    public void setShowStatus(boolean showStatus) {
        super.setShowStatus(showStatus);
        // Any status change drops the subscriptions; the next group-chat bind restores them.
        unsubscribeLocationEvents();
    }

    @Override
    public void onEventLocationStateChanged(int state, Location location) {
        Location previousLocation = getLocation();
        // The subscription is per conversation URI, so events for other locations in the same chat
        // are ignored.
        if (location.getId() != previousLocation.getId()) {
            return;
        }

        // The view update is deferred until the fragment is ready.
        chatScreen.runWhenReady( new SendLocationTask(this, chatScreen, location));
    }

    public static RecyclerView.ViewHolder createViewHolder(final LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.group_chat_balloon_left_location, parent, false);
        return new LocationViewHolder(view);
    }

    /**
     * Sets the current information of this instance on the the corresponding views.
     *
     * @param holder Instance of {@link LocationViewHolder} used to access the message view attributes.
     * @param position The current position.
     */
    @Override
    public void bindContent(final LocationViewHolder holder, int position) {
        super.bindContent(holder, position);

        // One-to-one chats hide sender info and never subscribe to events.
        if (!isGroupConversation()) {
            holder.avatarView.setVisibility(View.GONE);
            holder.contactNameView.setVisibility(View.GONE);
            return;
        }

        setBotAvatarIfNeeded(holder.avatarView, holder.contactNameView);
        subscribeLocationEvents();
    }

    @Override
    public void onResult(@NonNull final Chatbot chatbot) {
        // Results arriving after the fragment became unusable are dropped.
        if (!chatScreen.isFragmentUsable()) {
            return;
        }

        chatScreen.runWhenReady(new LocationBotAvatarTask(this, chatScreen, chatbot));
    }

    @Override
    public int getViewType() {
        // Must differ from other entry view types so the adapter creates the matching holder.
        return 83;
    }

    public static class LocationViewHolder extends ChatLocationEntry.ViewHolder {

        public ImageView avatarView;
        public FontTextView contactNameView;
        public RelativeLayout contentLayout;

        public LocationViewHolder(View view) {
            super(view);

            avatarView = (ImageView) view.findViewById(R.id.iv_contact_avatar);
            contactNameView = (FontTextView) view.findViewById(R.id.tv_gc_contact_name);
            contentLayout = (RelativeLayout) view.findViewById(R.id.ll_message_inflate);
        }
    }
}
