/*
 * Builds a history filter from the fragment's spam-folder flag and its arguments, then asks the
 * history API to load the chat list, passing a ChatListLoadCallback that wraps this task. Reading
 * the arguments also writes hideClosedGroupChats back onto the fragment. If no history API is
 * available, the task logs and stops.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CoreApiProvider;

import unnamed.BaseRunnable;
import unnamed.UiLog;

/**
 * Responsible for fetching the list of ChatEntries
 */
class ChatListFetchTask extends BaseRunnable {

    final ChatListFragment fragment;

    ChatListFetchTask(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HistoryFilter filter = new HistoryFilter();
        filter.addFlag(HistoryFilter.FLAG_INCLUDE_ENRICHED_CALL_DATA);
        filter.setSpamFilter(fragment.isSpamFolder ? HistoryFilter.SpamFilterType.SPAM : HistoryFilter.SpamFilterType.NON_SPAM);
        filter.setTypes(CapabilityFlags.getEnabledFlags(fragment.isSpamFolder));

        // Without arguments, hideClosedGroupChats keeps its previous value and no group-chat
        // filter is set.
        if (fragment.getArguments() != null) {
            fragment.hideClosedGroupChats = fragment.getArguments().getBoolean("hide_closed_group_chats");
            if (fragment.getArguments().getBoolean("only_group_chat_key")) {
                // When group-only mode is requested but group chat is disabled for the account,
                // the filter selects non-group chats instead, and closed groups are never
                // excluded.
                if (AccountManager.getInstance().getAccountConfig().isGroupChatEnabled()) {
                    filter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.GROUP_CHAT);
                    if (fragment.hideClosedGroupChats) {
                        filter.addFlag(HistoryFilter.FLAG_IGNORE_CLOSED_GC);
                    }
                } else {
                    filter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT);
                }
            }
        }

        filter.setCount(0L);
        filter.setOffset(0L);

        HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
        // Returning here creates no callback, so the fragment receives no result for this run.
        if (historyAPI == null) {
            UiLog.debug(fragment.logTag, "fetchAllEntriesOnBackground | Invalid historyAPI");
            return;
        }

        historyAPI.loadChatList(new ChatListLoadCallback(this), filter);
    }
}
