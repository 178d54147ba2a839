/*
 * Lazily creates a single RegistrationServicesImpl using double-checked locking on the class; the
 * volatile field makes the fully constructed instance visible to other threads.
 */
package com.calmetra.wmc.registration;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class RegistrationServicesManager {

    private static volatile RegistrationService instance;

    @RetainedFragmentMarker
    public static RegistrationService getInstance() {
        if (instance == null) {
            synchronized (RegistrationServicesManager.class) {
                if (instance == null)
                    instance = new RegistrationServicesImpl();
            }
        }
        return instance;
    }
}
