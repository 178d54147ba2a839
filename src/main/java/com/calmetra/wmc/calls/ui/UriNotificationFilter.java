/*
 * Accepts call notifications whose remote URI equals a stored URI, and rejects every other
 * notification type.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.CallNotification;
import unnamed.NotificationFilter;

class UriNotificationFilter implements NotificationFilter {

    final URI uri;

    final CallFragment actionsView;

    UriNotificationFilter(CallFragment actionsView,
                          URI uri) {
        this.actionsView = actionsView;
        this.uri = uri;
    }

    @Override
    public boolean accept(NotificationData notification) {
        if (notification instanceof CallNotification) {
            CallNotification callNotification = (CallNotification) notification;
            // Only the URI is checked, so the same remote address matches on any account or
            // session.
            return uri.equals(callNotification.getRemoteUri());
        }

        return false;
    }
}
