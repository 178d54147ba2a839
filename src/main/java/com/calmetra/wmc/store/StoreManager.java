/*
 * Lazily creates one StoreServiceImpl behind the StoreService interface, using double-checked
 * locking. The volatile field makes the fully built instance visible to other threads, and the
 * second null check inside the lock stops two threads from each creating one.
 */
package com.calmetra.wmc.store;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class StoreManager {

    private static volatile StoreService instance = null;

    @RetainedFragmentMarker
    public static StoreService getInstance() {
        if (instance == null) {
            synchronized (StoreManager.class) {
                if (instance == null) {
                    instance = new StoreServiceImpl();
                }
            }
        }

        return instance;
    }
}
