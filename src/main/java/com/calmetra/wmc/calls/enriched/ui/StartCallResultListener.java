/*
 * Receives the peer blacklist result for a call start and schedules the follow-up on the fragment
 * through runWhenReady. A non-blacklisted peer finishes the call attempt, while a blacklisted one
 * goes to the checked call start.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class StartCallResultListener implements PeerResultListener{

    final com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment;

    /**
     * The enabled flag is passed to both follow-up tasks.
     */
    final boolean enabled;

    final EnrichedCallFragment.CallTypeWrapper callType;

    StartCallResultListener(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment, boolean enableButtons, EnrichedCallFragment.CallTypeWrapper callTypeWrapper) {
        this.fragment = fragment;
        this.enabled = enableButtons;
        this.callType = callTypeWrapper;
    }

    @Override
    public void onResult(URI peerUri, boolean isBlacklisted) {
        if (!isBlacklisted) {
            fragment.runWhenReady(new FinishStartCallTask(this, fragment));
            return;
        }

        fragment.runWhenReady(new HandleStartCallTask(this, fragment));
    }
}
