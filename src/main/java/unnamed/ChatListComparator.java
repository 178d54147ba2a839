/*
 * Ranks chat list items through a chain of view-type checks, where the first branch matching
 * either side decides the result, so earlier types take precedence over later ones. Items are cast
 * to LoadMoreEntry or DateSeparatorItem according to their view type, and the rest are ordered by
 * dates or by the history entry comparator.
 */
package unnamed;

import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.chats.comparator.HistoryEntryComparator;

import java.util.Comparator;

/**
 * Comparator that orders the chat items by their view type and, for history entries, by date.
 *
 */
public enum ChatListComparator implements Comparator<ChatItem> {

    /**
     * The single stateless instance, usable wherever a Comparator<ChatItem> is needed.
     */
    INSTANCE;

    @Override
    public int compare(ChatItem l, ChatItem r) {
        // View types are checked in a fixed priority before falling back to the history entries
        if (l.getViewType() == 22 && r.getViewType() == 22) {
            // Type 22 entries with load position 2 sort first and all others sort last. Two entries
            // of equal position tie.
            LoadMoreEntry leftLoadMoreEntry = (LoadMoreEntry) l;
            // Both casts throw ClassCastException if an item reports type 22 without being a
            // LoadMoreEntry.
            LoadMoreEntry rightLoadMoreEntry = (LoadMoreEntry) r;
            if (leftLoadMoreEntry.getLoadPosition() == rightLoadMoreEntry.getLoadPosition()) return 0;
            if (leftLoadMoreEntry.getLoadPosition() != 2) return 1;
            return -1;
        } else if (l.getViewType() == 22) {
            LoadMoreEntry entry = (LoadMoreEntry) l;
            // A lone type 22 item with position 2 precedes every other item, and one with any
            // other position follows it, whatever that item's type.
            return entry.getLoadPosition() != 2 ? 1 : -1;
        } else if (r.getViewType() == 22) {
            LoadMoreEntry entry = (LoadMoreEntry) r;
            // Mirrors the left-side case with the signs reversed, so compare(a, b) and compare(b,
            // a) give opposite signs.
            return entry.getLoadPosition() == 2 ? 1 : -1;
        }
        else if (l.getViewType() == 21 && r.getViewType() == 21) return 0;
        else if (l.getViewType() == 21) return 1;
        else if (r.getViewType() == 21) return -1;
        else if (l.getViewType() == 23 && r.getViewType() == 23) return 0;
        else if (l.getViewType() == 23) return -1;
        else if (r.getViewType() == 23) return 1;
        else if (l.getViewType() == 78 && r.getViewType() == 78) return 0;
        else if (l.getViewType() == 78) return -1;
        else if (r.getViewType() == 78) return 1;
        else if (l.getViewType() == 79 && r.getViewType() == 79) return 0;
        else if (l.getViewType() == 79) return 1;
        else if (r.getViewType() == 79) return -1;
        else if (l.getViewType() == 18 && r.getViewType() == 18) {
            DateSeparatorItem leftSeparator = (DateSeparatorItem) l;
            DateSeparatorItem rightSeparator = (DateSeparatorItem) r;
            return leftSeparator.getSeparatorDate().compareTo(rightSeparator.getSeparatorDate());
        } else if (l.getViewType() == 18) {
            DateSeparatorItem leftSeparator = (DateSeparatorItem) l;
            // An item without a history entry, or with an empty history id, has no timestamp to
            // compare, so the separator is placed after it.
            if (r.getHistoryEntry() == null || HistoryEntryUtils.isEmptyId(r.getHistoryEntry().getHistoryId())) {
                return 1;
            }
            // A separator dated before the entry's timestamp sorts ahead of it, and equal values
            // tie.
            return leftSeparator.getSeparatorDate().compareTo(r.getHistoryEntry().getHistoryTimestamp());
        } else if (r.getViewType() == 18) {
            DateSeparatorItem rightSeparator = (DateSeparatorItem) r;
            if (l.getHistoryEntry() == null || HistoryEntryUtils.isEmptyId(l.getHistoryEntry().getHistoryId()))
                return -1;
            return l.getHistoryEntry().getHistoryTimestamp().compareTo(rightSeparator.getSeparatorDate());
        } else if (l.getViewType() == 19 && r.getViewType() == 19) {
            return HistoryEntryComparator.INSTANCE.compare(l.getHistoryEntry(), r.getHistoryEntry());
        } else if (l.getViewType() == 19) {
            int result = HistoryEntryComparator.INSTANCE.compare(l.getHistoryEntry(), r.getHistoryEntry());
            // A type 19 item that ties with a non-19 item is put first, so the two never compare
            // equal; the right-side case below does the reverse.
            return (result == 0) ? -1 : result;
        } else if (r.getViewType() == 19) {
            int result = HistoryEntryComparator.INSTANCE.compare(l.getHistoryEntry(), r.getHistoryEntry());
            return (result == 0) ? 1 : result;
        } else
            return HistoryEntryComparator.INSTANCE.compare(l.getHistoryEntry(), r.getHistoryEntry());
    }
}
