/*
 * Switches the call actions fragment into or out of full screen, using the flag fixed at
 * construction, then redraws its UI.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallVisibilityAction extends FragmentSafeRunnable {
    /**
     * Set once at construction, so every run applies this same value.
     */
    final boolean fullScreen;
    final CallActionsFragment fragment;

    CallVisibilityAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment, boolean fullScreen) {
        super(baseFragment);
        this.fragment = callActionsFragment;
        this.fullScreen = fullScreen;
    }

    @Override
    public void runOnFragment() {
        this.fragment.setFullScreen(this.fullScreen);
        this.fragment.updateUi();
    }
}
