package com.calmetra.wmc.chats.ui;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryDefinitions;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AudioOutgoingItem;
import unnamed.ChatItem;
import unnamed.ChatbotActionEntry;
import unnamed.ChatbotFileTransferBalloon;
import unnamed.ChatbotGeneralCard;
import unnamed.ChatbotMessageBalloonPresenter;
import unnamed.ChatbotMessageHeader;
import unnamed.ChatbotSuggestionsItem;
import unnamed.ChatbotVCardItem;
import unnamed.ChatbotYoutubeBalloon;
import unnamed.ChatEmoticonEntry;
import unnamed.ChatLinkPreviewLeft;
import unnamed.ChatLocationEntry;
import unnamed.ChatSingleMessageEntry;
import unnamed.CallSeparatorEntry;
import unnamed.DateSeparatorItem;
import unnamed.EmoticonsMessageEntry;
import unnamed.EmoticonsOutgoingBalloon;
import unnamed.EnrichedCallIncomingEntry;
import unnamed.EnrichedCallOutgoingBalloon;
import unnamed.FileTransferIncomingEntry;
import unnamed.FileTransferOutgoingEntry;
import unnamed.FileTransferStickerItem;
import unnamed.GroupAudioIncoming;
import unnamed.GroupChatEmoticonsIncomingItem;
import unnamed.GroupChatIncomingItem;
import unnamed.GroupChatInfoItem;
import unnamed.GroupFileTransferItem;
import unnamed.GroupFileTransferOutgoing;
import unnamed.GroupLocationEntry;
import unnamed.GroupStickerEntry;
import unnamed.GroupVCardIncomingItem;
import unnamed.GroupYoutubeFileTransferBalloon;
import unnamed.GroupYoutubeFileTransferEntry;
import unnamed.IncomingAudioItem;
import unnamed.IncomingChatMessageEntry;
import unnamed.LoadMoreEntry;
import unnamed.LocationMessageEntry;
import unnamed.GroupLocationMessageEntry;
import unnamed.LocationTransferBalloon;
import unnamed.MessageEntryYoutubeIncoming;
import unnamed.MessageGroupOutgoingItem;
import unnamed.MmsIncomingFileTransferBalloon;
import unnamed.MmsOutgoing;
import unnamed.MmsOutgoingAdapter;
import unnamed.OutgoingEmoticonAdapter;
import unnamed.OutgoingEmoticonsEntry;
import unnamed.OutgoingSharedSketchItem;
import unnamed.OutgoingAudioItem;
import unnamed.PostCallIncomingEntry;
import unnamed.PostCallOutgoingEntry;
import unnamed.SharedMapOutgoingEntry;
import unnamed.SharedSketchIncomingItem;
import unnamed.SharedSketchMapItem;
import unnamed.StickerGroupOutgoingEntry;
import unnamed.StickerIncomingFileTransfer;
import unnamed.TaskExecutors;
import unnamed.TypingIndicatorItem;
import unnamed.UiLog;
import unnamed.UnreadSeparatorEntry;
import unnamed.UrlOutgoingLinkPreviewItem;
import unnamed.VCardFileTransferItem;
import unnamed.VCardGroupOutgoingItem;
import unnamed.VCardIncomingItem;
import unnamed.YoutubeOutgoingMessageEntry;

/**
 * Adapter that binds the chat entries to the view, by creating the appropriate viewholders
 * per entry type.
 */
public class ChatAdapter extends UiThreadAdapter<RecyclerView.ViewHolder> implements RecyclerView.RecyclerListener {

    private static final String LOG_TAG = "ChatAdapter";

    // Values for controlling the status highlight of entries
    private static final int UPDATE_HIGHLIGHT_CHECKER = 0;
    /**
     * These are the message codes ChatAdapterHandler.handleMessage switches on, so each value must
     * stay distinct.
     */
    private static final int UPDATE_HIGHLIGHT_TOGGLE = 1;
    private static final int UPDATE_HIGHLIGHT_OFF = 2;
    private static final int UPDATE_HIGHLIGHT_IDLE = 3;

    // Milliseconds before a delayed request is run
    private static final int INTERVAL_BETWEEN_CHECKS = 5000;

    /**
     * Used to compute the width of sent/received files
     */
    private int ftWidth;

    /**
     * Used to compute the height of sent/received files
     */
    private int ftHeight;

    /**
     * Color used for highlighting incoming entries
     */
    private int incomingHighlightColor;
    /**
     * Color used for highlighting outgoing entries
     */
    private int outgoingHighlightColor;

    // Animation variables for group chat
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Handler messages reach this adapter only through a weak reference. destroy sets this field
     * to null.
     */
    private ChatAdapterHandler handler;

    // Hosting fragment
    private ChatBaseFragment host;
    // Recyclerview instance
    private ListRecyclerView recyclerView;

    // Chat entries being handled
    private List<ChatItem> items;

    // Whether the highlight is enabled
    private boolean highlightEnabled;

    // Views handed over through addRecycledView.
    final ArrayList<View> recycledViews;
    /**
     * This holds items bound while the host list is disabled, until flushDeferredItems handles and
     * clears them. It is copy-on-write, so adding during that loop cannot break the iteration.
     */
    private List<ChatItem> deferredItems;

    public ChatAdapter(ChatBaseFragment parent, ListRecyclerView recyclerView) {
        this.host = parent;
        this.recyclerView = recyclerView;
        this.recyclerView.setRecyclerListener(this);
        // With no cached views, holders that scroll off go straight to the recycled pool, so
        // onViewRecycled runs for each of them.
        this.recyclerView.setItemViewCacheSize(0);
        this.items = new ArrayList<>();
        this.deferredItems = new CopyOnWriteArrayList<>();
        this.highlightEnabled = true;
        this.recycledViews = new ArrayList<>();
        this.ftWidth = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_ft_width);
        this.ftHeight = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_ft_height);
        this.incomingHighlightColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.chatHighlightColorIncoming));
        this.outgoingHighlightColor = CompatibilityUtils.getColorCompat(ThemeAttributes.INSTANCE.getResourceId(R.attr.chatHighlightColorOutgoing));
        this.fadeInAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.fade_in);
        // Fill-after keeps the final alpha once the animation ends, so a faded view stays faded.
        this.fadeInAnimation.setFillEnabled(true);
        this.fadeInAnimation.setFillAfter(true);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.fade_out);
        this.fadeOutAnimation.setFillEnabled(true);
        this.fadeOutAnimation.setFillAfter(true);
        // One fade-out animation and one listener are shared by every caller of
        // getFadeOutAnimation.
        this.fadeOutAnimation.setAnimationListener(new HideViewsAnimationListener(this));

        // This handler is built without a Looper, so it binds to the looper of the thread that
        // constructs the adapter, and highlight messages run there.
        this.handler = new ChatAdapterHandler(this);
        // Stable ids come from getItemId, which is the item's getStableId. Two items with the same
        // id would mislead RecyclerView's change tracking.
        setHasStableIds(true);
    }

    /**
     * Separators, typing indicator, load more, group chat info and the chatbot
     * actions, header and suggestions are not visible items.
     */
    private boolean isVisibleItem(ChatItem item) {
        // This type list differs from isEligibleItem, which also excludes 20, and from
        // isDisplayType, which keeps 23 and 24. Change the three together on purpose.
        switch (item.getViewType()) {
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 77:
            case 78:
            case 79:
                return false;
            default:
                return true;
        }
    }

    /**
     * Find last sent message with HistoryEntry not null and not a separator type.
     *
     * @return the last sent list item
     */
    private ChatItem findLastSentItem() {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatItem item = getItemAt(i);

            if (item != null && item.getHistoryEntry() != null) {
                if (HistoryEntryUtils.isEntryIncoming(item.getHistoryEntry())
                        && isEligibleItem(item)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Find last received message with HistoryEntry not null and not a separator type.
     *
     * @return the last received list item
     */
    private ChatItem findLastReceivedItem() {
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatItem item = getItemAt(i);

            if (item != null && item.getHistoryEntry() != null) {
                if (!HistoryEntryUtils.isEntryIncoming(item.getHistoryEntry())
                        && isEligibleItem(item)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Toggles on and off the flag that highlights the timestamp in the entries.
     */
    final void toggleHighlight() {
        // On an empty list the flag is not flipped at all.
        if (items.size() == 0) {
            return;
        }

        // The flag flips before the loop, so every item in range gets the new value.
        highlightEnabled = !highlightEnabled;

        // The range is the prefetch window, not the visible range. If either end is -1, the items
        // are skipped but the flag stays flipped.
        int firstVisibleItemPosition = recyclerView.getPrefetchStartPosition();
        int lastVisibleItemPosition = recyclerView.getPrefetchEndPosition();

        if (firstVisibleItemPosition != -1 && lastVisibleItemPosition != -1) {
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                ChatItem item = items.get(i);
                // set the flag only for the list items where there is a balloon
                if (!isEligibleItem(item)) continue;

                // set the flag only if this item is neither the last one sent nor received
                if (item.equals(findLastSentItem()) || item.equals(findLastReceivedItem())) continue;

                // showTime, loading and showSender all follow the new flag together.
                item.setShowTime(highlightEnabled);
                item.setLoading(highlightEnabled);
                item.setShowSender(highlightEnabled);
            }
        }
    }

    /**
     * This is true as soon as one item reports isEditable; an empty list gives false.
     */
    public boolean hasActiveItem() {
        for (ChatItem item : items) {
            if (item.isEditable()) return true;
        }

        return false;
    }

    /**
     * Checks if an item can be highlighted.
     *
     * @param item The ChatItem to be checked.
     * @return <code>true</code> if the item can be highlighted, <code>false</code> otherwise.
     */
    public boolean isHighlightable(ChatItem item) {
        // isHighlightableItem and canHighlight use the same condition. Null items never pass, and
        // nothing passes while the toolbar is in action mode.
        return highlightEnabled && !host.isToolbarInActionMode() && item != null && !item.equals(findLastSentItem())
                && !item.equals(findLastReceivedItem());
    }

    /**
     * Search the position of the ChatItem given the entry details.
     *
     * @param type Entry type.
     * @param id   Entry ID.
     * @return The position of the ChatItem or -1 if not found.
     */
    public int findPositionByEntry(int type, int id) {
        return findPositionByTypeAndId(type, id, null);
    }

    /**
     * Retrieves the ChatItem from the given position.
     */
    @Nullable
    public ChatItem getItemAt(int position) {
        // An out-of-range position, including -1 from the find methods, gives null instead of
        // throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Refreshes the given chat item that is currently on the list.
     *
     * @param item The ChatItem to be refreshed.
     */
    public void refreshItem(ChatItem item) {
        // Items are matched with equals, so an equal item replaces the stored instance at the
        // first index that matches.
        if (!items.contains(item)) {
            return;
        }

        int position = items.indexOf(item);
        items.set(position, item);
        safeNotifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // items is null after destroy, so the count is 0 then.
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // A position at or past the end maps to id 0, and so does a null item. Negative positions
        // are not checked.
        if (items.size() <= position) {
            return 0;
        }

        ChatItem item = items.get(position);
        return item == null ? 0 : item.getStableId();
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = getItemAt(position);
        // A missing item gives -1, which matches no case in onCreateViewHolder.
        return item == null ? -1 : item.getViewType();
    }

    /**
     * Removes the item at the specified position and informs the host.
     *
     * @param position The position where the item is located.
     */
    public void removeItemAt(int position) {
        // No adapter notification is sent here. The status is cleared before the host is told
        // about the removal.
        ChatItem item = items.get(position);
        item.setShowStatus(false);
        items.remove(position);
        host.onItemRemoved(item);
    }

    /**
     * Obtains the first displayable item with a history entry.
     *
     * @return First list item
     */
    public ChatItem findFirstDisplayableItem() {
        for (int i = 0; i < getItemCount(); i++) {
            ChatItem item = getItemAt(i);

            // Items without a history entry are skipped, whatever their view type.
            if (item != null && item.getHistoryEntry() != null && isDisplayType(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Obtains the last displayable item with a history entry.
     *
     * @return The last displayable item on the list.
     */
    public ChatItem findLastDisplayableItem() {
        for (int position = getItemCount() - 1; position >= 0; position--) {
            ChatItem item = getItemAt(position);

            if (item != null && item.getHistoryEntry() != null && isDisplayType(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Obtains the last displayable item when it is an actionable one.
     *
     * @return An actionable item, or null otherwise
     */
    @Nullable
    public ChatItem findLastActionableItem() {
        // Only the very last displayable item is checked. An actionable item further up is never
        // returned.
        ChatItem chatItem = findLastDisplayableItem();
        if (chatItem != null && isActionType(chatItem)) {
            return chatItem;
        }

        return null;
    }

    /**
     * Returns the items list.
     *
     * @return The chat list.
     */
    public List<ChatItem> getItems() {
        // This returns the live list, not a copy. Changes made through it skip the host's
        // known-entry tracking.
        return items;
    }

    /**
     * Checks if there are any items currently present in the list that are not one of
     * the invisible type.
     *
     * @return <code>true</code> in case there are one or more visible items,
     * <code>false</code> otherwise.
     */
    public boolean hasVisibleItems() {
        // An empty list gives false.
        for (ChatItem chatItem : items) {
            if (isVisibleItem(chatItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the pending request and turns the highlight back on when it is disabled.
     */
    public void scheduleCheck() {
        // A hide task already posted is cancelled before IDLE is queued, so it cannot run after
        // this change.
        handler.cancelPendingRemoval();
        Message msg = new Message();
        msg.what = UPDATE_HIGHLIGHT_IDLE;
        // sendMessage only queues the message. The handler's looper processes it later, not inside
        // this call.
        handler.sendMessage(msg);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatItem item = getItemAt(position);
        if (item == null) {
            return;
        }

        // Items are deferred while the list is not enabled.
        if (item.getHistoryEntry() != null && item.isFirstInGroup()) {
            if (host.isListEnabled()) {
                bindItemAsync(item);
            } else {
                // While the list is disabled, the item waits here. Rebinding it before the flush
                // adds it again, and each copy gets its own task.
                deferredItems.add(item);
            }
        }

        // The holder is bound in every case, whether the task was launched, deferred or not
        // needed.
        item.bindViewHolder(holder, position);
    }

    /**
     * Inflates the desired layout based on the received view type.
     *
     * @param parent   The ViewGroup into which the ChatItem's View will be added after it is
     *                 bound to the ViewHolder.
     * @param viewType The view type of the new View.
     * @return The created ViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every value getViewType can return needs a case here. Types 43 to 62 have no case and
        // end in the default branch.
        switch (viewType) {
            case 0: {
                return IncomingChatMessageEntry.createViewHolder(inflater, parent);
            }
            case 1: {
                return ChatSingleMessageEntry.createViewHolder(inflater, parent);
            }
            case 2: {
                return GroupChatIncomingItem.createViewHolder(inflater, parent);
            }
            case 3: {
                return MessageGroupOutgoingItem.createViewHolder(inflater, parent);
            }
            case 4: {
                return IncomingAudioItem.createViewHolder(inflater, parent);
            }
            case 5: {
                return OutgoingAudioItem.createViewHolder(inflater, parent);
            }
            case 6: {
                return FileTransferIncomingEntry.createViewHolder(inflater, parent);
            }
            case 7: {
                return FileTransferOutgoingEntry.createViewHolder(inflater, parent);
            }
            case 8: {
                return EnrichedCallIncomingEntry.createViewHolder(inflater, parent);
            }
            case 9: {
                return EnrichedCallOutgoingBalloon.createViewHolder(inflater, parent);
            }
            case 10: {
                return PostCallIncomingEntry.createViewHolder(inflater, parent);
            }
            case 11: {
                return PostCallOutgoingEntry.createViewHolder(inflater, parent);
            }
            case 12: {
                return MmsIncomingFileTransferBalloon.createViewHolder(inflater, parent);
            }
            case 13: {
                return MmsOutgoing.createViewHolder(inflater, parent);
            }
            case 14: {
                return ChatLocationEntry.createViewHolder(inflater, parent);
            }
            case 15: {
                return LocationTransferBalloon.createViewHolder(inflater, parent);
            }
            case 16: {
                return VCardIncomingItem.createViewHolder(inflater, parent);
            }
            case 17: {
                return VCardFileTransferItem.createViewHolder(inflater, parent);
            }
            case 18: {
                return DateSeparatorItem.createViewHolder(inflater, parent);
            }
            case 19: {
                return UnreadSeparatorEntry.createViewHolder(inflater, parent);
            }
            case 20: {
                return CallSeparatorEntry.createViewHolder(inflater, parent);
            }
            case 21: {
                return TypingIndicatorItem.createViewHolder(inflater, parent);
            }
            case 22: {
                return LoadMoreEntry.createViewHolder(inflater, parent);
            }
            case 23: {
                return GroupChatInfoItem.createViewHolder(inflater, parent);
            }
            case 24: {
                return UnreadSeparatorEntry.createViewHolder(inflater, parent);
            }
            case 25: {
                return GroupFileTransferItem.createViewHolder(inflater, parent);
            }
            case 26: {
                return GroupFileTransferOutgoing.createViewHolder(inflater, parent);
            }
            case 27: {
                return GroupVCardIncomingItem.createViewHolder(inflater, parent);
            }
            case 28: {
                return MmsOutgoingAdapter.createViewHolder(inflater, parent);
            }
            case 29: {
                return GroupAudioIncoming.createViewHolder(inflater, parent);
            }
            case 30: {
                return AudioOutgoingItem.createViewHolder(inflater, parent);
            }
            case 31: {
                return GroupStickerEntry.createViewHolder(inflater, parent);
            }
            case 32: {
                return StickerGroupOutgoingEntry.createViewHolder(inflater, parent);
            }
            case 33: {
                return StickerIncomingFileTransfer.createViewHolder(inflater, parent);
            }
            case 34: {
                return FileTransferStickerItem.createViewHolder(inflater, parent);
            }
            case 35: {
                return GroupLocationEntry.createViewHolder(inflater, parent);
            }
            case 36: {
                return GroupLocationMessageEntry.createViewHolder(inflater, parent);
            }
            case 37: {
                return GroupVCardIncomingItem.createViewHolder(inflater, parent);
            }
            case 38: {
                return VCardGroupOutgoingItem.createViewHolder(inflater, parent);
            }
            case 39: {
                return MessageEntryYoutubeIncoming.createViewHolder(inflater, parent);
            }
            case 40: {
                return YoutubeOutgoingMessageEntry.createViewHolder(inflater, parent);
            }
            case 41: {
                return GroupYoutubeFileTransferBalloon.createViewHolder(inflater, parent);
            }
            case 42: {
                return GroupYoutubeFileTransferEntry.createViewHolder(inflater, parent);
            }
            case 63: {
                return EmoticonsMessageEntry.createViewHolder(inflater, parent);
            }
            case 64: {
                return OutgoingEmoticonsEntry.createViewHolder(inflater, parent);
            }
            case 65: {
                return ChatEmoticonEntry.createViewHolder(inflater, parent);
            }
            case 66: {
                return EmoticonsOutgoingBalloon.createViewHolder(inflater, parent);
            }
            case 67: {
                // 67 reuses the holder of 63.
                return EmoticonsMessageEntry.createViewHolder(inflater, parent);
            }
            case 68: {
                // 68 reuses the holder of 64.
                return OutgoingEmoticonsEntry.createViewHolder(inflater, parent);
            }
            case 69: {
                return GroupChatEmoticonsIncomingItem.createViewHolder(inflater, parent);
            }
            case 70: {
                return OutgoingEmoticonAdapter.createViewHolder(inflater, parent);
            }
            case 71: {
                return SharedSketchIncomingItem.createViewHolder(inflater, parent);
            }
            case 72: {
                return OutgoingSharedSketchItem.createViewHolder(inflater, parent);
            }
            case 73: {
                return SharedSketchMapItem.createViewHolder(inflater, parent);
            }
            case 74: {
                return SharedMapOutgoingEntry.createViewHolder(inflater, parent);
            }
            case 75: {
                return UrlOutgoingLinkPreviewItem.createViewHolder(inflater, parent);
            }
            case 76: {
                return ChatLinkPreviewLeft.createLinkPreviewHolder(inflater, parent);
            }
            case 77: {
                return ChatbotActionEntry.createViewHolder(inflater, parent);
            }
            case 78: {
                return ChatbotMessageHeader.createViewHolder(inflater, parent);
            }
            case 79: {
                return ChatbotSuggestionsItem.createViewHolder(inflater, parent);
            }
            case 80: {
                return ChatbotGeneralCard.createViewHolder(inflater, parent);
            }
            case 81: {
                return ChatbotMessageBalloonPresenter.createViewHolder(inflater, parent);
            }
            case 82: {
                return ChatbotFileTransferBalloon.createViewHolder(inflater, parent);
            }
            case 83: {
                return LocationMessageEntry.createViewHolder(inflater, parent);
            }
            case 84: {
                return ChatbotVCardItem.createViewHolder(inflater, parent);
            }
            case 85: {
                return ChatbotVCardItem.createViewHolder(inflater, parent);
            }
            case 86: {
                return LocationMessageEntry.createViewHolder(inflater, parent);
            }
            case 87: {
                return ChatLinkPreviewLeft.createLinkPreviewHolder(inflater, parent);
            }
            case 88: {
                return ChatbotYoutubeBalloon.createViewHolder(inflater, parent);
            }
            // Unknown types are logged and return null.
            default: {
                UiLog.warnMessage(LOG_TAG, "onCreateViewHolder| Unexpected type. viewType=" + viewType);
                return null;
            }
        }
    }

    /**
     * Called after a view previously used for an item has been recycled.
     * Used to release resources in the existing ChatItem.
     *
     * @param holder The recycled view holder.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // After a removal the adapter position can be RecyclerView.NO_POSITION (-1). getItemAt
        // then returns null and nothing is reset.
        ChatItem item = getItemAt(holder.getAdapterPosition());
        if (item != null) {
            item.setShowStatus(false);
        }
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /**
     * Check if adapter is empty or not.
     *
     * @return Empty status.
     */
    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Cancels all pending messages, toggles the highlight when it is disabled and
     * updates the status flag of the visible items.
     */
    public void pauseHighlights() {
        UiLog.debug(LOG_TAG, "onPause");

        // Passing null removes every queued message and callback, including the hide task and
        // per-item requests.
        handler.removeCallbacksAndMessages(null);

        // When the flag is off, toggleHighlight flips it back on, provided the list is not empty.
        if (!highlightEnabled) {
            highlightEnabled = false;
            toggleHighlight();
        }

        // The visible range is used here, unlike toggleHighlight. A -1 position reads as null and
        // is skipped.
        int firstVisibleItemPosition = recyclerView.getFirstVisiblePosition();
        int lastVisibleItemPosition = recyclerView.getLastVisiblePosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ChatItem item = getItemAt(i);
            if (item == null) {
                continue;
            }
            item.setShowStatus(true);
        }
    }

    /**
     * Notify deferred items.
     */
    public void flushDeferredItems() {
        // Copy-on-write iteration works on a snapshot. Items deferred during this loop are not
        // handled now, but the clear below still removes them.
        for (ChatItem item : deferredItems) {
            bindItemAsync(item);
        }
        deferredItems.clear();
    }

    /**
     * Cancels the pending request and turns the highlight off when it is enabled.
     */
    public void scheduleHighlightOn() {
        handler.cancelPendingRemoval();

        Message message = new Message();
        message.what = UPDATE_HIGHLIGHT_OFF;

        handler.sendMessage(message);
    }

    /**
     * Restarts the status highlight timer, starting the delayed checks.
     */
    public void restartHighlightTimer() {
        // Cancelling first keeps at most one hide task posted, because TOGGLE posts another
        // whenever highlighting ends up off.
        handler.cancelPendingRemoval();
        scheduleDelayedCheck();
    }

    /**
     * Inserts the specified ChatItem at the specified position.
     * Reference to the item will be added to the list of known entries.
     * Also, updates "Select All" item in the chat toolbar.
     *
     * @param position The position used to insert the new ChatItem.
     * @param item     The item to insert.
     */
    public void insertItem(int position, ChatItem item) {
        // No adapter notification is sent. The host's known entries and Select All item are
        // updated after the list changes.
        items.add(position, item);
        host.addToKnownEntries(item);
        host.updateSelectAllItem();
    }

    /**
     * Replaces an item in the specified position without notifying
     * the data set change.
     *
     * @param position The position used to replace the ChatItem.
     * @param item     The new ChatItem to insert.
     */
    public void replaceItem(int position, ChatItem item) {
        items.set(position, item);
    }

    /**
     * Checks if a ChatItem can receive highlight updates.
     *
     * @param item The ChatItem to be checked.
     * @return <code>true</code> if the item can be highlighted, <code>false</code> otherwise.
     */
    public boolean isHighlightableItem(ChatItem item) {
        return highlightEnabled && !host.isToolbarInActionMode() && item != null && !item.equals(findLastSentItem())
                && !item.equals(findLastReceivedItem());
    }

    public int getFtHeight() {
        return ftHeight;
    }

    public Animation getFadeOutAnimation() {
        return fadeOutAnimation;
    }

    /**
     * Launches a {@link SendDisplayedNotificationTask} for the given item.
     */
    private void bindItemAsync(ChatItem item) {
        TaskExecutors.launchSafely(new SendDisplayedNotificationTask(this, item));
    }

    /**
     * Finds the position of the given item's history entry.
     */
    public int findPositionOf(ChatItem chatItem) {
        // A null item, or one without a history entry, gives -1. Otherwise the search matches on
        // id and timestamp.
        if (chatItem == null || chatItem.getHistoryEntry() == null) {
            return -1;
        }

        return findPositionByEntry(chatItem.getHistoryEntry());
    }

    /**
     * Checks if a ChatItem can receive highlight updates.
     *
     * @param item The ChatItem to be checked.
     * @return <code>true</code> if the item can be highlighted, <code>false</code> otherwise.
     */
    public boolean canHighlight(ChatItem item) {
        return highlightEnabled && !host.isToolbarInActionMode() && item != null && !item.equals(findLastSentItem())
                && !item.equals(findLastReceivedItem());
    }

    /**
     * Updates the item in the specified position and notifies adapter of data set change.
     * The new ChatItem is set on the position of the one that is being replaced.
     *
     * @param item       The ChatItem to be updated.
     */
    public void notifyItemChanged2(ChatItem item) {
        // This does the same as refreshItem.
        if (!items.contains(item)) {
            return;
        }

        int position = items.indexOf(item);
        items.set(position, item);
        safeNotifyItemChanged(position);
    }

    /**
     * Checks if the given ChatItem type is one in which the user can perform an action.
     *
     * @param item The ChatItem to check.
     * @return <code>true</code> if the ChatItem is actionable (view types 80 to 88),
     * <code>false</code> otherwise.
     */
    private boolean isActionType(ChatItem item) {
        switch (item.getViewType()) {
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks if the given ChatItem type is of a displayable type.
     *
     * @param item The ChatItem to check.
     * @return <code>false</code> for date and unread separators, typing indicator, load more
     * and the chatbot actions, header and suggestions, <code>true</code> otherwise.
     */
    private boolean isDisplayType(ChatItem item) {
        switch (item.getViewType()) {
            case 18:
            case 19:
            case 21:
            case 22:
            case 77:
            case 78:
            case 79:
                return false;
            default:
                return true;
        }
    }

    /**
     * Inserts the specified range of ChatItems at the specified position.
     * As in {@link #insertItem(int, ChatItem)}, the references to each item will be added
     * to the list of known entries and the "Select All" item in the chat toolbar updated.
     *
     * @param position The position used to insert the ChatItems.
     * @param list     The items to insert.
     */
    public void insertItems(int position, List<ChatItem> list) {
        // The list goes in at position in its own order, and later items shift by its size.
        // Example: inserting 3 items at 2 moves the old item at 2 to 5. An empty list still
        // updates Select All.
        items.addAll(position, list);
        host.addAllToKnownEntries(list);
        host.updateSelectAllItem();
    }

    /**
     * Searches the list of ChatItems for one which contains an Entry with the
     * same HistoryID as the one received.
     *
     *
     * @param historyId  The HistoryID to use in search.
     * @return The position of the ChatItem or -1 if not found.
     */
    public int findPositionById(HistoryID historyId) {
        // No date is passed, so findPosition skips the timestamp comparison.
        return findPositionByIdAndDate(historyId, null);
    }

    /**
     * Removes all entries from the chat list.
     */
    public void clearItems() {
        UiLog.debug(LOG_TAG, "clear | Clearing adapter");

        // Each item's status is set before the list is emptied. No adapter notification is sent.
        for (int i = 0; i < items.size(); i++) {
            ChatItem item = getItemAt(i);
            if (item == null) {
                continue;
            }
            item.setShowStatus(true);
        }

        items.clear();
    }

    public int getFtWidth() {
        return ftWidth;
    }

    public Animation getFadeInAnimation() {
        return fadeInAnimation;
    }

    /**
     * Checks if a ChatItem is eligible for changing its highlight state.
     * Separators, typing indicator, load more, group chat info and the chatbot
     * actions, header and suggestions are not eligible.
     *
     * @param item The ChatItem to check
     * @return <code>true</code> if the chat item can be changed, <code>false</code> otherwise.
     */
    private boolean isEligibleItem(ChatItem item) {
        // A null item counts as not eligible, so refreshPrevious steps past it.
        if (item == null) {
            return false;
        }

        switch (item.getViewType()) {
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 77:
            case 78:
            case 79:
                return false;
            default:
                return true;
        }
    }

    /**
     * Toggles the highlight and, when it ends up disabled, schedules the delayed request.
     */
    public void scheduleDelayedCheck() {
        Message msg = new Message();
        msg.what = UPDATE_HIGHLIGHT_TOGGLE;
        handler.sendMessage(msg);
    }

    /**
     * Cancels the current timers and clears the data reference.
     */
    public void destroy() {
        UiLog.debug(LOG_TAG, "destroy | Clearing view references");

        int size = items.size();
        for (int i = 0; i < size; i++) {
            ChatItem chatItem = getItemAt(i);
            if (chatItem == null) {
                continue;
            }

            // Every item gets its status set and its state cleared before the list is dropped.
            chatItem.setShowStatus(true);
            chatItem.clearState();
        }

        // After this, items, deferredItems, handler, host and recyclerView are null, so no method
        // that uses them may be called.
        recyclerView = null;
        host = null;
        if (items != null) {
            items.clear();
            items = null;
        }

        if (deferredItems != null) {
            deferredItems.clear();
            deferredItems = null;
        }

        if (handler != null) {
            // Every queued message and callback is removed, including the hide task and per-item
            // requests.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // recycledViews is final, so it is emptied rather than set to null.
        if (recycledViews != null) {
            recycledViews.clear();
        }
    }

    /**
     * A tap outside every item switches the highlight of the message states on or off.
     */
    public void onEmptyAreaTapped() {
        toggleHighlight();
    }

    /**
     * Refreshes the item at position after its selection changed.
     */
    public void updateSelection(int position) {
        safeNotifyItemChanged(position);
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null && position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Shows the group chat info as the first item, replacing the one shown before.
     */
    public void updateHeaderItem(GroupChatInfoItem header) {
        if (!items.isEmpty() && items.get(0) instanceof GroupChatInfoItem) {
            replaceItem(0, header);
            safeNotifyItemChanged(0);
        } else {
            insertItem(0, header);
            notifyItemInserted(0);
        }
    }

    /**
     * Refreshes the closest eligible item at or above the given position.
     *
     * @param deletedPosition Index of the deleted object
     */
    public void refreshPrevious(int deletedPosition) {
        int position = deletedPosition;

        // The walk goes up from deletedPosition past items that are not eligible and notifies the
        // first eligible one. Position 0 is never examined. Example: if 5 and 4 are separators and
        // 3 is eligible, 3 is notified.
        while (position > 0) {
            if (!isEligibleItem(getItemAt(position))) {
                position--;
            } else {
                safeNotifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * Finds a ChatItem in the list that contains an entry with details that match
     * the received parameters.
     *
     * @param historyId  The HistoryID to use in search.
     * @return The ChatItem if found, <code>null</code> otherwise.
     */
    @Nullable
    public ChatItem findItemById(HistoryID historyId) {
        return getItemAt(findPositionById(historyId));
    }

    /**
     * Search the position of the ChatItem given the HistoryEntry details.
     *
     * @param historyEntry The HistoryEntry to use in the search.
     * @return The position of the ChatItem or -1 if not found.
     */
    public int findPositionByEntry(HistoryEntry historyEntry) {
        // historyEntry must not be null. Its id and timestamp both take part in the match.
        return findPositionByIdAndDate(historyEntry.getHistoryId(), historyEntry.getHistoryTimestamp());
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    /**
     * Search the position of the ChatItem given the HistoryEntry details.
     *
     * @param historyId    The HistoryID to use in the search.
     * @param historyEntry The Date to use in the search.
     * @return The position of the ChatItem or -1 if not found.
     */
    public int findPositionByIdAndDate(HistoryID historyId, Date historyEntry) {
        // historyId must not be null.
        return findPositionByTypeAndId(historyId.getEntryType(), historyId.getEntryId(), historyEntry);
    }

    /**
     * Search the position of the ChatItem given the entry details.
     *
     * @param type Entry type.
     * @param id   Entry ID.
     * @param date Date to verify if the entry has the same date for certain entry types
     * @return The position of the ChatItem or -1 if not found.
     */
    private int findPositionByTypeAndId(int type, int id, Date date) {
        return findPosition(type, id, date, false);
    }

    /**
     * Search the position of the ChatItem given the entry details.
     *
     * @param type        Entry type.
     * @param id          Entry ID.
     * @param date        Date to verify if the entry has the same date for certain entry types
     * @param relatedCall Whether to also match the content entry of actionable items
     * @return The position of the ChatItem or -1 if not found.
     */
    public int findPosition(int type, int id, Date date, boolean relatedCall) {
        // The scan runs from the end, so when several items match, the highest position is
        // returned.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatItem item = items.get(i);

            HistoryEntry entity = item.getHistoryEntry();
            if (entity == null) {
                continue;
            }

            if (entity.getHistoryId().getEntryType() != type ||
                    entity.getHistoryId().getEntryId() != id) {
                // When the id differs, an actionable item can still match through its chatbot
                // content entry, but only if relatedCall is set.
                if (!relatedCall || !isActionType(item)) {
                    continue;
                }

                // entity is replaced here, so the timestamp check below uses the content entry's
                // timestamp.
                entity = HistoryEntryUtils.getChatbotContentEntry(item.getHistoryEntry());
                if (entity == null || entity.getHistoryId().getEntryType() != type
                        || entity.getHistoryId().getEntryId() != id) {
                    continue;
                }
            }

            // For these entry types the timestamp has to match as well.
            if (type == HistoryDefinitions.HISTORY_ENTRY_GC_ACTION
                    || type == HistoryDefinitions.HISTORY_ENTRY_CONVERSATION_ACTION) {
                // A null date skips this comparison, and these types then match on type and id
                // alone.
                if (date != null && !entity.getHistoryTimestamp().equals(date)) {
                    continue;
                }
            }

            return i;
        }
        return -1;
    }

    public int getHighlightColor(boolean incoming) {
        return incoming ? incomingHighlightColor : outgoingHighlightColor;
    }

    /**
     * Schedules the display of a status checker for a single ChatItem. The
     * check will be performed five seconds from now.
     */
    public void scheduleHighlight(ChatItem chatItem) {
        // While the item is still in pendingItems, the handler drops repeat requests for it.
        Message message = new Message();
        message.obj = chatItem;
        message.what = UPDATE_HIGHLIGHT_CHECKER;

        handler.sendMessage(message);
    }

    /**
     * Keeps a reference to a recycled view.
     *
     * @param currentView View that was recycled.
     */
    public void addRecycledView(View currentView) {
        // The list's own monitor guards the ArrayList against concurrent adds.
        synchronized (recycledViews) {
            recycledViews.add(currentView);
        }
    }

    /**
     * Handler that processes the highlight messages of the adapter.
     */
    public static class ChatAdapterHandler extends Handler {
        /**
         * A queued or delayed message does not keep the adapter reachable.
         */
        WeakReference<ChatAdapter> adapterRef;
        // Items with a pending delayed request
        List<ChatItem> pendingItems;

        private Runnable removeTask;

        public ChatAdapterHandler(ChatAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
            this.pendingItems = new CopyOnWriteArrayList<>();
            // One shared removeTask instance lets removeCallbacks in cancelPendingRemoval find and
            // cancel it.
            this.removeTask = new PendingHideRequestRunnable(this);
        }

        @Override
        public void handleMessage(Message message) {
            ChatAdapter chatAdapter = adapterRef.get();
            // The adapter may already have been collected, and the message is then dropped.
            if (chatAdapter == null) {
                UiLog.warnMessage(LOG_TAG, "handleMessage | Chat adapter reference is null");
                return;
            }

            switch (message.what) {
                case UPDATE_HIGHLIGHT_TOGGLE:
                    chatAdapter.toggleHighlight();
                    // A delayed hide is posted only when the toggle left highlighting off. It runs
                    // after INTERVAL_BETWEEN_CHECKS, which is 5000 ms.
                    if (!chatAdapter.isHighlightEnabled()) {
                        postDelayed(removeTask, INTERVAL_BETWEEN_CHECKS);
                    }
                    break;
                case UPDATE_HIGHLIGHT_OFF:
                    // This runs only while highlighting is on, and toggleHighlight then turns it
                    // off.
                    if (chatAdapter.isHighlightEnabled()) {
                        chatAdapter.setHighlightEnabled(true);
                        // Toggle off the status for all the items on the list
                        chatAdapter.toggleHighlight();
                    }
                    break;
                case UPDATE_HIGHLIGHT_CHECKER:
                    Object object = message.obj;
                    // Messages whose obj is not a ChatItem are ignored.
                    if (object instanceof ChatItem) {
                        ChatItem chatItem = (ChatItem) object;
                        // Membership in pendingItems stops a second delayed request for the same
                        // item.
                        if (pendingItems.contains(chatItem)) {
                            break;
                        }

                        pendingItems.add(chatItem);
                        // Each item gets its own runnable, so cancelPendingRemoval does not cancel
                        // these.
                        postDelayed(new RemoveRequestRunnable(this, chatItem), INTERVAL_BETWEEN_CHECKS);
                    }
                    break;
                case UPDATE_HIGHLIGHT_IDLE:
                    // This runs only while highlighting is off, and toggleHighlight turns it back
                    // on if the list is not empty.
                    if (!chatAdapter.isHighlightEnabled()) {
                        chatAdapter.setHighlightEnabled(false);
                        // Toggle on the status for all the items on the list
                        chatAdapter.toggleHighlight();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Cancels the pending state transition request.
         */
        public void cancelPendingRemoval() {
            // Only removeTask is removed. Per-item RemoveRequestRunnable callbacks stay queued.
            removeCallbacks(removeTask);
        }
    }
}
