/*
 * Posted step that only asks the call actions fragment to confirm cancelling the shared sketch
 * request; the base fragment goes to the superclass.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ShowSharingAction extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    ShowSharingAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.confirmCancelSharedSketchRequest();
    }
}
