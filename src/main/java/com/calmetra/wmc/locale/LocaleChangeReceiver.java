package com.calmetra.wmc.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PreferencesProvider;

/**
 * Broadcast receiver used to register for locale change events.
 */
class LocaleChangeReceiver extends BroadcastReceiver {

    final LocaleManagerImpl manager;

    LocaleChangeReceiver(LocaleManagerImpl manager) {
        this.manager = manager;
    }

    /**
     * Clearing the cached locale makes the next getLocale read the device again. Listeners are
     * notified only while no language preference is stored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Discard event if there's language overwriting set.
        if (PreferencesProvider.getDefaultPreferences().getLanguagePreference() == null) {
            manager.locale = null;
            manager.notifyLocaleChanged(COMLibApp.getContext().getResources().getConfiguration().locale);
        }
    }
}
