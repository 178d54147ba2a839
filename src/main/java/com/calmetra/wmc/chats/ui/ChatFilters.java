package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryFTSFilter;
import com.dortatra.wcl.HistoryFilter;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.CapabilityFlags;

public final class ChatFilters {

    /**
     * Creates a new {@link com.dortatra.wcl.HistoryFilter}
     *
     * @param includeSpam true to select spam entries, false to select non-spam entries
     * @param filterGroupChats true if group chats should be filtered, false otherwise
     * @param includeGroupChat true to add an extra flag when group chats are filtered and supported
     * @return a new {@link com.dortatra.wcl.HistoryFilter}
     */
    public static HistoryFilter createHistoryFilter(boolean includeSpam, boolean filterGroupChats,
                                                    boolean includeGroupChat) {
        // FLAG_INCLUDE_ENRICHED_CALL_DATA is always set. The spam setting selects exactly one of spam or non-spam entries.
        HistoryFilter historyFilter = new HistoryFilter();
        historyFilter.addFlag(HistoryFilter.FLAG_INCLUDE_ENRICHED_CALL_DATA);
        historyFilter.setSpamFilter(includeSpam ? HistoryFilter.SpamFilterType.SPAM
                : HistoryFilter.SpamFilterType.NON_SPAM);
        historyFilter.setTypes(CapabilityFlags.getEnabledFlags(includeSpam));
        // Offset 0 starts from the first result.
        historyFilter.setOffset(0L);
        // With filterGroupChats false, no group chat filter is set at all.
        if (filterGroupChats) {
            // Accounts without group chat support are restricted to non-group chats. In that case
            // FLAG_IGNORE_CLOSED_GC is never added.
            if (AccountManager.getInstance().getAccountConfig().isGroupChatSupported()) {
                historyFilter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.GROUP_CHAT);
                if (includeGroupChat) {
                    historyFilter.addFlag(HistoryFilter.FLAG_IGNORE_CLOSED_GC);
                }
            } else {
                historyFilter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT);
            }
        }
        return historyFilter;
    }

    /**
     * Creates a new {@link com.dortatra.wcl.HistoryFTSFilter}
     *
     * @param searchQuery the query to search for
     * @param includeSpam selects which entry types are searched
     * @return a new {@link com.dortatra.wcl.HistoryFTSFilter}
     */
    public static HistoryFTSFilter createFtsFilter(String searchQuery, boolean includeSpam) {
        HistoryFTSFilter ftsFilter = new HistoryFTSFilter();
        // Types come from getDisabledFlags, while createHistoryFilter uses getEnabledFlags for the
        // same spam setting.
        ftsFilter.setTypes(CapabilityFlags.getDisabledFlags(includeSpam));
        ftsFilter.setTextSearch(searchQuery);
        ftsFilter.togglesSubStrSearch(true);
        ftsFilter.setOffset(0L);
        return ftsFilter;
    }
}
