/*
 * Receives a peer lookup result and wraps it in a ConditionalRunTask handed to the fragment's
 * runWhenReady, so the success action runs deferred and only for a true result.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.PeerResultListener;

class RunIfUnblockedListener implements PeerResultListener {

    final EnrichedCallFragment screen;
    final Runnable onSuccess;

    RunIfUnblockedListener(EnrichedCallFragment screen, Runnable onSuccess) {
        this.screen = screen;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onResult(URI uri, boolean result) {
        final BaseFragment fragment = screen;
        // The URI argument is ignored; only the boolean result reaches the task.
        fragment.runWhenReady(new ConditionalRunTask(this, fragment, result));
    }
}
