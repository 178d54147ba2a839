/*
 * Deferred task that asks the options fragment to redirect; it runs through FragmentSafeRunnable
 * so that it acts only on a fragment that can be used.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable that handles extension provisioning redirections safely
 */
class ConditionalProvisioningTask extends FragmentSafeRunnable {
    final boolean forceRetry;
    final ExtensionProvisioningOptionsFragment owner;

    ConditionalProvisioningTask(ExtensionProvisioningOptionsFragment owner, BaseFragment fragment, boolean forceRetry) {
        super(fragment);
        this.owner = owner;
        this.forceRetry = forceRetry;
    }

    @Override
    public void runOnFragment() {
        // Without forceRetry the redirect check always runs; with it, the check runs only once the
        // owner reports a network change.
        if (!forceRetry || owner.isNetworkChanged()) {
            owner.redirectIfNeeded();
        }
    }
}
