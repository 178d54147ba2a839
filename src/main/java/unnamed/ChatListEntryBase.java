package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.ui.ChatListAdapter;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Abstract class for chat list entries
 *
 */
public abstract class ChatListEntryBase {

    /**
     * Source-only marker for entry view types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    /**
     * Source-only marker for entry style types
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    // Log tag
    protected String TAG = "ChatListEntryBase";

    // Chat URI
    protected URI uri;

    // Search text used to highlight the text
    protected String searchText;

    // The chat list fragment
    protected ChatListFragment fragment;

    // Current display mode
    protected int displayMode;

    // Timestamp of the history entry
    protected Date timestamp;

    // Unread messages number to present to the user
    protected int unreadCount;

    // Historic identifier
    protected HistoryID historyId;

    // HistoryEntry current position
    protected String historyPosition;

    /**
     * Passed to openChat when the conversation is opened without a search query.
     */
    protected boolean hasAttachments;

    // Favorite chat conversation flag
    protected boolean favorite;

    // Status icon resource shown on the entry
    protected int notificationIcon;

    protected String contactId;

    /**
     * A non-empty value with no unread messages shows the draft icon and the highlight style.
     */
    protected String lastMessage;

    protected String subject;

    // Holds the highlight text color
    private int highlightColor;

    // Indicates if the selected state is enabled or not
    private boolean selected;

    // Cache for isChatbot()
    private Boolean draftState;

    protected int statusIcon;
    protected int mediaCount;

    /**
     * Constructor
     *
     * @param fragment The chat list fragment
     */
    public ChatListEntryBase(ChatListFragment fragment) {
        this.fragment = fragment;
        // The highlight color is resolved once, when the entry is created.
        this.highlightColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.highlightedTextColor));
        this.displayMode = 0;
        this.selected = false;
    }

    /**
     * @return The entry resource view type
     */
    public abstract int getViewType();

    /**
     * Binds the entry data to the given view holder
     *
     * @param holder The view hold container with all the elements for the entry
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof ChatListAdapter.EntryViewHolder)) return;

        ChatListAdapter.EntryViewHolder entryHolder = (ChatListAdapter.EntryViewHolder) holder;

        // Entries with unread messages get the special style
        if (unreadCount > 0 && fragment != null && !fragment.isChatPickerMode()) {
            // The special style needs unread messages, a fragment and highlighting enabled. Every
            // other case gets the plain style.
            bindSpecial(entryHolder);
        } else {
            bindPlain(entryHolder);
        }

        // With no fragment, or in the spam folder, the unread counter and the status icon are not
        // bound.
        if (fragment != null && !fragment.isSpamFolderMode()) {
            bindUnreadCount(entryHolder);
            bindIcon(entryHolder);
        }

        // The highlight runs after the style bindings, so its last-message style is the one left
        // on the text.
        bindDefault(entryHolder);
        bindDate(entryHolder);
        bindHighlight(entryHolder);
        // The unselected overlay is hidden while the entry is selected.
        entryHolder.unselectedView.setVisibility(isSelected() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Callback method to notify when the list focus changed
     *
     * @param isFocused True if the list is focused, false otherwise
     */
    public void onFocusChanged(boolean isFocused) {
    }

    /**
     * Validates if the given entry can be swiped
     *
     * @return boolean; <code>true</code> if the entry has the swipeable property true.
     * <code>false</code> otherwise
     * <p>
     * default return true
     */
    public boolean isSwipeable() {
        return true;
    }

    /**
     * Method responsible for binding the default view items
     *
     * @param holder Entry to load the information
     */
    protected abstract void bindDefault(ChatListAdapter.EntryViewHolder holder);

    /**
     * Method responsible for applying the special style entry
     *
     * @param holder Entry to apply the style
     */
    protected abstract void bindSpecial(ChatListAdapter.EntryViewHolder holder);

    /**
     * Method responsible for applying the plain style entry
     *
     * @param holder Entry to apply the style
     */
    protected abstract void bindPlain(ChatListAdapter.EntryViewHolder holder);

    /**
     * Shows the draft icon and highlights the last message text when there is text and no
     * unread messages
     *
     * @param holder Entry holder that will contain all the necessary view items
     */
    private void bindHighlight(ChatListAdapter.EntryViewHolder holder) {
        // Last message icon visibility
        if (!TextUtils.isEmpty(lastMessage) && unreadCount == 0) {
            holder.draftIcon.setVisibility(View.VISIBLE);
            holder.lastMessageTimeText.setVisibility(View.VISIBLE);
            applyStyle(holder.lastMessageText, R.attr.textViewChatListLastMessageHighlight);
        } else {
            holder.draftIcon.setVisibility(View.GONE);
            // The time label is visible in both branches. Only the draft icon depends on the
            // condition.
            holder.lastMessageTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to load and set the entry status icon
     *
     * @param holder Entry to load the status icon
     */
    private void bindIcon(ChatListAdapter.EntryViewHolder holder) {
        // 0 means no status icon. A value is set only through the setNotificationFrom methods.
        if (notificationIcon == 0) {
            holder.statusIcon.setVisibility(View.GONE);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(notificationIcon);
        }
    }

    /**
     * Method to load and set the date of the last message entry
     *
     * @param holder Entry to load the last message date
     */
    private void bindDate(ChatListAdapter.EntryViewHolder holder) {
        // A trailing space is appended to the formatted date.
        holder.lastMessageTimeText.setText(TextUtils.concat(AppUtils.formatDate(timestamp), " "));
    }

    /**
     * Method to update the entry unread messages number
     */
    public void updateUnreadCount() {
        // Needs a non-null fragment. The count depends on whether the spam folder is shown.
        final int count = NotificationCounter.getUnreadCount(uri, fragment.isSpamFolderMode());
        unreadCount = count;
    }

    /**
     * Method responsible for loading and setting unread messages counter that will be presented to
     * the user
     *
     * @param holder Entry to load the unread count
     */
    private void bindUnreadCount(ChatListAdapter.EntryViewHolder holder) {
        // Unread messages notification
        if (unreadCount > 0) {
            UiLog.debug(TAG, "setUnreadCount | mUnreadMessagesCount=" + unreadCount);
            holder.notificationText.setVisibility(View.VISIBLE);
            holder.notificationText.setText(String.valueOf(unreadCount));
        } else holder.notificationText.setVisibility(View.GONE);
    }

    /**
     * Method responsible for loading the history type used for this entry
     *
     * @return int
     */
    private int getHistoryTypes() {
        // Group chat URIs filter history by the variant flags. Other URIs use the feature flags.
        return GroupChatUtils.isGroupChatURI(uri) ? CapabilityFlags.getVariantFlags() : CapabilityFlags.getFeatureFlags();
    }

    /**
     * Returns the draft icon resource from the theme.
     *
     * @return int
     */
    protected int getDraftIconRes() {
        return ThemeAttributes.INSTANCE.getResourceId(R.attr.iconDraftMessage);
    }

    /**
     * Method to return the current URI being used in the entry.
     *
     * @return URI
     */
    public URI getUri() {
        return uri;
    }

    /**
     * Method to check if the current entry is selected.
     *
     * @return boolean <code>true</code> if the entry is selected, <code>false</code> otherwise
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Method to set the current entry selected state.
     *
     * @param selected boolean flag to set the entry as selected. if selected is <code>false</code>
     * then replace the current state with neutral one.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Category headers (no URI) can't be selected.
     */
    public boolean isSelectable() {
        return uri != null;
    }

    /**
     * A click toggles the selection while the action mode is open, else opens the chat.
     */
    public void handleClick(ChatListFragment fragment) {
        if (fragment.isActionModeActive()) {
            fragment.toggleChatSelection(historyId, uri);
        } else {
            fragment.openChat(uri, /* currentFilter */ 0, searchText, isChatbot());
        }
    }

    /**
     * A long click selects the entry (the fragment has opened the action mode).
     */
    public void handleLongClick(ChatListFragment fragment) {
        fragment.toggleChatSelection(historyId, uri);
    }

    /**
     * Method to check if the current entry is filtered or not.
     *
     * @return boolean <code>true</code> if the filter mode is any, <code>false</code> otherwise
     */
    public boolean isFiltered() {
        // Mode 0 is the unfiltered state, which the constructor sets.
        return displayMode != 0;
    }

    /**
     * Checks whether the entry's contact is a chatbot. The result is cached.
     *
     * @return boolean <code>true</code> if the contact is a chatbot, <code>false</code> otherwise
     */
    public final boolean isChatbot() {
        // The first result is kept for the life of the entry. A later change to contactId does not
        // refresh it.
        Boolean cached = draftState;
        if (cached != null) return cached;

        return draftState = ChatbotsUtils.isChatbotUri(uri);
    }

    /**
     * Method to process the entry state and display the conversation after validate its content.
     *
     * @param fragment Fragment instance to be used for callbacks
     */
    public void loadEntry(ChatListFragment fragment) {
        // Validate the fragment instance
        if (fragment == null || !fragment.isFragmentUsable() || fragment.isChatPickerMode()) return;

        // Toggle the selection while the action mode is active
        if (fragment.isActionModeActive()) {
            // While action mode is active, a tap toggles the selection instead of opening the
            // chat.
            fragment.toggleChatSelection(historyId, uri);
            return;
        }

        // Move to the conversation if the spam folder was opened
        if (fragment.isSpamFolderMode()) {
            // In the spam folder, an expanded toolbar turns the tap into a selection. Otherwise
            // the chat opens directly.
            if (fragment.isToolbarExpanded())
                fragment.toggleChatSelection(historyId, uri);
            else
                ActivityLauncher.openChatUri(fragment.getActivity(), uri);
            return;
        }

        // Validate the current search action state
        final String searchQuery = fragment.getSearchQuery();
        // With a search query, the chat is opened through HistoryRetrieveCallback once the entry
        // offset is retrieved. Without one, it opens at offset 0.
        if (!TextUtils.isEmpty(searchQuery)) {
            // Set filter
            final HistoryFilter filter = new HistoryFilter();
            filter.setTypes(getHistoryTypes());
            filter.setSpamFilter((this.fragment.isSpamFolderMode()) ? HistoryFilter.SpamFilterType.SPAM : HistoryFilter.SpamFilterType.IGNORE);

            HistoryAPI history = CoreApiProvider.getHistoryApi();
            // Without a history API the tap has no effect.
            if (history != null) {
                // Retrieve the history offset entry
                history.retrieveOffsetEntry(new HistoryRetrieveCallback(this, fragment, searchQuery), getHistoryId(), filter);
            }
        } else {
            // Open the conversation
            fragment.openChat(uri, 0, null, hasAttachments);
        }
    }

    /**
     * Method to return the entry historic id
     *
     * @return HistoryID object
     */
    public HistoryID getHistoryId() {
        return historyId;
    }

    /**
     * Method to return the entry favorite state
     *
     * @return boolean Return <code>true</code> if the entry is marked as favorite, <code>false</code> otherwise
     */
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Method to set the entry global favorite state
     *
     * @param favorite set the conversation as favorite
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * The int counter is widened to long.
     */
    public long getUnreadCount() {
        return unreadCount;
    }

    public String getHistoryPosition() {
        return historyPosition;
    }

    /**
     * Updates entry with new values from the HistoryChatListEntry
     *
     * @param historyChatListEntry All the fields for the given entry
     */
    public void setFromChatListEntry(HistoryChatListEntry historyChatListEntry) {
        // Fills the same fields as setFromHistoryEntry. A non-null fragment is required for the
        // unread count.
        this.historyId = historyChatListEntry.getHistoryId();
        this.historyPosition = historyChatListEntry.getHistoryPosition();
        this.uri = historyChatListEntry.getURI();
        this.timestamp = historyChatListEntry.getHistoryTimestamp();
        this.unreadCount = NotificationCounter.getUnreadCount(historyChatListEntry.getURI(), fragment.isSpamFolderMode());
        // Reads the uri field, so it must stay after the uri assignment.
        this.favorite = ComponentProvider.getInstance().isPinned(uri);
    }

    /**
     * Updates entry with new values from the HistoryEntry
     *
     * @param history All the fields for the given entry
     */
    public void setFromHistoryEntry(HistoryEntry history) {
        this.historyId = history.getHistoryId();
        this.historyPosition = history.getHistoryPosition();
        this.uri = history.getURI();
        this.timestamp = history.getHistoryTimestamp();
        // Needs a non-null fragment. The favorite lookup below depends on uri being set first.
        this.unreadCount = NotificationCounter.getUnreadCount(history.getURI(), fragment.isSpamFolderMode());
        this.favorite = ComponentProvider.getInstance().isPinned(uri);
    }

    /**
     * Sets the entry status icon given the current ChatMessage status if the property
     * "show_display_notification_on_chat_list" is <code>true</code>
     *
     * @param message ChatMessage
     */
    public void setNotificationFromMessage(ChatMessage message) {
        final boolean showDisplayNotification = ThemeAttributes.INSTANCE.getBoolean(R.attr.show_display_notification_on_chat_list);
        // When the theme flag is off, the previous notificationIcon is kept.
        if (showDisplayNotification) this.notificationIcon = HistoryEntryUtils.getMessageStatusIcon(message);
    }

    /**
     * Sets the entry status icon given the current FileTransferInfo status if the property
     * "show_display_notification_on_chat_list" is <code>true</code>
     *
     * @param messageFileTransfer FileTransferInfo
     */
    public void setNotificationFromTransfer(FileTransferInfo messageFileTransfer) {
        final boolean showDisplayNotification = ThemeAttributes.INSTANCE.getBoolean(R.attr.show_display_notification_on_chat_list);
        if (showDisplayNotification) this.notificationIcon = HistoryEntryUtils.getFileTransferStatusIcon(messageFileTransfer);
    }

    /**
     * Method responsible for applying the highlight syntax to the given text.
     *
     * @param charSequence  CharSequence containing the whole text to highlight
     * @param fixedHighlight whether the text is adjusted to the match before being highlighted
     * @return a charSequence with applied highlight syntax
     */
    protected CharSequence applyHighlight(CharSequence charSequence, boolean fixedHighlight) {
        // An empty search text or an empty input returns the input unchanged.
        if (!TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(charSequence)) {
            ItemGroup highlightRange = TextSearchHelper.findMatches(String.valueOf(charSequence), searchText);

            // Adjusting the text moves the match offsets, so the matches are searched again on the
            // adjusted text before highlighting.
            if (fixedHighlight && highlightRange.isNotPrimary()) {
                charSequence = TextSearchHelper.ellipsizeStart(charSequence, highlightRange);
                highlightRange = TextSearchHelper.findMatches(String.valueOf(charSequence), searchText);
            }

            charSequence = TextSearchHelper.highlight(charSequence, highlightRange, highlightColor);
        }
        return charSequence;
    }

    /**
     * Special case for applying numeric highlights: the text is parsed as a phone number before
     * the matches are searched.
     */
    protected CharSequence applyNumberHighlight(CharSequence charSequence) {
        if (!TextUtils.isEmpty(searchText) && !TextUtils.isEmpty(charSequence)) {
            // The text is parsed as a phone number, so matches follow the number's digits rather
            // than the raw characters.
            ItemGroup highlightRange = TextSearchHelper.findNumberMatches(new ContactNumber(charSequence.toString()), searchText);

            charSequence = TextSearchHelper.highlight(charSequence, highlightRange, highlightColor);
        }
        return charSequence;
    }

    /**
     * Method responsible for applying a style to the given text view component
     *
     * @param textView  TextView component to apply the style
     * @param styleName int with the style attribute to apply
     */
    protected void applyStyle(TextView textView, int styleName) {
        // A missing view is ignored.
        if (textView == null) return;

        try {
            CompatibilityUtils.setTextAppearanceCompat(textView, fragment.getActivity(), ThemeAttributes.INSTANCE.getResourceId(styleName));
        } catch (IndexOutOfBoundsException e) {
            UiLog.error(TAG, "setStyle | error updating entry style: " + e.getMessage());
        }
    }

    /**
     * Method to get the filter mode activated
     *
     * @return int current display mode
     */
    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Method responsible for set the search text string value
     *
     * @param searchText String value with the content for text search
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Set the filter mode activated
     *
     * @param displayMode int current display mode
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Method responsible for formatting the given text with the correspondent method
     *
     * @param text CharSequence with the text content to format
     * @return CharSequence with the formatted text
     */
    CharSequence formatText(CharSequence text) {

        // Mode 2 returns the text without any highlight.
        if (isFiltered() && displayMode == 2) return text;

        // Numeric text uses phone matching. Any other text gets the unadjusted highlight.
        return (AppUtils.isNumeric(String.valueOf(text))) ? applyNumberHighlight(text) : applyHighlight(text, false);
    }

    /** Applies the adjusted highlight to the given text, except when the display mode is 1 */
    CharSequence highlightIfFiltered(CharSequence text) {
        // Only mode 1 skips the highlight. Every other mode, including unfiltered, gets the
        // adjusted highlight.
        return (!isFiltered() || displayMode != 1) ? applyHighlight(text, true) : text;
    }

    /**
     * Loads this entry with the given fragment
     *
     * @param fragment Fragment instance to be used for callbacks
     */
    public void setFragment(ChatListFragment fragment) {
        // The fragment field is not replaced. The given fragment is used only for this load.
        loadEntry(fragment);
    }
}
