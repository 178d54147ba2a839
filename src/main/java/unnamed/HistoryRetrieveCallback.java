package unnamed;

import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.ui.ChatListFragment;

/**
 * Opens the chat of a search result at the offset of its matching entry, with the search query.
 */
class HistoryRetrieveCallback implements HistoryAPI.EntryOffsetCallback {
    final ChatListEntryBase entry;
    final ChatListFragment fragment;
    final String searchQuery;

    HistoryRetrieveCallback(ChatListEntryBase entry, ChatListFragment fragment, String searchQuery) {
        this.entry = entry;
        this.fragment = fragment;
        this.searchQuery = searchQuery;
    }

    @Override
    public void onEntryOffset(int offset) {
        fragment.openChat(entry.uri, offset, searchQuery, entry.hasAttachments);
    }
}
