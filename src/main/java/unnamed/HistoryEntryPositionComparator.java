/*
 * Singleton comparator that orders history entries by ascending history position, with null
 * entries placed first.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntry;

import java.util.Comparator;

/**
 * Comparator that compares {@link HistoryEntry} by position
 */
public enum HistoryEntryPositionComparator implements Comparator<HistoryEntry> {

    INSTANCE;

    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(HistoryEntry entry1, HistoryEntry entry2) {

        if (entry1 == null && entry2 == null) {
            return 0;
        }
        if (entry1 == null) {
            return -1;
        }
        if (entry2 == null) {
            return 1;
        }
        // Uses the positions' natural order, so entry1's position must not be null.
        return entry1.getHistoryPosition().compareTo(entry2.getHistoryPosition());
    }
}
