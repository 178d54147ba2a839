/*
 * Task that rebuilds its ProvisioningReconfigurationFragment's views by calling initViews when
 * run; it holds no state beyond the owner reference.
 */
package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadOptionsTask extends FragmentSafeRunnable {


    final ProvisioningReconfigurationFragment owner;

    ReloadOptionsTask(ProvisioningReconfigurationFragment fragment, BaseFragment base) {
        super(base);
        this.owner = fragment;
    }

    @Override
    public void runOnFragment() {
        owner.initViews();
    }
}
