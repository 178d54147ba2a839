/*
 * Runs comLib.start with 1 when clearConfig is set and 0 otherwise, then stores the result in
 * started. It clears starting under the account's lock, so start can be called again after a
 * failure.
 */
package com.calmetra.wmc.accounts;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class AccountStartTask extends BaseRunnable{
    final boolean clearConfig;
    final Account account;

    AccountStartTask(Account account, boolean clearConfig) {
        this.account = account;
        this.clearConfig = clearConfig;
    }

    @Override
    public void run() {
        // comLib is non-null here because Account.start returns early without it.
        account.started = account.comLib.start(clearConfig ? 1 : 0);
        synchronized (account) {
            account.starting = false;
        }

        UiLog.info("Account", "start | run | mName=" + account.name + " | mIsStarted=" + account.started);
    }
}
