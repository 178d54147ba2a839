/*
 * Handles a finished chat list load for ChatListFragment. It marks history as loaded, then passes
 * the same entry list to three fragment update methods in turn, and finally queues a
 * PendingChatListTask.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

class ChatListLoadedListener implements HistoryAPI.ChatListLoadedCallback {
  final ChatListFragment fragment;

  ChatListLoadedListener(ChatListFragment chatListFragment) {
    fragment = chatListFragment;
  }

  @Override
  public void onChatListLoaded(List<HistoryChatListEntry> entries) {
    // Set before the update calls, so any of them that read the flag already see it as true.
    fragment.isHistoryLoaded = true;
    fragment.updateAllConversationEntries(entries);
    fragment.updatePinnedChatEntries(entries);
    fragment.processChatListEntries(entries);
    fragment.runWhenReady(new PendingChatListTask(this, fragment));
  }
}
