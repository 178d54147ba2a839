/*
 * Asks the account's capability API, in the background, for capabilities that became RCS enabled
 * since the last discovery time, handing the results to a FastContactsCapabilitiesCallback built
 * around this task. It stops with an error log when the account is missing or not loaded.
 */
package com.calmetra.wmc.contacts;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;

import java.util.Date;

import unnamed.BaseRunnable;
import unnamed.UiLog;

/**
 * Task to fetch the newest RCS capabilities to see which contacts have been changed
 */
class RetrieveCapabilitiesTask extends BaseRunnable {
    final FastContactsDiscoveryManagerImpl manager;
    /**
     * Epoch milliseconds of the previous finished run, as stored by the manager; it becomes the
     * Date passed to the query.
     */
    final long lastDiscoveryTime;

    RetrieveCapabilitiesTask(FastContactsDiscoveryManagerImpl manager, long lastDiscoveryTime) {
        this.manager = manager;
        this.lastDiscoveryTime = lastDiscoveryTime;
    }

    @Override
    public void run() {
        Account account = AccountManager.getInstance().getCallCheckPlugin();
        if (account == null || !account.isLoaded()) {
            UiLog.error("FastContactsDiscoveryManagerImpl", "onFCDPollingProgressUpdate | run | " + "Contoso account not ready");
            return;
        }
        account.getCapabilityApi().retrieveNewRSCEnabledCapabilitiesList(new FastContactsCapabilitiesCallback(this), new Date(lastDiscoveryTime));
    }
}
