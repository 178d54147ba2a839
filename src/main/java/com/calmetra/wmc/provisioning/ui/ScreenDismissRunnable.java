/*
 * Runnable that opens the settings home screen from the registering screen activity it holds.
 * Unlike the other runnables here, it does not finish that activity itself.
 */
package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.utils.ActivityLauncher;

class ScreenDismissRunnable implements Runnable {
    final RjilAcsAuthComercialRegisteringScreenActivity activity;

    ScreenDismissRunnable(RjilAcsAuthComercialRegisteringScreenActivity registeringScreenActivity) {
        this.activity = registeringScreenActivity;
    }

    @Override
    public void run() {
        ActivityLauncher.openSettingsHome(this.activity);
    }
}
