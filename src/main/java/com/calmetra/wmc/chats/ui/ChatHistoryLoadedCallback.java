/*
 * Receives the result of a chat history load. An empty result clears the chat adapter. Otherwise
 * it records the first entry's id on the controller and asks the controller to load around the
 * saved scroll position.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import unnamed.TaskExecutors;
import unnamed.UiLog;

class ChatHistoryLoadedCallback implements HistoryAPI.ChatLoadedCallback {

    final ChatHistoryController controller;
    final int scrollPosition;

    ChatHistoryLoadedCallback(ChatHistoryController controller, int scrollPosition) {
        this.controller = controller;
        this.scrollPosition = scrollPosition;
    }

    @Override
    public void onChatLoaded(List<HistoryEntry> list) {
        // An empty result schedules the adapter clear through launchSafely and leaves the
        // controller's lastEntryId as it was.
        if (list.isEmpty()) {
            UiLog.warnMessage("ChatHistoryController", "reloadHistory | onChatLoaded | An empty list was loaded");
            TaskExecutors.launchSafely(new ChatAdapterClearTask(this));
        } else {
            // Only the first entry's id is kept, and it is written before loadAroundOffset is
            // called.
            controller.lastEntryId = list.get(0).getHistoryId();
            UiLog.debug("ChatHistoryController", "reloadHistory | onChatLoaded | mEntryToScrollToEntryId="
                    + controller.lastEntryId);
            controller.loadAroundOffset(scrollPosition);
        }
    }
}
