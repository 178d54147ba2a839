package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in, under Robolectric, for the native engine's history filter: it keeps the entry types,
 * the offset, the count and the order that a history load asks for (a new filter asks for every
 * type, from the first entry, with no limit, oldest first), and picks those entries out of a
 * load's entries for the history store's stand-in (ShadowHistoryAPI).
 */
@Implements(HistoryFilter.class)
public class ShadowHistoryFilter {
    private int types = HistoryDefinitions.HISTORY_ENTRY_ALL;
    private long offset;
    private long count;
    private boolean reverseOrder;

    @Implementation
    protected void setTypes(int types) {
        this.types = types;
    }

    @Implementation
    protected int getTypes() {
        return types;
    }

    @Implementation
    protected void setOffset(long offset) {
        this.offset = offset;
    }

    @Implementation
    protected long getOffset() {
        return offset;
    }

    @Implementation
    protected void setCount(long count) {
        this.count = count;
    }

    @Implementation
    protected long getCount() {
        return count;
    }

    @Implementation
    protected void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    @Implementation
    protected boolean getReverseOrder() {
        return reverseOrder;
    }

    /**
     * The entries (oldest first) that the filter asks for: those of its types, in its order, from
     * its offset, at most its count (none given: all); a load without a filter gets them all.
     */
    static <T extends HistoryEntry> List<T> select(HistoryFilter filter, List<T> entries) {
        if (filter == null) {
            return entries;
        }
        ShadowHistoryFilter asked = Shadow.extract(filter);
        List<T> selected = new ArrayList<>();
        for (T entry : entries) {
            if (asks(filter, entry)) {
                selected.add(entry);
            }
        }
        if (asked.reverseOrder) {
            Collections.reverse(selected);
        }
        return page(filter, selected);
    }

    /** Whether the entry is of the filter's types (a load without a filter asks for every entry). */
    static boolean asks(HistoryFilter filter, HistoryEntry entry) {
        return filter == null || (entry.getHistoryId().getEntryType() & ((ShadowHistoryFilter) Shadow.extract(filter)).types) != 0;
    }

    /** The filter's page of the rows: from its offset, at most its count (none given: all). */
    static <T> List<T> page(HistoryFilter filter, List<T> rows) {
        if (filter == null) {
            return rows;
        }
        ShadowHistoryFilter asked = Shadow.extract(filter);
        int from = (int) Math.min(Math.max(asked.offset, 0), rows.size());
        int to = asked.count > 0 ? (int) Math.min(from + asked.count, rows.size()) : rows.size();
        return new ArrayList<>(rows.subList(from, to));
    }
}
