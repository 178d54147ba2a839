/*
 * Handles the result of a request to mark every history entry as displayed, clearing message
 * notifications once it succeeds.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.notifications.NotificationHelper;

class MarkAllReadListener implements HistoryAPI.MarkAllDisplayedCallback {
    final ChatListFragment fragment;

    MarkAllReadListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean success) {
        // On failure nothing is cleared, so existing message notifications stay visible.
        if (success) {
            NotificationHelper.clearMessageNotifications();
        }
    }
}
