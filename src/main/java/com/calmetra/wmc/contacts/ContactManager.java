/*
 * Lazily builds one shared ContactManagerImpl and returns it as the ContactsDataSource.
 */
package com.calmetra.wmc.contacts;

import unnamed.RetainedFragmentMarker;

/**
 * Provides the singleton {@link ContactsDataSource} instance.
 */
@RetainedFragmentMarker
public class ContactManager {
    private static volatile ContactsDataSource instance = null;

    @RetainedFragmentMarker
    public static ContactsDataSource getInstance() {
        // The volatile field makes the unlocked check see a fully built instance; the second check
        // under the lock stops two threads creating two.
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManagerImpl();
                }
            }
        }

        return instance;
    }
}
