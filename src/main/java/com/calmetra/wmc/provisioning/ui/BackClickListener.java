package com.calmetra.wmc.provisioning.ui;

import android.view.View;

/**
 * Click listener for the back option of the OTP screen: cancels the OTP like the toolbar back.
 */
class BackClickListener implements View.OnClickListener {

    final ProvisioningOtpFragment fragment;

    BackClickListener(ProvisioningOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelOtp();
    }
}
