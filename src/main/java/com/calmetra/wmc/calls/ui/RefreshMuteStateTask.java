/*
 * Deferred step scheduled after a mute toggle completes; it redraws the mute button of the control
 * fragment, reached through the callback's listener.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshMuteStateTask extends FragmentSafeRunnable {

    final MuteToggleCallback callback;

    RefreshMuteStateTask(MuteToggleCallback callback, BaseFragment baseFragment) {
        super(baseFragment);
        this.callback = callback;
    }

    @Override
    public void runOnFragment() {
        callback.listener.fragment.updateMuteButton();
    }
}
