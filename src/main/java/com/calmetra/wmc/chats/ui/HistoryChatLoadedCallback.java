/*
 * Bridges a history load back to its LoadChatTask: the loaded entries go to the task's controller
 * together with the count and offset the task was created with.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

class HistoryChatLoadedCallback implements HistoryAPI.ChatLoadedCallback
{

    final LoadChatTask loadTask;

    /**
     * @param loadTask {@link LoadChatTask} Parent LoadChatTask
     */
    HistoryChatLoadedCallback(LoadChatTask loadTask)
    {
        this.loadTask = loadTask;
    }

    @Override
    public void onChatLoaded(List< HistoryEntry > item)
    {
        // The task's own count and offset are sent with the entries, so the controller can place
        // them.
        loadTask.controller.loadOffsetEntries(loadTask.count,
                                              loadTask.offset,
                                              item);
    }
}
