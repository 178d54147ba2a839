/*
 * Runnable that, when run, stores the given message through the default preferences as the
 * last-seen tabs value for the home activity.
 */
package com.calmetra.wmc.application.ui;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.BaseRunnable;

class HomeDelayedTask extends BaseRunnable {

    final HomeActivity activity;
    final String message;

    HomeDelayedTask(HomeActivity activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        PreferencesProvider.getDefaultPreferences().setTabsLastSeen(activity, message);
    }
}
