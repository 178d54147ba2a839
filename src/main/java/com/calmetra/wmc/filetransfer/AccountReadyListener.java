/*
 * Starts FileTransferManager's incoming-transfer subscription when a loaded account of type 0 is
 * reported; null, unloaded or other-type accounts are ignored.
 */
package com.calmetra.wmc.filetransfer;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.AccountListener;
import unnamed.UiLog;

/**
 * Listens for account ready so file transfer manager can listen for incoming file transfers
 *
 */
final class AccountReadyListener implements AccountListener {

    private static final String TAG = "FileTransferManager";

    @Override
    public void onAccountChanged(Account account) {
        UiLog.debug(TAG, "subscribeNotifications | onAccountReady | account="
                + DebugStrings.accountToString(account));
        if (account == null || !account.isLoaded()) {
            return;
        }
        if (account.getType() != 0) {
            return;
        }
        // Repeated calls register no extra callbacks once subscribed, and a null file transfer API
        // leaves it unsubscribed so a later account change can retry.
        FileTransferManager.subscribeNotifications();
    }
}
