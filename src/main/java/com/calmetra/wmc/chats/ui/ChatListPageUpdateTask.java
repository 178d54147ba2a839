/*
 * Appends one more page of chat list entries to the ChatListFragment adapter through
 * FragmentSafeRunnable's runOnFragment hook. It first removes the last view-type-3 entry, then
 * adds the new entries, with a trailing ChatListSingleEntryItem when the page was full. It also
 * adds to the loaded count. Pending history entries are processed last, after the list reflects
 * the new page.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.ChatListEntryBase;
import unnamed.ChatListSingleEntryItem;
import unnamed.EntryController;

class ChatListPageUpdateTask extends FragmentSafeRunnable {

    final ChatListFragment fragment;

    final int pageIndex;

    final List entries;

    final List extraItems;

    ChatListPageUpdateTask(ChatListFragment fragment, BaseFragment baseFragment, int pageIndex, List entries, List extraItems) {
        super(baseFragment);
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.entries = entries;
        this.extraItems = extraItems;
    }

    @Override
    public void runOnFragment() {
        if (this.fragment.getView() == null) {
            return;
        }

        // Remove the last entry of view type 3
        int adapterSize = this.fragment.adapter.getItemCount();
        // Scans from the end and breaks on the first match, so at most one entry is removed per
        // page.
        for (int i = adapterSize - 1; i >= 0; i--) {
            ChatListEntryBase item = this.fragment.adapter.getEntry(i);
            if (item != null && item.getViewType() == 3) {
                this.fragment.adapter.removeEntry(i);
                break;
            }
        }

        // A pageIndex at or above defaultLimit appends the marker item after this page's entries.
        if (this.pageIndex >= EntryController.defaultLimit) {
            this.entries.add(new ChatListSingleEntryItem(this.fragment));
        }

        if (this.fragment.homeChatListener != null) {
            // The second argument differs between the branches; with a home listener, the listener
            // is told about the update after the entries are added.
            this.fragment.adapter.addEntries(this.entries, false);
            this.fragment.homeChatListener.onChatListUpdated(this.fragment);
        } else {
            this.fragment.adapter.addEntries(this.entries, true);
        }
        // Incremented rather than assigned because each page extends the existing list.
        this.fragment.loadedCount += this.extraItems.size();
        this.fragment.getView().findViewById(R.id.tv_loading_chats).setVisibility(View.GONE);
        this.fragment.processPendingHistoryEntries();
    }
}
