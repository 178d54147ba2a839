/*
 * Runnable that starts the home screen from the registering screen activity it holds and then
 * finishes that activity, so the registering screen is not left on the back stack.
 */
package com.calmetra.wmc.provisioning.ui;

import android.app.Activity;

import com.calmetra.wmc.utils.IntentCreator;

class LaunchHomeRunnable implements Runnable {
    final RjilAcsAuthComercialRegisteringScreenActivity activity;

    LaunchHomeRunnable(RjilAcsAuthComercialRegisteringScreenActivity registeringScreenActivity) {
        this.activity = registeringScreenActivity;
    }

    @Override
    public void run() {
        Activity activity = this.activity;
        activity.startActivity(IntentCreator.HomeIntents.goHome(activity));
        this.activity.finish();
    }
}
