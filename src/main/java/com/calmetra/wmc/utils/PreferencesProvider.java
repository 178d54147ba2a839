/*
 * Keeps one preferences object per account type in a static map and creates it on first request:
 * type 1 gets ExtPreferences, and any other type gets DefaultPreferences. Every lookup locks the
 * map itself, so the check and the creation happen as one step and a type never gets two
 * instances.
 */
package com.calmetra.wmc.utils;

import java.util.concurrent.ConcurrentHashMap;

import androidx.annotation.NonNull;

import com.calmetra.wmc.accounts.AccountType;

/**
 *  Provider class responsible to return the preferences for a specific account type
 */

public final class PreferencesProvider
{
    /**
     * All classes extending from AppPreferences
     * The key is the account type as int
     * The value is the AppPreferences instance
     */
    private static final ConcurrentHashMap<Integer, AppPreferences> preferencesCache = new ConcurrentHashMap<>();

    @NonNull
    public static AppPreferences getPreferences(@AccountType int accountType)
    {
        synchronized (preferencesCache)
        {
            if (preferencesCache.containsKey(accountType))
            {
                return preferencesCache.get(accountType);
            }

            return createPreferences(accountType);
        }
    }

    @NonNull
    private static AppPreferences createPreferences(@AccountType int accountType)
    {
        AppPreferences preferenceInstance;

        // Any value other than 1 builds a DefaultPreferences, cached under that value, including a
        // value outside the defined types; type 2, for example, would get a second
        // DefaultPreferences, distinct from the one under 0.
        if (accountType != 1)
        {
            preferenceInstance = new DefaultPreferences();
        }
        else
        {
            preferenceInstance = new ExtPreferences();
        }

        preferencesCache.put(accountType, preferenceInstance);

        return preferenceInstance;
    }

    @NonNull
    /**
     * The preferences of the default account.
     */
    public static DefaultPreferences getInstance()
    {
        return getDefaultPreferences();
    }

    public static DefaultPreferences getDefaultPreferences()
    {
        synchronized (preferencesCache)
        {
            if (preferencesCache.containsKey(0))
            {
                // The cast holds because only a DefaultPreferences is ever stored under key 0.
                return (DefaultPreferences) preferencesCache.get(0);
            }

            return (DefaultPreferences) createPreferences(0);
        }
    }

    @NonNull
    public static ExtPreferences getExtPreferences()
    {
        synchronized (preferencesCache)
        {
            if (preferencesCache.containsKey(1))
            {
                return (ExtPreferences) preferencesCache.get(1);
            }

            // Built directly here rather than through createPreferences, which would produce the
            // same type for key 1.
            ExtPreferences extPreferences = new ExtPreferences();
            preferencesCache.put(1, extPreferences);

            return extPreferences;
        }
    }
}
