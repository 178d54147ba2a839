/*
 * Completion callback for sending shared map actions; its handler receives the stored actions and
 * returns without acting on them or on the manager.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

class MapActionsStoredCallback implements EnrichedCallingAPI.SendSharedMapActionsCallback {

    final SharedSketchAndMapManagerImpl manager;

    MapActionsStoredCallback(SharedSketchAndMapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onSharedMapActionsStored(List<EnrichedCallingSharedModuleAction> actions) {
    }
}
