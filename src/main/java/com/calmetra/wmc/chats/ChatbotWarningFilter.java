/*
 * Notification filter built for a chatbot message. It accepts every notification and may refresh
 * the item's count as a side effect.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatbotMessage;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.ChatbotMessageItem;
import unnamed.NotificationCounter;
import unnamed.NotificationFilter;

final class ChatbotWarningFilter implements NotificationFilter {
    final ChatbotMessageItem handler;
    final ChatbotMessage message;

    ChatbotWarningFilter(ChatbotMessageItem handler, ChatbotMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public boolean accept(NotificationData notification) {
        // Only when no notification is passed does it set the item's number to the notification
        // count for the message's peer.
        if (notification == null) {
            handler.setNumber(NotificationCounter.forPeer(message.getPeer()));
        }
        // Returns true in every case, so this filter never excludes a notification.
        return true;
    }
}
