/*
 * Posted step that only re-runs the call fragment's UI component setup. It keeps the call fragment
 * separate from the base fragment given to the superclass.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallStateUpdateAction extends FragmentSafeRunnable {
    final CallFragment fragment;

    CallStateUpdateAction(CallFragment callFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.setUIComponents();
    }
}
