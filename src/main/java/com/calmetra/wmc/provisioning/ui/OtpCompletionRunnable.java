/*
 * Runs on the dispatch queue to leave the OTP screen. It opens account settings when the primary
 * manager is configured, otherwise opens the launch screen when a provisioning timestamp was
 * stored. In every case it then calls finishAffinity on the activity.
 */
package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;

/**
 * Task to be posted on the dispatch queue to close the OTP screen
 */
class OtpCompletionRunnable implements Runnable {

    final RjilAcsAuthComercialProvisioningOtpActivity activity;

    OtpCompletionRunnable(RjilAcsAuthComercialProvisioningOtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AccountLoginManager.getPrimaryManager().isConfigured()) {
            ActivityLauncher.openAccountSettings(activity);
        } else if (PreferencesProvider.getDefaultPreferences().getProvisioningTimestamp() > 0) {
            ActivityLauncher.openWithoutAnimation(activity);
        }

        ActivityUtils.finishAffinity(activity);
    }
}
