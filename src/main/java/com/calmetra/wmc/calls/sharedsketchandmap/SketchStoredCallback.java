/*
 * Receives the stored shared sketch data, keeps it as the manager's currentModuleData and forwards
 * it to the optional session data callback.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

class SketchStoredCallback implements EnrichedCallingAPI.SharedModuleDataStoredCallback {

    final SharedSketchAndMapManagerImpl manager;
    final SessionDataCallback callback;

    SketchStoredCallback(SharedSketchAndMapManagerImpl manager, SessionDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSharedModuleDataStored(EnrichedCallingSharedModuleData enrichedCallingSharedModuleData) {
        UiLog.debug("SharedSketchAndMapManager",
                "sharedSketch | onSharedModuleDataStored | enrichedCallingSharedModuleData="
                        + DebugStrings.enrichedCallingDataToString(enrichedCallingSharedModuleData));
        // The data is recorded before it is forwarded, so CancelSessionsTask can later stop this
        // sketch by its id; the callback receives the same object just stored.
        manager.currentModuleData = enrichedCallingSharedModuleData;
        // A null callback only skips the forwarding, and the manager keeps the data.
        if (callback != null) {
            callback.onDataStored(manager.currentModuleData);
        }
    }
}
