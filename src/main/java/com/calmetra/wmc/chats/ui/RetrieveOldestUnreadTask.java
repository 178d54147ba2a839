package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.utils.CoreApiProvider;

import unnamed.BaseRunnable;
import unnamed.UiLog;

/**
 * Asks the history for the offset of the first unread entry of the chat; OldestUnreadOffsetCallback
 * then loads the page around it. index is the offset asked for by the caller, or -1 for none.
 */
class RetrieveOldestUnreadTask extends BaseRunnable {

    final ChatHistoryController owner;
    final int index;

    RetrieveOldestUnreadTask(ChatHistoryController owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            UiLog.warnMessage(ChatHistoryController.TAG, "retrieveOldestUnreadEntryAndLoadHistory | history API unavailable");
            return;
        }
        HistoryFilter filter = owner.host.createHistoryFilter(0, 1, false);
        api.retrieveOffsetEntry(new OldestUnreadOffsetCallback(this), owner.firstUnreadEntryId, filter);
    }
}
