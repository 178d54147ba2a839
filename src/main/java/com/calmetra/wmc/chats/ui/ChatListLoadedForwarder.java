package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

class ChatListLoadedForwarder implements HistoryAPI.ChatListLoadedCallback {
  final ChatListFragment fragment;

  ChatListLoadedForwarder(ChatListFragment chatListFragment) {
    fragment = chatListFragment;
  }

  @Override
  public void onChatListLoaded(List<HistoryChatListEntry> entries) {
    // The loaded entries go straight to filterChatEntries with no other handling.
    fragment.filterChatEntries(entries);
  }
}
