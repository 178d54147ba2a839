/*
 * Applies a freshly loaded chat list to the ChatListFragment adapter through
 * FragmentSafeRunnable's runOnFragment hook. It compares the new entries with what the adapter
 * already shows, ignoring a trailing ChatListSingleEntryItem. The adapter contents are replaced
 * only when the entries differ or the device's 24-hour clock setting has changed since the last
 * render. In every case where the view exists, it then records how many extra items were loaded
 * and drains pending history entries, so those run against the current list.
 */
package com.calmetra.wmc.chats.ui;

import android.text.format.DateFormat;
import android.view.View;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatListSingleEntryItem;
import unnamed.EntryController;
import unnamed.UiLog;

class ChatListEntriesUpdateTask extends FragmentSafeRunnable {
    final ChatListFragment fragment;
    final List entries;
    final int entryCount;
    final List extraItems;

    ChatListEntriesUpdateTask(ChatListFragment fragment, BaseFragment baseFragment, List entries, int entryCount, List extraItems) {
        super(baseFragment);
        this.fragment = fragment;
        this.entries = entries;
        this.entryCount = entryCount;
        this.extraItems = extraItems;
    }

    @Override
    public void runOnFragment() {
        // The view can be gone if the fragment was torn down before the task ran, and every later
        // step dereferences it.
        if (this.fragment.getView() == null) {
            return;
        }

        this.fragment.getView().findViewById(R.id.tv_loading_chats).setVisibility(View.GONE);
        boolean entriesChanged = false;

        if (this.fragment.adapter.isEmpty()) {
            if (!this.entries.isEmpty()) {
                entriesChanged = true;
            } else {
                UiLog.debug(this.fragment.logTag, "processChatListEntries | doRun | Entries list did not change. Discarding update.");
            }
        } else {
            // Copied so that stripping the trailer below does not change the adapter's own list.
            List<Object> oldItems = new ArrayList<>(this.fragment.adapter.getEntries());
            // A trailing ChatListSingleEntryItem is the marker appended for a full page, so it is
            // removed before comparing and never counts as a difference. The adapter is non-empty
            // in this branch, so get(size - 1) is in range.
            if (oldItems.get(oldItems.size() - 1) instanceof ChatListSingleEntryItem) {
                oldItems.remove(oldItems.size() - 1);
            }
            if (oldItems.size() != entryCount || !oldItems.equals(this.entries)) {
                entriesChanged = true;
            } else {
                UiLog.debug(this.fragment.logTag, "processChatListEntries | doRun | Entries list did not change. Discarding update.");
            }
        }

        // Re-renders when the entries changed or the clock format changed; for example, unchanged
        // entries after the user switches from 12-hour to 24-hour time still rebuild the list, so
        // timestamps are reformatted.
        if (!(!entriesChanged && this.fragment.is24HourFormat == DateFormat.is24HourFormat(COMLibApp.getContext()))) {
            this.fragment.is24HourFormat = DateFormat.is24HourFormat(COMLibApp.getContext());
            // A count at or above defaultLimit means more pages may exist, so the marker item is
            // appended to the new list.
            if (this.entryCount >= EntryController.defaultLimit) {
                this.entries.add(new ChatListSingleEntryItem(this.fragment));
            }
            this.fragment.adapter.setEntries(this.entries);
            // When a home listener is set, it is notified instead of the adapter's
            // notifyDataSetChanged.
            if (this.fragment.homeChatListener != null) {
                this.fragment.homeChatListener.onChatListUpdated(this.fragment);
            } else {
                this.fragment.adapter.notifyDataSetChanged();
            }
        } else if (this.fragment.homeChatListener != null) {
            this.fragment.homeChatListener.onChatListUpdated(this.fragment);
        } else {
            this.fragment.refreshChatList();
        }
        // Assigned rather than incremented because this task replaces the whole list, while the
        // page task adds to the count.
        this.fragment.loadedCount = this.extraItems.size();
        this.fragment.processPendingHistoryEntries();
    }
}
