/*
 * Accepts only call notifications for one remote URI on one account, comparing the notification's
 * session id with the account id.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.wmc.accounts.Account;

import unnamed.CallNotification;
import unnamed.NotificationFilter;

class CallUriAccountFilter implements NotificationFilter {

    final URI uri;

    final Account account;

    final CallFragment overlay;

    CallUriAccountFilter(CallFragment overlay,
                         URI uri,
                         Account account) {
        this.overlay = overlay;
        this.uri = uri;
        this.account = account;
    }

    @Override
    public boolean accept(NotificationData notification) {
        if (notification instanceof CallNotification) {
            CallNotification notif = (CallNotification) notification;

            // equals is called on the stored uri, so it must be non-null; a null remote URI in the
            // notification just fails the match.
            return uri.equals(notif.getRemoteUri()) && account.getAccountId() == notif.getSessionId();
        }

        return false;
    }
}
