/*
 * Completion callback for sending shared sketch actions; its handler receives the stored actions
 * and returns without acting on them or on the manager.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

class SketchActionsStoredCallback implements EnrichedCallingAPI.SendSharedSketchActionsCallback {

    final SharedSketchAndMapManagerImpl manager;

    SketchActionsStoredCallback(SharedSketchAndMapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onSharedSketchActionsStored(List<EnrichedCallingSharedModuleAction> actions) {
    }
}
