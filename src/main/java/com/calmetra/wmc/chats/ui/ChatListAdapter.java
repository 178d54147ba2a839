/*
 * Feeds a RecyclerView of conversation rows from a synchronized list of ChatListEntryBase, kept
 * ordered by ConversationComparator when entries are added or updated from history. Updates from
 * history entries, group chat info, chat messages, file transfers and post-call data find the
 * matching row by user URI through findEntry and indexOfUri. They change that row and notify only
 * the affected positions through the safeNotify helpers. Each entry reports its own view type,
 * which picks the layout and holder: 2 group row, 3 load-more, 4 ad, 5 category, anything else a
 * general row. Ad rows are skipped in every lookup. clearEntries detaches the fragment, after
 * which addEntry and updateFromHistoryEntry do nothing.
 */
package com.calmetra.wmc.chats.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.ChatListEntryBase;
import unnamed.ChatListEntryFactory;
import unnamed.CircularPathFactory;
import unnamed.ConversationComparator;
import unnamed.GroupChatListEntry;
import unnamed.MessageOwner;
import unnamed.PathBitmapDrawable;
import unnamed.UiLog;

public class ChatListAdapter extends UiThreadAdapter<RecyclerView.ViewHolder> {

    /**
     * Wraps the backing list, and setEntries replaces it by wrapping the caller's list without
     * copying. The same list is returned by getEntries, so outside changes bypass adapter
     * notifications.
     */
    private List<ChatListEntryBase> entries = Collections.synchronizedList(new ArrayList<>());

    private ChatListFragment fragment;
    /**
     * Built once in the constructor and shared with every row through getCheckmarkBadge.
     */
    private PathBitmapDrawable checkmarkBadge;
    private ImageSize avatarSize;
    /**
     * Handed to each general row on bind. A null or empty value makes hasSearchQuery return false.
     */
    private String searchQuery;

    /**
     * Holder for general, group (type 2) and category (type 5) layouts. Any field whose id is
     * absent from the inflated layout is left null by findViewById.
     */
    public static class EntryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public LinearLayout notificationContainer;
        public ImageView avatar;
        public TextView nameText;
        public TextView phoneText;
        public TextView lastMessageText;
        public TextView notificationText;
        public ImageView draftIcon;
        public ImageView statusIcon;
        public TextView lastMessageTimeText;
        public ImageView muteIcon;
        public View separator;
        public View unselectedView;

        public EntryViewHolder(final View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_container);
            notificationContainer = (LinearLayout) view.findViewById(R.id.ll_notification_container);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            phoneText = (TextView) view.findViewById(R.id.tv_phone);
            lastMessageText = (TextView) view.findViewById(R.id.tv_last_message);
            lastMessageTimeText = (TextView) view.findViewById(R.id.tv_last_message_time);
            muteIcon = (ImageView) view.findViewById(R.id.iv_mute_groupchat);
            notificationText = (TextView) view.findViewById(R.id.tv_notification);
            draftIcon = (ImageView) view.findViewById(R.id.iv_draft_message);
            statusIcon = (ImageView) view.findViewById(R.id.iv_message_status);
            separator = view.findViewById(R.id.v_separator);
            unselectedView = view.findViewById(R.id.v_unselected);
        }
    }

    /**
     * Holder for the load-more row (type 3).
     */
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public View spinner;

        public LoadMoreViewHolder(final View view) {
            super(view);
            spinner = view.findViewById(R.id.pb_spinner);
        }
    }

    /**
     * Holder for the ad row (type 4).
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;

        public AdViewHolder(final View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.adview);
        }
    }

    /**
     * Decodes the checkmark bitmap once and pairs it with a circular path sized from the avatar
     * height dimension. The avatar size uses the width and height dimensions.
     */
    public ChatListAdapter(ChatListFragment fragment) {
        this.fragment = fragment;
        Resources resources = fragment.getResources();
        Bitmap checkmarkBmp =
                BitmapFactory.decodeResource(resources, R.drawable.joyn_wit_white_avatar_checkmark);
        Path path = CircularPathFactory.createPath(0, 0, resources
                .getDimensionPixelSize(R.dimen.chat_list_avatar_height));
        checkmarkBadge = new PathBitmapDrawable(path, checkmarkBmp);
        avatarSize = new ImageSize(
                resources.getDimensionPixelSize(R.dimen.chat_list_avatar_width),
                resources.getDimensionPixelSize(R.dimen.chat_list_avatar_height));
    }

    public void addEntry(final ChatListEntryBase chatListEntry) {
        // A null fragment means clearEntries has already run, so the entry is dropped.
        if (chatListEntry == null || fragment == null) {
            return;
        }

        UiLog.debug("ChatListAdapter", "addChatListEntry | entry=" + chatListEntry);

        entries.add(chatListEntry);
        // Sorting happens before the lookup so the position reported to the RecyclerView is the
        // entry's final, ordered one.
        Collections.sort(entries, ConversationComparator.INSTANCE);

        int position = indexOfId(chatListEntry.getHistoryId());
        // Landing at position 0 means the entry sorted first, so the list also scrolls to the top
        // to show it.
        if (position != 0) {
            safeNotifyItemInserted(position);
        } else {
            safeNotifyItemInserted(0);
            fragment.scrollToPosition(0);
        }
    }

    /**
     * Empties the list without notifying the RecyclerView and detaches the fragment. Later calls
     * to addEntry and updateFromHistoryEntry return immediately.
     */
    public void clearEntries() {
        if (entries != null) {
            entries.clear();
        }

        fragment = null;
    }

    /**
     * Recomputes the row's unread count and rebinds only that row. Unknown URIs are ignored.
     */
    public void refreshEntry(final URI uri) {
        UiLog.debug("ChatListAdapter", "updateChatListEntry | uri=" + uri);
        ChatListEntryBase entry = findEntry(uri);
        if (entry == null) {
            return;
        }

        entry.updateUnreadCount();
        int position = indexOfUri(uri);
        safeNotifyItemChanged(position);
    }

    public ImageSize getAvatarSize() {
        return avatarSize;
    }

    /**
     * Counts rows, not messages. For example, rows with 2, 0 and 5 unread give 2.
     */
    public int countUnread() {
        int count = 0;
        if (entries != null) {
            for (ChatListEntryBase entry : entries) {
                if (entry.getUnreadCount() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    public List<ChatListEntryBase> getEntries() {
        return entries;
    }

    /**
     * Walks from the bottom and skips load-more rows (type 3). It returns the timestamp of the
     * last other row, or null when the list is empty or holds only load-more rows.
     */
    public Date getLastEntryDate() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            ChatListEntryBase entry = entries.get(i);
            if (entry.getViewType() != 3) {
                return entry.getTimestamp();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return entries != null ? entries.size() : 0;
    }

    /**
     * The entry supplies its own type, and onCreateViewHolder maps that same number to a layout.
     */
    @Override
    public int getItemViewType(int position) {
        ChatListEntryBase entry = entries.get(position);
        return entry.getViewType();
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public boolean hasSearchQuery() {
        return !TextUtils.isEmpty(searchQuery);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatListEntryBase entry = entries.get(position);
        if (entry == null) {
            return;
        }

        final int viewType = entry.getViewType();
        switch (viewType) {
            // Load-more and ad rows bind themselves with no selection or search state.
            case 3:
                entry.bindViewHolder(holder);
                break;
            case 4:
                entry.bindViewHolder(holder);
                break;
            default:
                // getEntry returns null past the end, so the last row is never marked. With rows
                // [general, category], row 0 gets setSelected(true).
                ChatListEntryBase nextEntry = getEntry(position + 1);
                boolean shouldShowSeparator = nextEntry != null
                        && nextEntry.getViewType() == 5;
                entry.setSelected(shouldShowSeparator);

                // Search text is applied on each bind, so a new query takes effect as rows rebind.
                entry.setSearchText(searchQuery);
                entry.bindViewHolder(holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Unknown type numbers fall through to the general row layout.
        if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_group_entry_general_item, parent, false);
            viewHolder = new EntryViewHolder(view);
        } else if (3 == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_load_more_item, parent, false);
            viewHolder = new LoadMoreViewHolder(view);
        } else if (4 == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_vmax_addons_item, parent, false);
            viewHolder = new AdViewHolder(view);
        } else if (5 == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_category_item, parent, false);
            viewHolder = new EntryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_entry_general_item, parent, false);
            viewHolder = new EntryViewHolder(view);
        }
        // Every holder forwards taps and long presses to the fragment, which therefore handles
        // both listener interfaces.
        viewHolder.itemView.setOnClickListener(fragment);
        viewHolder.itemView.setOnLongClickListener(fragment);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // An unbound holder reports RecyclerView.NO_POSITION (-1), which getEntry turns into null,
        // so no entry is touched.
        ChatListEntryBase entry = getEntry(holder.getAdapterPosition());
        if (entry == null) {
            return;
        }

        entry.onFocusChanged(false);
    }

    /**
     * Out-of-range positions give null instead of throwing, which onBindViewHolder and
     * onViewRecycled rely on.
     */
    public ChatListEntryBase getEntry(int position) {
        if (position < 0 || position >= entries.size()) {
            return null;
        }

        return entries.get(position);
    }

    /**
     * Neither sorts nor notifies. The caller must refresh the RecyclerView after swapping the
     * list.
     */
    public void setEntries(List<ChatListEntryBase> chatEntries) {
        UiLog.debug("ChatListAdapter", "setRecentEntries | chatEntries=" + chatEntries.size());
        this.entries = Collections.synchronizedList(chatEntries);
    }

    public PathBitmapDrawable getCheckmarkBadge() {
        return checkmarkBadge;
    }

    public void removeEntry(int position) {
        UiLog.debug("ChatListAdapter", "removeChatListEntry | position=" + position);

        // Out-of-range positions are only logged.
        if (position < 0 || entries.size() <= position) {
            UiLog.info("ChatListAdapter", "removeChatListEntry | No entry at that position");
        } else {
            entries.remove(position);
            safeNotifyItemRemoved(position);
        }
    }

    public int indexOfUri(URI uri) {
        return indexOfUri(uri, 0, entries.size());
    }

    /**
     * Appends at the bottom without re-sorting. With 10 rows and 5 new ones, notifying inserts
     * positions 10 to 14. When notification is off, the caller must refresh.
     */
    public void addEntries(List<ChatListEntryBase> chatEntries, boolean shouldNotifyAdapter) {
        UiLog.debug("ChatListAdapter", "addChatListEntriesBottom | chatEntries=" + chatEntries.size());

        if (shouldNotifyAdapter) {
            final int initialSize = entries.size();
            entries.addAll(chatEntries);
            safeNotifyItemRangeInserted(initialSize, chatEntries.size());
        } else {
            entries.addAll(chatEntries);
        }
    }

    /**
     * Merges a history entry into its row, or creates a row when no row matches the URI, then
     * reorders and notifies.
     */
    public void updateFromHistoryEntry(final HistoryEntry entry) {
        if (fragment == null) {
            return;
        }

        UiLog.debug("ChatListAdapter", "updateChatListEntry | entry=" + DebugStrings.historyEntryToString(entry));

        ChatListEntryBase existent = findEntry(entry.getURI());
        if (existent == null) {
            // An unknown URI becomes a new row through the factory and addEntry, which handles
            // sorting and scrolling.
            addEntry(ChatListEntryFactory.buildBaseEntry(entry, fragment));
            return;
        }

        // A history entry older than the row's timestamp is ignored. Equal timestamps are applied.
        if (entry.getHistoryTimestamp().getTime() < existent.getTimestamp().getTime()) {
            return;
        }

        existent.setFromHistoryEntry(entry);

        // The index is read before and after sorting so a reorder can be reported as a move. For
        // example, a row at 4 that becomes newest moves 4 to 0, scrolls to the top, then changes
        // 0.
        int old = indexOfUri(entry.getURI());
        Collections.sort(entries, ConversationComparator.INSTANCE);
        int newIndex = indexOfUri(entry.getURI());
        if (old != newIndex) {
            safeNotifyItemMoved(old, newIndex);
            if (newIndex == 0) {
                fragment.scrollToPosition(0);
            }
        }
        // Content changed even if the position did not, so the row is always rebound.
        safeNotifyItemChanged(newIndex);
    }

    public void updateFromGroupChat(final GroupChatInfo info) {
        UiLog.debug("ChatListAdapter", "updateChatListEntry | info=" + DebugStrings.groupChatInfoToString(info));
        ChatListEntryBase existent = findEntry(info.getUri());
        if (existent == null) {
            return;
        }

        // Only group chat rows take group info. Other rows matching the same URI are left alone.
        if (existent instanceof GroupChatListEntry) {
            ((GroupChatListEntry) existent).setGroupChatInfo(info);
            int position = indexOfUri(info.getUri());
            safeNotifyItemChanged(position);
        }
    }

    /**
     * Updates only the row's notification text, without re-sorting, so the row keeps its position.
     */
    public void updateFromChatMessage(final ChatMessage chatMessage) {
        UiLog.debug("ChatListAdapter", "updateChatListEntry | chatMessage=" + DebugStrings.chatMessageToString(chatMessage));
        ChatListEntryBase existent = findEntry(chatMessage.getPeer());
        if (existent == null) {
            return;
        }

        // Messages older than the row's timestamp are ignored.
        if (isNotOlder(chatMessage.getHistoryTimestamp(), existent)) {
            existent.setNotificationFromMessage(chatMessage);
            int position = indexOfUri(chatMessage.getPeer());
            safeNotifyItemChanged(position);
        }
    }

    /**
     * Unlike chat messages, transfers are applied with no timestamp check.
     */
    public void updateFromFileTransfer(final FileTransferInfo info) {
        UiLog.debug("ChatListAdapter", "updateChatListEntry | info=" + DebugStrings.fileTransferInfoToString(info));
        ChatListEntryBase existent = findEntry(info.getPeer());
        if (existent == null) {
            return;
        }

        existent.setNotificationFromTransfer(info);
        int position = indexOfUri(info.getPeer());
        safeNotifyItemChanged(position);
    }

    public void updateFromPostCall(EnrichedCallingPostCall postCall) {
        UiLog.debug("ChatListAdapter", "updateChatListEntry | postCall=" + postCall);
        ChatListEntryBase existent = findEntry(postCall.getPeer());
        if (existent == null) {
            return;
        }

        // Only rows that implement MessageOwner accept post-call data.
        if (existent instanceof MessageOwner) {
            ((MessageOwner) existent).setPostCall(postCall);
            int position = indexOfUri(postCall.getPeer());
            safeNotifyItemChanged(position);
        }
    }

    /**
     * Equal times count as not older. For example, 1000 against 1000 gives true. The entry must
     * carry a timestamp.
     */
    private boolean isNotOlder(final Date date, final ChatListEntryBase chatListEntry) {
        return date.getTime() >= chatListEntry.getTimestamp().getTime();
    }

    /**
     * Matches by UriUtils.isSameUser rather than exact URI equality and returns the first matching
     * non-ad row in list order, or null.
     */
    public ChatListEntryBase findEntry(final URI uri) {
        for (ChatListEntryBase entry : entries) {
            if (entry.getViewType() == 4) {
                continue;
            }

            if (UriUtils.isSameUser(entry.getUri(), uri)) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Clamps start to 0 and end (exclusive) to the list size, and returns -1 for a null URI or no
     * match. With 20 rows, start -3 and end 50 scan indices 0 to 19.
     */
    public int indexOfUri(final URI uri, int start, int end) {
        if (uri == null) {
            return -1;
        }

        if (start < 0) {
            start = 0;
        }
        if (end > entries.size()) {
            end = entries.size();
        }
        for (int i = start; i < end; i++) {
            ChatListEntryBase entry = entries.get(i);
            if (entry.getViewType() == 4) {
                continue;
            }

            if (UriUtils.isSameUser(entry.getUri(), uri)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Compares by HistoryID equality, skipping ad rows and rows without an id. Returns -1 when
     * none match.
     */
    public int indexOfId(final HistoryID historyId) {
        for (int i = 0; i < entries.size(); i++) {
            ChatListEntryBase entry = entries.get(i);
            if (entry.getViewType() == 4) {
                continue;
            }

            if (entry.getHistoryId() != null && entry.getHistoryId().equals(historyId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Deletes every row whose history id is in the list, through the iterator so the list can
     * change during the scan. An empty id list returns at once.
     */
    public void removeEntries(List<HistoryID> entryIds) {
        if (entryIds.isEmpty()) {
            return;
        }

        boolean notifyChange = false;
        Iterator<ChatListEntryBase> entryIterator = entries.iterator();
        while (entryIterator.hasNext()) {
            ChatListEntryBase chatListEntry = entryIterator.next();
            HistoryID chatEntryId = chatListEntry.getHistoryId();
            if (chatEntryId != null && entryIds.contains(chatEntryId)) {
                UiLog.debug("ChatListAdapter", "removeChatListEntries | entryId=" + chatEntryId.getEntryId());
                entryIterator.remove();
                notifyChange = true;
            }
        }
        // One full refresh covers any number of scattered removals and runs only if something was
        // removed.
        if (notifyChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Does not rebind rows. The query reaches each row on its next bind.
     */
    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
