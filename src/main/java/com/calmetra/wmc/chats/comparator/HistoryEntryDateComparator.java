/*
 * Orders dates in ascending order, with null dates ahead of any non-null date.
 */
package com.calmetra.wmc.chats.comparator;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator for Date objects
 */
public enum HistoryEntryDateComparator implements Comparator<Date> {
    INSTANCE;

    @Override
    public int compare(Date first, Date second) {
        if (first == null && second == null) return 0;
        if (first == null) return -1;
        if (second == null) return 1;
        // Date.compareTo compares millisecond timestamps, so equal instants return 0.
        return first.compareTo(second);
    }
}
