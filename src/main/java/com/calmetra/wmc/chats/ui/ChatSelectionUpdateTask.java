package com.calmetra.wmc.chats.ui;

import com.galsavik.join.R;

/**
 * Updates the selection toolbar. It reads selectedChats at run time, so the menu matches the
 * selection at that moment.
 */
class ChatSelectionUpdateTask implements Runnable {

    final ChatListFragment fragment;

    ChatSelectionUpdateTask(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Integer selectAll = R.id.action_select_all;
        if (!fragment.selectedChats.isEmpty()) {
            // Shows delete along with select all when 1 or more chats are selected
            fragment.toolbar.setVisibleMenuItems(Integer.valueOf(R.id.action_delete), selectAll);
        } else {
            // Shows only select all when no chats are selected
            fragment.toolbar.setVisibleMenuItems(new Integer[]{selectAll});
        }
    }
}
