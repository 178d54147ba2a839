/*
 * Orders the rows of a chat message list by entry type first and by history time last. Each pair
 * is tested against a fixed chain of types: 22, 21, 23, 78, 79, 18 and 19. The first type that
 * either entry has decides the result, so a type 21 entry against a type 22 file transfer is
 * settled by the file transfer rule. Types 23 and 78 rise to the top and 21 and 79 sink to the
 * bottom. Type 18 timestamps and all other entries are placed by time, delegating to
 * HistoryEntryComparator for history entries.
 */
package com.calmetra.wmc.chats.ui.messageentries;

import com.calmetra.wmc.chats.ChatHistoryUtils;
import com.calmetra.wmc.chats.comparator.HistoryEntryComparator;

import java.util.Comparator;

public enum MessageEntryComparator implements Comparator<MessageEntry> {
    INSTANCE;

    @Override
    public int compare(MessageEntry item1, MessageEntry item2) {
        // Both arguments must be non-null. Entries reporting type 22 must be FileTransferEntry
        // instances and entries reporting type 18 must be TimestampEntry instances, or the casts
        // below throw ClassCastException.
        if (item1.getEntryType() == 22
                && item2.getEntryType() == 22) {
            FileTransferEntry ft1 = (FileTransferEntry) item1;
            FileTransferEntry ft2 = (FileTransferEntry) item2;
            if (ft1.getProgressStatus() == ft2.getProgressStatus()) {
                // Both file transfers have the same progress status.
                return 0;
            }
            // If ft1 progress status != 2 then ft2 is first otherwise ft1 is first
            return ft1.getProgressStatus() != 2 ? 1 : -1;
        } else if (item1.getEntryType() == 22) {
            // item1 is a file transfer but item2 is not
            // If item1 progress status == 2 then item1 is first otherwise item2 is first.
            return ((FileTransferEntry) item1).getProgressStatus() != 2 ? 1 : -1;
        } else if (item2.getEntryType() == 22) {
            // item2 is a file transfer but item1 is not
            // If item2 progress status == 2 then item2 is first otherwise item1 is first.
            return ((FileTransferEntry) item2).getProgressStatus() == 2 ? 1 : -1;
        } else if (item1.getEntryType() == 21
                && item2.getEntryType() == 21) {
            return 0;
        } else if (item1.getEntryType() == 21) {
            return 1;
        } else if (item2.getEntryType() == 21) {
            return -1;
        } else if (item1.getEntryType() == 23
                && item2.getEntryType() == 23) {
            return 0;
        } else if (item1.getEntryType() == 23) {
            return -1;
        } else if (item2.getEntryType() == 23) {
            return 1;
        } else if (item1.getEntryType() == 78 && item2.getEntryType() == 78) {
            return 0;
        } else if (item1.getEntryType() == 78) {
            return -1;
        } else if (item2.getEntryType() == 78) {
            return 1;
        } else if (item1.getEntryType() == 79 && item2.getEntryType() == 79) {
            return 0;
        } else if (item1.getEntryType() == 79) {
            return 1;
        } else if (item2.getEntryType() == 79) {
            return -1;
        } else if (item1.getEntryType() == 18 && item2.getEntryType() == 18) {
            TimestampEntry tentry1 = (TimestampEntry) item1;
            TimestampEntry tentry2 = (TimestampEntry) item2;
            // Two timestamp entries are placed against each other by the natural order of their
            // timestamps.
            return tentry1.getTimestamp().compareTo(tentry2.getTimestamp());
        } else if (item1.getEntryType() == 18) {
            TimestampEntry tentry1 = (TimestampEntry) item1;
            // A timestamp entry is placed by comparing its time with the other entry's history
            // timestamp. When the other entry has no history entry, or has an id that
            // ChatHistoryUtils marks invalid, the timestamp entry goes after it.
            if (item2.getHistoryEntry() != null && !ChatHistoryUtils.isInvalidHistoryId(item2.getHistoryEntry().getHistoryId())) {
                return tentry1.getTimestamp().compareTo(item2.getHistoryEntry().getHistoryTimestamp());
            }
            return 1;
        } else if (item2.getEntryType() == 18) {
            TimestampEntry tentry2 = (TimestampEntry) item2;
            // This mirrors the case above with the arguments swapped: item1 without a usable
            // history entry returns -1, which keeps the timestamp entry after it.
            if (item1.getHistoryEntry() == null || ChatHistoryUtils.isInvalidHistoryId(item1.getHistoryEntry().getHistoryId())) {
                return -1;
            }
            return item1.getHistoryEntry().getHistoryTimestamp().compareTo(tentry2.getTimestamp());
        } else if (item1.getEntryType() == 19 && item2.getEntryType() == 19) {
            return HistoryEntryComparator.INSTANCE.compare(item1.getHistoryEntry(), item2.getHistoryEntry());
        } else if (item1.getEntryType() == 19) {
            // When the history entries tie, the type 19 entry is put first: a result of 0 becomes
            // -1 here and 1 in the swapped case below.
            int result = HistoryEntryComparator.INSTANCE.compare(item1.getHistoryEntry(), item2.getHistoryEntry());
            return (result == 0) ? -1 : result;
        } else if (item2.getEntryType() == 19) {
            int result = HistoryEntryComparator.INSTANCE.compare(item1.getHistoryEntry(), item2.getHistoryEntry());
            return (result == 0) ? 1 : result;
        } else {
            return HistoryEntryComparator.INSTANCE.compare(item1.getHistoryEntry(), item2.getHistoryEntry());
        }
    }

}
