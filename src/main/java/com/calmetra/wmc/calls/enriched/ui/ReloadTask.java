/*
 * Fragment-safe task that reloads the contact avatar; the EnrichedCallFragment is held apart from
 * the BaseFragment given to the superclass.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadTask extends FragmentSafeRunnable {

    final EnrichedCallFragment fragment;

    ReloadTask(EnrichedCallFragment fragment, BaseFragment base) {
        super(base);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.loadContactAvatar();
    }
}
