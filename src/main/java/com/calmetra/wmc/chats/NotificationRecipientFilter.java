/*
 * A filter that accepts every notification and, when given null, sets the conversation's number to
 * the notification count for the stored URI.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.GroupChatNotification;
import unnamed.NotificationCounter;
import unnamed.NotificationFilter;

final class NotificationRecipientFilter implements NotificationFilter {
	final GroupChatNotification conversation;
	final URI uri;

	NotificationRecipientFilter(GroupChatNotification conversation, URI uri) {
		this.conversation = conversation;
		this.uri = uri;
	}

	@Override
	public boolean accept(NotificationData notification) {
		// Any non-null notification skips the update and leaves the conversation's number
		// unchanged.
		if (notification == null) {
			conversation.setNumber(NotificationCounter.forPeer(uri));
		}
		return true;
	}
}
