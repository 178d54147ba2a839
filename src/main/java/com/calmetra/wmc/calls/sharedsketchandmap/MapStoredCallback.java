/*
 * Finishes a shared map start begun by StartMapLocationListener. Once the API reports the session
 * data stored, that data becomes the manager's current data and is passed to the owner's
 * SessionDataCallback.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

class MapStoredCallback implements EnrichedCallingAPI.SharedModuleDataStoredCallback {

    final StartMapLocationListener owner;

    MapStoredCallback(StartMapLocationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedModuleDataStored(EnrichedCallingSharedModuleData enrichedCallingSharedModuleData) {
        UiLog.debug("SharedSketchAndMapManager", "sharedMap | onSharedModuleDataStored: "
                + DebugStrings.enrichedCallingDataToString(
                enrichedCallingSharedModuleData));
        // The data is assigned before the listener is notified, so the listener and later manager
        // reads see the same data.
        owner.manager.currentModuleData = enrichedCallingSharedModuleData;
        if (owner.listener != null) {
            owner.listener.onDataStored(owner.manager.currentModuleData);
        }
    }
}
