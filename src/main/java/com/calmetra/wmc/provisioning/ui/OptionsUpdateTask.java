package com.calmetra.wmc.provisioning.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Called when on options update
 */
class OptionsUpdateTask extends FragmentSafeRunnable {
    /**
     * The fragment
     */
    final AcsProvisioningOptionsFragment fragment;

    /**
     * The options
     */
    final List options;

    /**
     * Class constructor
     *
     * @param fragment {@link AcsProvisioningOptionsFragment}
     * @param options the options
     */
    OptionsUpdateTask(AcsProvisioningOptionsFragment fragment, BaseFragment baseFragment, List options) {
        super(baseFragment);
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void runOnFragment() {
        // The raw List goes in unchecked. Any element that is not a ProvisioningOption fails only
        // when the diff or binding reads it.
        fragment.optionsAdapter.updateOptions(options);
        // The full refresh after the diff rebinds every row, including rows the diff found
        // unchanged.
        fragment.optionsAdapter.safeNotifyDataSetChanged();
    }
}
