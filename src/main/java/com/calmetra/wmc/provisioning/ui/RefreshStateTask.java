/*
 * Task that, when run on its ProvisioningReconfigurationFragment, calls the owner's
 * handleConnectivityRedirect; the base fragment is passed on to FragmentSafeRunnable.
 */
package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshStateTask extends FragmentSafeRunnable {


    final ProvisioningReconfigurationFragment owner;

    RefreshStateTask(ProvisioningReconfigurationFragment fragment, BaseFragment base) {
        super(base);
        this.owner = fragment;
    }

    @Override
    public void runOnFragment() {
        owner.handleConnectivityRedirect();
    }
}
