/*
 * Reacts to loaded shared sketch data by queuing a SharedSketchSnapshotTask on the single-task
 * executor, using the data's id and its actions.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

import unnamed.SharedSketchSnapshotTask;
import unnamed.TaskExecutors;

class SketchDataLoadedCallback implements EnrichedCallingAPI.LoadSharedModuleDataCallback {

    final SharedSketchAndMapManagerImpl manager;

    SketchDataLoadedCallback(SharedSketchAndMapManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onSharedModuleDataLoaded(
            EnrichedCallingSharedModuleData enrichedCallingSharedModuleData) {
        List<EnrichedCallingSharedModuleAction> actions = enrichedCallingSharedModuleData
                .getActions();
        // A null or empty action list queues nothing, so no snapshot task runs for a sketch that
        // has no actions.
        if (actions != null && actions.size() > 0) {
            TaskExecutors.executeSingle(
                    new SharedSketchSnapshotTask(enrichedCallingSharedModuleData.getId(), actions));
        }
    }
}
