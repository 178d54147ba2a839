package com.calmetra.wmc.provisioning.ui.extension;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task that refreshes the resend OTP state once the fragment is ready
 */
class ResendOtpHintTask extends FragmentSafeRunnable {
    final ExtensionOtpFragment owner;

    ResendOtpHintTask(ExtensionOtpFragment fragment, BaseFragment host) {
        // The base runnable gets the host, so the refresh runs only once that fragment is ready,
        // since refreshResendState reads getView() without a null check.
        super(host);
        this.owner = fragment;
    }

    @Override
    public void runOnFragment() {
        owner.refreshResendState();
    }
}
