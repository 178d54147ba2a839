/*
 * Deferred task that hands a call, its requested call type and the modify reason to the manager's
 * modifyCallStateInProgress when it runs.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;

/**
 * Implements Runnable directly, unlike the BaseRunnable tasks beside it, so it can be given to any
 * plain executor.
 */
class ModifyCallTypeRunnable implements Runnable {

    final CallsManagerImpl manager;
    final Call call;
    final CallDefinitions.CallType callType;
    final CallDefinitions.ModifyCallTypeStateReason reason;

    ModifyCallTypeRunnable(CallsManagerImpl manager, Call call, CallDefinitions.CallType callType, CallDefinitions.ModifyCallTypeStateReason reason) {
        this.manager = manager;
        this.call = call;
        this.callType = callType;
        this.reason = reason;
    }

    @Override
    public void run() {
        manager.modifyCallStateInProgress(call, callType, reason);
    }
}
