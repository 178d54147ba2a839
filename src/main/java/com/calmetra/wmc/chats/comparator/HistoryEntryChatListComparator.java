package com.calmetra.wmc.chats.comparator;

import com.dortatra.wcl.HistoryEntry;

import java.util.Comparator;

import com.dortatra.wcl.GroupChatUtils;

/**
 * Comparator to sort one to one chats first
 */
public enum HistoryEntryChatListComparator implements Comparator<HistoryEntry> {
    INSTANCE;

    @Override
    public int compare(HistoryEntry first, HistoryEntry second) {
        if (first == null && second == null) return 0;
        if (second == null) return -1;
        if (first == null) return 1;

        // One-to-one chats sort before group chats, and null entries sort last.
        boolean firstIsOneToOne = !GroupChatUtils.isGroupChatURI(first.getURI());
        boolean secondIsOneToOne = !GroupChatUtils.isGroupChatURI(second.getURI());

        // Within one kind, the operands are swapped so that higher history positions come first.
        if (firstIsOneToOne == secondIsOneToOne) {
            //If they are the same type, we sort by position
            return second.getHistoryPosition().compareTo(first.getHistoryPosition());
        }
        else return !firstIsOneToOne ? 1 : -1;
    }
}
