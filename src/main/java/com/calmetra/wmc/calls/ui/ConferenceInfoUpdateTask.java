/*
 * Task holding the call actions fragment; its base fragment goes to FragmentSafeRunnable, and
 * runOnFragment has the actions fragment update its actions bar first and then the rest of its UI.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes the call actions after the conference information changed.
 */
class ConferenceInfoUpdateTask extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    ConferenceInfoUpdateTask(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.updateActionsBar();
        this.fragment.updateUi();
    }
}
