/*
 * After the registering screen, opens account settings if the primary login manager reports a
 * registration, and otherwise opens the launcher target without animation. In both cases it then
 * finishes every activity with the same affinity, so the registering screen cannot be returned to.
 */
package com.calmetra.wmc.provisioning.ui;

import android.app.Activity;

import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;

import unnamed.AccountLoginManager;

class RegisteringCheckRunnable implements Runnable {

    final RjilAcsAuthComercialRegisteringScreenActivity activity;

    RegisteringCheckRunnable(RjilAcsAuthComercialRegisteringScreenActivity registeringScreenActivity) {
        this.activity = registeringScreenActivity;
    }

    @Override
    public void run() {
        // Validate registering state
        if (AccountLoginManager.getPrimaryManager().isRegistered()) {
            ActivityLauncher.openAccountSettings((Activity) this.activity);
        } else {
            ActivityLauncher.openWithoutAnimation(this.activity);
        }

        // Finish current task
        ActivityUtils.finishAffinity(activity);
    }
}
