package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountHelper;
import unnamed.DialogManager;

/**
 * Task that cancels the pending OTP request and opens the home screen
 */
class OtpRegisterRunnable implements Runnable {

    final RjilAcsAuthComercialProvisioningOtpActivity activity;

    OtpRegisterRunnable(RjilAcsAuthComercialProvisioningOtpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Remove dialog
        DialogManager.get().removeDialogById("Register provisioning");

        // Cancel the pending OTP request
        if (AccountHelper.getPrimaryAccountInfo().getOtpCallback() != null) {
            AccountHelper.getPrimaryAccountInfo().getOtpCallback().doOTPCallback(false, "");
            AccountHelper.getPrimaryAccountInfo().clearOtpCallback();
        }

        // Open home screen
        activity.startActivity(IntentCreator.HomeIntents.goHome(activity));
        activity.finish();
    }
}
