package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Called when one option is updated
 */
class OptionUpdateTask extends FragmentSafeRunnable {
    /**
     * The fragment
     */
    final AcsProvisioningOptionsFragment fragment;

    /**
     * The option
     */
    final ProvisioningOptionsAdapter.ProvisioningOption option;

    /**
     * Class constructor
     *
     * @param fragment {@link AcsProvisioningOptionsFragment}
     * @param option   the option
     */
    OptionUpdateTask(AcsProvisioningOptionsFragment fragment,
                     BaseFragment baseFragment,
                     ProvisioningOptionsAdapter.ProvisioningOption option) {
        super(baseFragment);
        this.fragment = fragment;
        this.option = option;
    }

    @Override
    public void runOnFragment() {
        // Replaces the row whose type matches this option, or appends the option as a new row when
        // no row has that type.
        fragment.optionsAdapter.updateOption(option);
    }
}
