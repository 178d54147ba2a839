/*
 * Notification filter that accepts only conference call items whose remote URI and session id both
 * match the URI and account given at construction.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.wmc.accounts.Account;

import unnamed.ConferenceCallItem;
import unnamed.NotificationFilter;

class CallEventFilter implements NotificationFilter{

    final Account account;

    final ConferenceManagerImpl manager;
    final URI uri;

    CallEventFilter(final ConferenceManagerImpl manager, final URI uri, final Account account){
        this.manager = manager;
        this.uri = uri;
        this.account = account;
    }
    @Override
    public boolean accept(final NotificationData notification) {
        boolean match = false;
        if (notification instanceof ConferenceCallItem) {
            final ConferenceCallItem cci = (ConferenceCallItem) notification;
            // Both tests must hold, with the account id compared directly to the session id; any
            // other notification type is rejected.
            if (uri.equals(cci.getRemoteUri()) &&
                    account.getAccountId() == cci.getSessionId()) {
                match = true;
            }
        }
        return match;
    }
}
