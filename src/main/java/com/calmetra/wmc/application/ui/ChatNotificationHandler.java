/*
 * For each notification delivered to onResult, shows its id and text as a foreground chat message
 * through the ChatManager singleton, then asks NotificationHelper's manager to dismiss the
 * notification with that same id, passing the constant 8.
 */
package com.calmetra.wmc.application.ui;

import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.notifications.NotificationHelper;

import java.util.List;

import unnamed.ClusterCallback;

/**
 * Passes each received notification's id and text to the chat manager.
 */
class ChatNotificationHandler implements ClusterCallback {

    final BaseActivity activity;

    ChatNotificationHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<NotificationData> notifications) {
        // A null list is ignored, and an empty list does nothing.
        if (notifications == null) {
            return;
        }

        for (com.calmetra.libs.notifications.NotificationData notif : notifications) {
            ChatManager.getInstance()
                    .showForegroundMessage(notif.getId(), notif.getText());
            NotificationHelper.getManager()
                    .requestDismiss(8, notif.getId());
        }
    }

}
