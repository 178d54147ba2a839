/*
 * Logs each account change and subscribes to notifications through ChatManager once a loaded
 * account of type 0 arrives.
 */
package com.calmetra.wmc.chats;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.AccountListener;
import unnamed.UiLog;

final class AccountReadyListener implements AccountListener {
    @Override
    public void onAccountChanged(Account account) {
        UiLog.debug("ChatManager", "getAccountEventsSubscriber | onAccountReady | account="
                + DebugStrings.accountToString(account));
        // Null or not-yet-loaded accounts are ignored, so the subscription can only happen after
        // loading completes.
        if (account == null || !account.isLoaded()) {
            return;
        }
        if (account.getType() == 0) {
            // Subscribe account notifications.
            ChatManager.subscribeNotifications();
        }
    }
}
