/*
 * Wraps the fragment's contact capability fetch in a FragmentSafeRunnable so it can be posted and
 * run later through the base fragment passed in.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class FetchCapabilitiesTask extends FragmentSafeRunnable {

    final com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment;

    FetchCapabilitiesTask(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.fetchContactCapabilities();
    }
}
