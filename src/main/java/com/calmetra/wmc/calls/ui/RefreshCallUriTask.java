/*
 * When run, passes the presenter's current call URI to the owning call fragment's
 * onFullscreenPeerChanged. Unlike CallBlockStateUpdater, it reads the presenter without a null
 * check, so a presenter must be set.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshCallUriTask extends FragmentSafeRunnable {

    final BaseCallFragment owner;

    RefreshCallUriTask(BaseCallFragment basecallfragment,
                       BaseFragment basefragment) {
        super(basefragment);
        owner = basecallfragment;
    }

    @Override
    public void runOnFragment() {
        owner.onFullscreenPeerChanged(owner.presenter.getCurrentCallUri());
    }
}
