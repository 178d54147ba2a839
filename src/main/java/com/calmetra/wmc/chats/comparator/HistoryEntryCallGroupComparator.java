/*
 * Orders call groups so that a higher history position of the last entry comes first, and places
 * null groups and groups without a last entry after all others.
 */
package com.calmetra.wmc.chats.comparator;

import com.dortatra.wcl.HistoryEntryCallGroup;

import java.util.Comparator;

/**
 * Comparator for HistoryEntryCallGroup objects
 */
public enum HistoryEntryCallGroupComparator implements Comparator<HistoryEntryCallGroup> {
    INSTANCE;

    @Override
    public int compare(HistoryEntryCallGroup entry, HistoryEntryCallGroup anotherEntry) {
        if (entry == null && anotherEntry == null) return 0;
        if (anotherEntry == null) return -1;
        if (entry == null) return 1;


        if (entry.getLastEntry() == null && anotherEntry.getLastEntry() == null) return 0;
        if (anotherEntry.getLastEntry() == null) return -1;
        if (entry.getLastEntry() == null) return 1;

        // The operands are swapped to sort in descending order, so a position of 9 sorts before 4.
        return anotherEntry.getLastEntry().getHistoryPosition().compareTo(entry.getLastEntry().getHistoryPosition());
    }
}
