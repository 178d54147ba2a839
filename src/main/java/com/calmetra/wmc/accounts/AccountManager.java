/*
 * Lazily creates a single AccountManagerImpl with double-checked locking. The volatile field lets
 * other threads see the instance once it has been assigned.
 */
package com.calmetra.wmc.accounts;

import unnamed.AccountManager2;
import unnamed.RetainedFragmentMarker;

/**
 * Holds the lazily created account manager instance.
 */
@RetainedFragmentMarker
public class AccountManager {
    private static volatile AccountManager2 instance;

    @RetainedFragmentMarker
    public static AccountManager2 getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null)
                    instance = new AccountManagerImpl();
            }
        }
        return instance;
    }
}
