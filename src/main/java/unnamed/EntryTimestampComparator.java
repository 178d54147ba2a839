package unnamed;

import com.dortatra.wcl.HistoryEntry;

import java.util.Comparator;

/**
 * Orders history entries with pinned URIs first, newest history position first within each group;
 * null entries sort last.
 */
public enum EntryTimestampComparator implements Comparator<HistoryEntry> {
    INSTANCE;

    @Override
    public int compare(HistoryEntry entry, HistoryEntry compare) {
        if (entry == null && compare == null) {
            return 0;
        }

        if (compare == null) {
            return -1;
        }

        if (entry == null) {
            return 1;
        }

        boolean entryIsFavorite = ComponentProvider.getInstance().isPinned(entry.getURI());
        boolean compareIsFavorite = ComponentProvider.getInstance().isPinned(compare.getURI());

        // Operands are swapped in the position comparison, which makes the order descending.
        return entryIsFavorite == compareIsFavorite
                ? compare.getHistoryPosition().compareTo(entry.getHistoryPosition())
                : entryIsFavorite ? -1 : 1;
    }
}
