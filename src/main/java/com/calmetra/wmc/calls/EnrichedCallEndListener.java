/*
 * UI callback that discards the enriched call data stored for one URI and then clears the
 * manager's modify-in-progress flag.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;

import unnamed.UiCallback;

class EnrichedCallEndListener implements UiCallback {

    final CallsManagerImpl manager;
    final URI uri;

    EnrichedCallEndListener(CallsManagerImpl manager, URI uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        // The holder singleton is looked up on each event instead of being kept in a field.
        EnrichedCallManagerHolder.getInstance().clearEnrichedCallData(uri);
        // Clear modification in progress
        manager.updateModifyInProgress(false);
    }
}
