/*
 * Click handler for CallLocationFragment's share-sketch action. An active shared module leads to
 * the already-sharing dialog carrying a new shared sketch; with no active module the activity
 * finishes at once with the start-shared-sketch result. Unlike the map action, it does not check
 * for Google Play services.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;

class ShareSketchClickListener implements View.OnClickListener {

    private final com.calmetra.wmc.location.ui.CallLocationFragment fragment;

    ShareSketchClickListener(CallLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EnrichedCallingSharedModuleData sharedModuleData = SharedSketchAndMapManager.getInstance()
                .getCurrentModuleData();
        if (sharedModuleData != null) {
            fragment.showAlreadySharingDialog(sharedModuleData, new EnrichedCallingSharedSketch());
        } else {
            fragment.finishWithSharedSketch();
        }

    }
}
