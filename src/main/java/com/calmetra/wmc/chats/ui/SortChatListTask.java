/*
 * Fragment task that sorts a list of chats with ConversationComparator, hands it to the chat list
 * adapter, updates the empty view and redraws the list.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ConversationComparator;

class SortChatListTask extends FragmentSafeRunnable
{
    final ChatListFragment chatListFragment;

    final List chats;

    SortChatListTask(ChatListFragment chatListFragment, BaseFragment fragment, List chats)
    {
        super(fragment);
        this.chatListFragment = chatListFragment;
        this.chats = chats;
    }

    @Override
    public void runOnFragment()
    {
        // Sorting a copy leaves the list passed to the constructor in its original order.
        List sortedList = new ArrayList<>(chats);
        Collections.sort(sortedList, ConversationComparator.INSTANCE);

        // Entries are set before updateEmptyView and the notify call, so both see the new sorted
        // list.
        chatListFragment.adapter.setEntries(sortedList);

        chatListFragment.updateEmptyView();

        chatListFragment.adapter.notifyDataSetChanged();
    }
}
