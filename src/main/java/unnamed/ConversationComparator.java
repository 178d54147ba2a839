package unnamed;

import java.util.Comparator;

/**
 * List comparator for conversations
 */
public enum ConversationComparator implements Comparator<ChatListEntryBase> {

    INSTANCE;

    /**
     * Orders the items by descending history position; an item without one goes last.
     * @param item1 First item to compare
     * @param item2 Second item to compare
     * @return the comparison result
     */
    private int compareByName(ChatListEntryBase item1, ChatListEntryBase item2) {
        String s2 = item2.getHistoryPosition();
        String s1 = item1.getHistoryPosition();

        if (s2 == null) {
            return -1;
        }
        if (s1 == null) {
            return 1;
        }
        // The arguments are swapped for descending order. Positions compare as strings, so "9"
        // sorts before "10".
        return s2.compareTo(s1);
    }

    @Override
    public int compare(ChatListEntryBase item1, ChatListEntryBase item2) {

        // Null items go last, the opposite of HistoryEntryPositionComparator.
        if (item1 == null && item2 == null) {
            return 0;
        }
        if (item2 == null) {
            return -1;
        }
        if (item1 == null) {
            return 1;
        }
        // Items of view type 3 go last
        if (item1.getViewType() == 3) {
            return item2.getViewType() == 3 ? 0 : 1;
        }
        if (item2.getViewType() == 3) {
            return -1;
        }
        // Filtered lists order by ascending display mode, then view type 5, then position.
        // Otherwise favorites come first, then position.
        if (item1.isFiltered() || item2.isFiltered()) {
            // Sort by display mode first
            if (item1.getDisplayMode() != item2.getDisplayMode()) {
                return item1.getDisplayMode() > item2.getDisplayMode() ? 1 : -1;
            }
            // Items of view type 5 go first
            if (item1.getViewType() == 5) {
                return -1;
            } else if (item2.getViewType() == 5) {
                return 1;
            } else {
                return compareByName(item1, item2);
            }
        } else {
            // Compare favorite state
            if (item1.isFavorite() != item2.isFavorite()) {
                return !item1.isFavorite() ? 1 : -1;
            } else {
                return compareByName(item1, item2);
            }
        }
    }
}
