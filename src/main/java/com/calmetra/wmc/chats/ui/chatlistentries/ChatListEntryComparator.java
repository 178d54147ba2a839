/*
 * Orders chat list entries for display. Non-null entries come before nulls, and entries of type 3
 * come after all others. If either entry is pending incoming, the older timestamp comes first, and
 * ties go to type 5 and then to the name. Otherwise MRU entries come before non-MRU ones, and
 * entries in the same group fall back to descending destination names with null names last.
 */
package com.calmetra.wmc.chats.ui.chatlistentries;

import java.util.Comparator;

public enum ChatListEntryComparator implements Comparator<ChatListEntry> {
    INSTANCE;

    /**
     * Sorts names in reverse natural order by comparing the second name against the first. For
     * "Bob" and "Alice" it returns "Alice".compareTo("Bob"), which is negative, so Bob is placed
     * first. A null name goes after any non-null name, and two null names tie.
     */
    private int compareByName(ChatListEntry chatListEntry1, ChatListEntry chatListEntry2) {
        String destinationName2 = chatListEntry2.getDestinationName();
        String destinationName1 = chatListEntry1.getDestinationName();
        if (destinationName2 == null) {
            return destinationName1 == null ? 0 : -1;
        }
        if (destinationName1 == null) {
            return 1;
        }
        return destinationName2.compareTo(destinationName1);
    }

    @Override
    public int compare(ChatListEntry chatListEntry1, ChatListEntry chatListEntry2) {
        // Null entries sink below non-null ones, so the type and flag checks below never see null.
        if (chatListEntry1 == null && chatListEntry2 == null) {
            return 0;
        }

        if (chatListEntry2 == null) {
            return -1;
        }

        if (chatListEntry1 == null) {
            return 1;
        }

        // Entries of type 3 are placed at the bottom.
        if (chatListEntry1.getEntryType() == 3) {
            return chatListEntry2.getEntryType() == 3 ? 0 : 1;
        }
        if (chatListEntry2.getEntryType() == 3) {
            return -1;
        }

        // Pending incoming
        if (chatListEntry1.isPendingIncoming() || chatListEntry2.isPendingIncoming()) {
            // The entry with the greater timestamp goes down.
            if (chatListEntry1.getTimestamp() != chatListEntry2.getTimestamp()) {
                // Timestamps are sorted in ascending order: 100 and 200 give -1, so the entry at
                // 100 stays above. This applies even when only one of the two entries is pending
                // incoming.
                return chatListEntry1.getTimestamp() > chatListEntry2.getTimestamp() ? 1 : -1;
            } else {
                // Same timestamp: an entry of type 5 goes first.
                if (chatListEntry1.getEntryType() == 5 && chatListEntry2.getEntryType() != 5) {
                    return -1;
                } else if (chatListEntry2.getEntryType() == 5 && chatListEntry1.getEntryType() != 5) {
                    return 1;
                }
                return compareByName(chatListEntry1, chatListEntry2);
            }
        }

        // MRU (Most Recent Used)
        if (chatListEntry1.isMru() != chatListEntry2.isMru()) {
            // Whichever is not MRU goes down.
            return !chatListEntry1.isMru() ? 1 : -1;
        }

        // Same MRU state: compare by name.
        if (chatListEntry1.isMru()) {
            String destinationName2 = chatListEntry2.getDestinationName();
            String destinationName1 = chatListEntry1.getDestinationName();
            if (destinationName2 == null) {
                return destinationName1 == null ? 0 : -1;
            }
            if (destinationName1 == null) {
                return 1;
            }
            return destinationName2.compareTo(destinationName1);
        }

        return compareByName(chatListEntry1, chatListEntry2);
    }
}
