/*
 * A notification filter that accepts a null notification, or one stamped at or before the
 * handler's timestamp.
 */
package com.calmetra.wmc.chats;

import com.calmetra.libs.notifications.NotificationData;

import unnamed.ChatMessageEventHandler;
import unnamed.NotificationFilter;

final class NewerThanNotificationFilter implements NotificationFilter {
	final ChatMessageEventHandler reference;

	NewerThanNotificationFilter(ChatMessageEventHandler reference) {
		this.reference = reference;
	}

	@Override
	public boolean accept(NotificationData notification) {
		// The handler's timestamp is read on every call, so a change to it moves the cutoff for
		// later checks.
		return notification == null || notification.getTimeStamp() <= reference.getTimestamp();
	}
}
