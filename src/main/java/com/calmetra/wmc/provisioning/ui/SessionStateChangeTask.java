/*
 * Carries one SIM state change, with its reason, from the OTP fragment's listener to
 * handleSessionState. The same fragment is passed both as the typed target and to the base
 * runnable type. runOnFragment checks again that the fragment is usable; if it is not, the change
 * is logged and dropped.
 */
package com.calmetra.wmc.provisioning.ui;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class SessionStateChangeTask extends FragmentSafeRunnable {
    final ProvisioningOtpFragment fragment;
    final SIMManagerDefinitions.State state;
    final SIMManagerDefinitions.Reason reason;

    SessionStateChangeTask(ProvisioningOtpFragment provisioningOtpFragment, BaseFragment baseFragment,
                           SIMManagerDefinitions.State sessionState, SIMManagerDefinitions.Reason reason) {
        super(baseFragment);
        this.fragment = provisioningOtpFragment;
        this.state = sessionState;
        this.reason = reason;
    }

    @Override
    public void runOnFragment() {
        if (!this.fragment.isFragmentUsable()) {
            UiLog.errorMessage(this.fragment.logTag, "onStateChanged | invalid view state");
            return;
        }

        UiLog.debug(fragment.logTag, "on state changed: " + state +  " reason: " + reason);
        // The reason is forwarded as received, whereas onResume always passes Reason.NONE.
        fragment.handleSessionState(this.state, this.reason);
    }
}
