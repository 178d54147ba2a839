/*
 * Refreshes the chats tab's unread badge from NotificationCounter's total. A positive count is
 * shown as its number. Zero or less sets the badge to GONE, so it takes no layout space. The badge
 * view is looked up by id on every run.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;

import unnamed.NotificationCounter;
import unnamed.UiLog;

class ChatListTabCounterTask implements Runnable {
    private final ChatListTab tab;

    ChatListTabCounterTask(ChatListTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        int totalCount = NotificationCounter.getTotalCount();

        UiLog.debug("ChatListTab", "updateCounter | run | totalCount=" + totalCount);

        TextView unreadTextView = (TextView) tab.findViewById(R.id.tv_tab_notification);
        if (totalCount > 0) {
            unreadTextView.setText(String.valueOf(totalCount));
            unreadTextView.setVisibility(View.VISIBLE);
        } else {
            unreadTextView.setVisibility(View.GONE);
        }
    }
}
