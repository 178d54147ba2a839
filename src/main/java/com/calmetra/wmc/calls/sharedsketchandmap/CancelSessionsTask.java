/*
 * Tears down shared map and sketch sessions for the manager. It stops the current session, rejects
 * an incoming one, resets the manager's shared session state and tells the user the session could
 * not be established.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.galsavik.join.R;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class CancelSessionsTask extends BaseRunnable {

    final SharedSketchAndMapManagerImpl manager;
    final EnrichedCallingAPI api;
    final EnrichedCallingSharedModuleData data;

    CancelSessionsTask(SharedSketchAndMapManagerImpl manager,
            EnrichedCallingAPI api, EnrichedCallingSharedModuleData data) {
        this.manager = manager;
        this.api = api;
        this.data = data;
    }

    @Override
    public void run() {
        UiLog.debug("SharedSketchAndMapManager",
                "cancelAllSessions | run | cancel pending session | mCurrentSharedModuleData="
                        + DebugStrings.enrichedCallingDataToString(
                        manager.currentModuleData));
        // The current session is stopped by its id through the call that matches its service type,
        // and any other type is left alone. This step must run before the fields are cleared
        // below.
        if (manager.currentModuleData != null) {
            switch (manager.currentModuleData.getServiceType()) {
            case SERVICE_TYPE_SHAREDMAP:
                api.stopSharedMap(manager.currentModuleData.getId());
                break;
            case SERVICE_TYPE_SHAREDSKETCH:
                api.stopSharedSketch(manager.currentModuleData.getId());
                break;
            }
        }

        UiLog.debug("SharedSketchAndMapManager",
                "cancelAllSessions | run | cancel incoming session | newIncomingModuleData="
                        + DebugStrings.enrichedCallingDataToString(data));
        // Incoming data given at construction is rejected instead of stopped; null skips this
        // step.
        if (data != null) {
            switch (data.getServiceType()) {
            case SERVICE_TYPE_SHAREDMAP:
                api.rejectSharedMap(data.getId());
                break;
            case SERVICE_TYPE_SHAREDSKETCH:
                api.rejectSharedSketch(data.getId());
                break;
            }
        }

        // Resetting these fields leaves the manager with no session whichever branches ran above,
        // and the toast shows even when both data values were null.
        manager.pendingActions.clear();
        manager.currentModuleData = null;
        manager.currentGeoUri = null;
        ToastUtils.showShortToastResId(R.string.unable_to_establish_share_session);
    }
}
