/*
 * Routes a click on the back option to the OTP fragment, which stops extension provisioning and
 * leaves the screen.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.view.View;

/**
 * Click listener for the back option
 */
class BackClickListener implements View.OnClickListener {

    final ExtensionOtpFragment fragment;

    BackClickListener(ExtensionOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.completeProvisioning();
    }
}
