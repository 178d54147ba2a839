/*
 * A Runnable that, when run, starts the splash screen from its activity and then finishes that
 * activity.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import com.calmetra.wmc.utils.IntentCreator;

class HomeRedirectRunnable implements Runnable {

    final ExtensionRegisteringScreenActivity activity;

    HomeRedirectRunnable(ExtensionRegisteringScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(IntentCreator.HomeIntents.splash(activity));
        activity.finish();
    }
}
