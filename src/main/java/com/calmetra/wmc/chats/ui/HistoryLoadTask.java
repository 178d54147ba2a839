/*
 * Runnable that chooses how a chat history controller reloads, given a target history id and an
 * offset.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryID;

import unnamed.BaseRunnable;

class HistoryLoadTask extends BaseRunnable
{
    final int historyId;
    final int offset;
    final ChatHistoryController owner;

    HistoryLoadTask(ChatHistoryController owner,
                    int historyId,
                    int offset)
    {
        this.owner = owner;
        this.historyId = historyId;
        this.offset = offset;
    }

    @Override
    public void run() {
        // An id of -1 means no target entry: the first-unread marker is reset to HistoryID(0, -1)
        // before loading.
        if(historyId == -1) {
            owner.firstUnreadEntryId = new HistoryID(0, -1);

            // A non-negative offset loads around that offset; a negative one resets and reloads
            // from the start.
            if (offset >= 0)
            {
                owner.loadAroundOffset(offset);
            }
            else
            {
                owner.resetAndReload();
            }
        } else {
            // A real id loads the page at the offset for that entry; the marker is left as it is.
            owner.loadChatPage(offset, historyId);
        }
    }
}
