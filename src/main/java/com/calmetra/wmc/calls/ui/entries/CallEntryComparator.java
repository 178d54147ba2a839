package com.calmetra.wmc.calls.ui.entries;

import java.util.Comparator;

/**
 * Comparator for call entry items.
 * Items at position 2 are placed after the others; the rest are sorted by date string in descending order.
 */
public enum CallEntryComparator implements Comparator<CallEntryItem> {

    INSTANCE;

    @Override
    public int compare(CallEntryItem left, CallEntryItem right) {
        // Null items sort after non-null ones.
        if (left == null && right == null)
            return 0;
        else if (right == null)
            return -1;
        else if (left == null)
            return 1;

        // Handle position rules
        if (left.getPosition() == 2 && right.getPosition() != 2)
            return 1;
        if (right.getPosition() == 2 && left.getPosition() != 2)
            return -1;

        // Get Date
        final String rDate = right.getDate();
        // Dates are compared as strings, right against left, so the larger string comes first: "b"
        // before "a".
        final String lDate = left.getDate();

        // Handle null date's
        if (rDate == null)
            return lDate == null ? 0 : -1;
        // Items with a null date sort after items with a date.
        if (lDate == null)
            return 1;

        // Compare date
        return rDate.compareTo(lDate);
    }
}
