/*
 * Sorts history entries by ascending history position, and places null entries first.
 */
package com.calmetra.wmc.chats.comparator;

import com.dortatra.wcl.HistoryEntry;

import java.util.Comparator;

/**
 * Comparator for HistoryEntry objects
 */
public enum HistoryEntryComparator implements Comparator<HistoryEntry> {
    INSTANCE;

    @Override
    public int compare(HistoryEntry first, HistoryEntry second) {
        if (first == null && second == null) return 0;
        // Unlike the call-group comparator, a null sorts before any entry here.
        if (first == null) return -1;
        if (second == null) return 1;
        return first.getHistoryPosition().compareTo(second.getHistoryPosition());
    }
}
