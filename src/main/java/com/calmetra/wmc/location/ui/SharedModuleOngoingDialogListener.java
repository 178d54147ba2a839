/*
 * Dialog item callback from CallLocationFragment.showAlreadySharingDialog that replaces the active
 * sharing session with the pending sketch or map.
 */
package com.calmetra.wmc.location.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

import unnamed.UiCallback;

class SharedModuleOngoingDialogListener implements UiCallback {

    private final CallLocationFragment fragment;
    private final EnrichedCallingSharedModuleData sharedData;

    SharedModuleOngoingDialogListener(CallLocationFragment fragment,
            EnrichedCallingSharedModuleData sharedData) {
        this.fragment = fragment;
        this.sharedData = sharedData;
    }

    @Override
    public void handleUiEvent(BaseFragment caller) {
        // Every current session is cancelled before finishing, so the new shared module does not
        // start while an old one is still running.
        SharedSketchAndMapManager.getInstance().cancelAllSessions();
        // The stored data only chooses which result to finish with; data of neither type cancels
        // the sessions and leaves the activity open.
        if (sharedData instanceof EnrichedCallingSharedSketch) {
            fragment.finishWithSharedSketch();
        } else if (sharedData instanceof EnrichedCallingSharedMap) {
            fragment.finishWithSharedMap();
        }
    }
}
