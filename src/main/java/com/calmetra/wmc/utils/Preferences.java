package com.calmetra.wmc.utils;

/**
 * The preferences of the default account and of the extension account, from PreferencesProvider.
 */
public final class Preferences {
    private Preferences() {
    }

    public static DefaultPreferences getDefault() {
        return PreferencesProvider.getDefaultPreferences();
    }

    public static ExtPreferences getExtension() {
        return PreferencesProvider.getExtPreferences();
    }
}
