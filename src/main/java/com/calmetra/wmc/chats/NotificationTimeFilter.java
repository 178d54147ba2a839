/*
 * Notification filter that accepts notifications no newer than a group chat item's timestamp.
 */
package com.calmetra.wmc.chats;

import com.calmetra.libs.notifications.NotificationData;

import unnamed.GroupChatItem;
import unnamed.NotificationFilter;

final class NotificationTimeFilter implements NotificationFilter {
    final GroupChatItem reference;

    NotificationTimeFilter(GroupChatItem reference) {
        this.reference = reference;
    }

    @Override
    public boolean accept(NotificationData notification) {
        // A null notification is accepted, and equal timestamps pass: with a reference of 100, a
        // notification at 100 passes and one at 101 fails.
        return notification == null || notification.getTimeStamp() <= reference.getTimeStamp();
    }
}
