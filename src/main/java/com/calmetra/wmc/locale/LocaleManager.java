package com.calmetra.wmc.locale;

import unnamed.RetainedFragmentMarker;

/**
 * Manages host locale in a centralized way.
 * <p>
 * It provides the language currently used in the host terminal,
 * or overwritten by the user. It also provides a listener to locale change events.
 */
@RetainedFragmentMarker
public class LocaleManager {
    // Class singleton.
    private static volatile LocaleProvider instance;
    /**
     * Creates the shared provider lazily with double-checked locking. The volatile field lets
     * other threads see the instance only once it is fully built.
     */
    @RetainedFragmentMarker
    public static LocaleProvider getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManagerImpl();
                }
            }
        }

        return instance;
    }
}
