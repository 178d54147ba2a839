/*
 * A notification filter that accepts a null notification, or one whose timestamp is no later than
 * the handler's timestamp.
 */
package com.calmetra.wmc.chats;

import com.calmetra.libs.notifications.NotificationData;

import unnamed.ChatMessageEventHandler;
import unnamed.NotificationFilter;

final class NewerNotificationFilter implements NotificationFilter {
	final ChatMessageEventHandler reference;

	NewerNotificationFilter(ChatMessageEventHandler reference) {
		this.reference = reference;
	}

	@Override
	public boolean accept(NotificationData notification) {
		// Equal timestamps pass: with the handler at 100, a notification at 100 is accepted and
		// one at 101 is rejected.
		return notification == null || notification.getTimeStamp() <= reference.getTimestamp();
	}
}
