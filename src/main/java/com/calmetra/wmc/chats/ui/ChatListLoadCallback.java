/*
 * Receives the loaded chat list for its fetch task, clears the fragment's known chats, then hands
 * the whole list to the fragment.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import unnamed.UiLog;

class ChatListLoadCallback implements HistoryAPI.ChatListLoadedCallback
{
    final ChatListFetchTask owner;

    ChatListLoadCallback(ChatListFetchTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onChatListLoaded(List<HistoryChatListEntry> list)
    {
        // list.size() is called first, so a null list throws before anything is cleared.
        UiLog.debug(owner.fragment.logTag, "fetchAllEntriesOnBackground | onChatListLoaded | list=" + list.size());
        owner.fragment.knownChats.clear();
        owner.fragment.updateAllConversationEntries(list);
    }
}
