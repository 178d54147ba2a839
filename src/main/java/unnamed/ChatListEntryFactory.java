/*
 * Builds chat-list row entries for a ChatListFragment: category headers for search results, and
 * chat or group rows from either kind of history entry. Each public builder picks a concrete entry
 * class, then sets a display mode on it. The two overload families mirror each other and differ
 * only in the source entry type.
 */
package unnamed;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.chats.ui.ChatListFragment;

public class ChatListEntryFactory {
    public static ChatListEntryBase createSearchCategoryEntry(int category, ChatListFragment fragment) {
        String title;
        // Categories 1 and 2 get localized titles. Any other value gets an empty title but still
        // becomes the entry's display mode, so the category number doubles as the mode.
        switch (category) {
            case 1:
                title = fragment.getString(R.string.chatlist_search_category_chats);
                break;
            case 2:
                title = fragment.getString(R.string.chatlist_search_category_messages);
                break;
            default:
                title = "";
        }

        ChatListEntryBase entryBase = new ChatListCategoryEntry(fragment, title);
        entryBase.setDisplayMode(category);
        return entryBase;
    }

    private static ChatListEntryBase createChatEntry(ChatListFragment fragment, HistoryEntry entry) {
        return new MessageOwner(fragment, entry);
    }

    private static ChatListEntryBase createChatEntry(ChatListFragment fragment, HistoryChatListEntry entry) {
        return new MessageOwner(fragment, entry);
    }

    /**
     * Returns null when the entry is null; otherwise returns the built entry with displayMode
     * applied. Callers must handle the null.
     */
    public static ChatListEntryBase buildEntry(HistoryEntry entry, int displayMode, ChatListFragment fragment) {
        ChatListEntryBase entryBase = buildBaseEntry(entry, fragment);
        if (entryBase == null) {
            return null;
        } else {
            entryBase.setDisplayMode(displayMode);
            return entryBase;
        }
    }

    public static ChatListEntryBase buildBaseEntry(HistoryEntry entry, ChatListFragment fragment) {
        ChatListEntryBase entryBase;
        // A null entry is logged and mapped to null instead of throwing. Entries flagged by isGC
        // become GroupChatListEntry, and all others become MessageOwner.
        if (entry == null) {
            UiLog.warnMessage("ChatListEntryBuilder", "buildBaseChatEntry | Entry is null!");
            entryBase = null;
        } else if (entry.isGC()) {
            entryBase = createGroupEntry(fragment, entry);
        } else {
            entryBase = createChatEntry(fragment, entry);
        }

        return entryBase;
    }

    public static ChatListEntryBase buildEntry(HistoryChatListEntry entry, int displayMode, ChatListFragment fragment) {
        ChatListEntryBase entryBase = buildBaseEntry(entry, fragment);
        if (entryBase == null) {
            return null;
        } else {
            entryBase.setDisplayMode(displayMode);
            return entryBase;
        }
    }

    /**
     * Mirrors the HistoryEntry overload. The warning is logged under the tag ChatListEntryBuilder,
     * not this class's name, so log searches must use that tag.
     */
    public static ChatListEntryBase buildBaseEntry(HistoryChatListEntry entry, ChatListFragment fragment) {
        ChatListEntryBase entryBase;
        if (entry == null) {
            UiLog.warnMessage("ChatListEntryBuilder", "buildBaseChatEntry | Entry is null!");
            entryBase = null;
        } else if (entry.isGC()) {
            entryBase = createGroupEntry(fragment, entry);
        } else {
            entryBase = createChatEntry(fragment, entry);
        }

        return entryBase;
    }

    private static ChatListEntryBase createGroupEntry(ChatListFragment fragment, HistoryEntry entry) {
        return new GroupChatListEntry(fragment, entry);
    }

    private static ChatListEntryBase createGroupEntry(ChatListFragment fragment, HistoryChatListEntry entry) {
        return new GroupChatListEntry(fragment, entry);
    }

}
