/*
 * Handles a tap on the resend control by cancelling the fragment's pending OTP first and only then
 * requesting a fresh one from the primary account info.
 */
package com.calmetra.wmc.provisioning.ui;

import android.view.View;

import unnamed.AccountHelper;

class ResendOtpClickListener2 implements View.OnClickListener {

    final ProvisioningOtpFragment fragment;

    ResendOtpClickListener2(ProvisioningOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelOtp();
        AccountHelper.getPrimaryAccountInfo().requestOtp();
    }
}
