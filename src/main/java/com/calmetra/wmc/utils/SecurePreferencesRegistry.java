package com.calmetra.wmc.utils;

import android.util.SparseArray;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountType;

/**
 * One encrypted preference store for each account type, set up on first use.
 */
public final class SecurePreferencesRegistry {
    private static final SparseArray<SecurePreferences> stores = new SparseArray<>();

    private SecurePreferencesRegistry() {
    }

    /**
     * @param accountType 0 for the default account, 1 for the extension account
     */
    public static synchronized SecurePreferences getPreferences(@AccountType int accountType) {
        SecurePreferences preferences = stores.get(accountType);
        if (preferences == null) {
            preferences = new SecurePreferences();
            preferences.initialize(COMLibApp.getContext(),
                    accountType == 1 ? "wmc_secure_preferences_ext" : "wmc_secure_preferences", accountType);
            stores.put(accountType, preferences);
        }
        return preferences;
    }
}
