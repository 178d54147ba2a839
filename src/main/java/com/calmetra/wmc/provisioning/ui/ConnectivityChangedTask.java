package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

/**
 * Called when a network connectivity change occurs
 */
class ConnectivityChangedTask extends FragmentSafeRunnable {
    /**
     * The fragment
     */
    final AcsProvisioningOptionsFragment fragment;

    /**
     * Indicates if it is connected to the network or not
     */
    final boolean connected;

    /**
     * Class constructor
     *
     * @param fragment  {@link AcsProvisioningOptionsFragment}
     * @param connected True if connected to the network, false otherwise
     */
    ConnectivityChangedTask(AcsProvisioningOptionsFragment fragment,
                            BaseFragment baseFragment,
                            boolean connected) {
        super(baseFragment);
        this.fragment = fragment;
        this.connected = connected;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(fragment.logTag, "onConnectivityChanged | connected=" + connected);
        // The gateway error flag is cleared on every change, whether connected or not.
        fragment.gatewayError = false;
        // Only a loss of connectivity updates the gateway option. Regaining it leaves the option
        // as it was.
        if (!connected) {
            fragment.updateGatewayOption(false);
        }
    }
}
