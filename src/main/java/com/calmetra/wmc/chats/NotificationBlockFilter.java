/*
 * A filter that accepts every notification and, when given null, stores in the handler the
 * notification count for the message's peer.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.ChatMessageEventHandler;
import unnamed.NotificationCounter;
import unnamed.NotificationFilter;

final class NotificationBlockFilter implements NotificationFilter {
	final ChatMessageEventHandler reference;
	final ChatMessage message;

	NotificationBlockFilter(ChatMessageEventHandler reference, ChatMessage message) {
		this.reference = reference;
		this.message = message;
	}

	@Override
	public boolean accept(NotificationData notification) {
		// Only null triggers the count update; any non-null notification passes without touching
		// the handler.
		if (notification == null) {
			reference.setNumber(NotificationCounter.forPeer(message.getPeer()));
		}
		// The result never depends on the input.
		return true;
	}
}
