/*
 * Task that detaches the manager from both the default and the primary session controllers, drops
 * its current history subscription, and then subscribes again to history and accounts.
 */
package com.calmetra.wmc.calls;

import com.calmetra.wmc.utils.EventUnsubscriber;

import unnamed.AccountLoginManager;
import unnamed.BaseRunnable;
import unnamed.BaseSessionController;

class CleanupRunnable extends BaseRunnable {

    final CallsManagerImpl manager;

    CleanupRunnable(CallsManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final BaseSessionController defaultSessionController = AccountLoginManager.getDefaultSessionController();
        final BaseSessionController primarySessionController =
                AccountLoginManager.getPrimarySessionController();

        // Unbind session controller
        defaultSessionController.unbind(manager);
        primarySessionController.unbind(manager);

        // A null field skips the unsubscribe, and clearing the field afterwards keeps a later run
        // from unsubscribing the same subscription a second time.
        if (manager.historySubscription != null) {
            EventUnsubscriber.unsubscribe(manager.historySubscription);
            manager.historySubscription = null;
        }

        // Re-subscribe
        manager.subscribeHistoryAndAccounts();
    }
}
