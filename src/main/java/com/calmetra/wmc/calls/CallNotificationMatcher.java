/*
 * Notification filter that accepts only call notification items whose remote URI and session id
 * both match the values given at construction; every other notification is rejected.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.CallNotification;
import unnamed.CallNotificationItem;
import unnamed.NotificationFilter;

class CallNotificationMatcher implements NotificationFilter {

    final CallsManagerImpl manager;
    final URI uri;
    final int messageId;

    CallNotificationMatcher(CallsManagerImpl manager, URI uri, int messageId) {
        this.manager = manager;
        this.uri = uri;
        this.messageId = messageId;
    }

    @Override
    public boolean accept(NotificationData item) {
        if (item instanceof CallNotificationItem) {
            CallNotification tmp = (CallNotificationItem) item;
            // The stored uri must be non-null because equals is called on it, and a matching URI
            // with a different session id, or the reverse, is still rejected.
            return uri.equals(tmp.getRemoteUri()) && messageId == tmp.getSessionId();
        }
        return false;
    }
}
