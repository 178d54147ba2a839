package com.calmetra.wmc.calls.enriched;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.AccountListener;

/**
 * Waits for the account to be loaded and then subscribes the service to
 * registration events.
 */
class EnrichedCallAccountListener implements AccountListener {

    final EnrichedCallService enrichedCallService;

    EnrichedCallAccountListener(final EnrichedCallService enrichedCallService) {
        this.enrichedCallService = enrichedCallService;
    }

    @Override
    public void onAccountChanged(Account acc) {
        // Acts only for a loaded account of type 0. The listener then removes itself, so the
        // registration subscription is made once.
        if (acc.getType() == 0 && acc.isLoaded()) {
            // listen to registration event
            acc.getSessionApi().subscribeRegistrationEvent(this.enrichedCallService);
            AccountManager.getInstance().removeAccountListener(this);
        }
    }
}
