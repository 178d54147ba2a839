/*
 * Decides whether the owning call fragment stays fullscreen, then refreshes its enriched call
 * view. Fullscreen survives only when the owner has a presenter, is already fullscreen, and the
 * presenter's current call URI equals the stored fullscreen peer.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.UriUtils;

class CallBlockStateUpdater extends FragmentSafeRunnable {

    final BaseCallFragment owner;

    CallBlockStateUpdater(BaseCallFragment basecallfragment,
                          BaseFragment basefragment) {
        super(basefragment);
        owner = basecallfragment;
    }

    @Override
    public void runOnFragment() {
        // Defaults to false, so a missing presenter, a different current call, or a null URI all
        // turn fullscreen off.
        boolean fullscreen = false;
        CallsController callscontroller = owner.presenter;
        if (callscontroller != null) {
            URI uri = callscontroller.getCurrentCallUri();
            if (owner.fullscreen && UriUtils.isEqualUri(uri, owner.fullscreenPeer))
                fullscreen = true;
        }
        owner.setFullscreen(fullscreen);
        owner.updateEnrichedCallView();
    }
}
