package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.UiLog;

/**
 * Receives the outcome of a reject started by RejectCallRunnable. It only logs the peer username
 * and success flag at warning level, whatever the result.
 */
class RejectCallActionCallback implements CallAPI.CallActionCallback {

    final RejectCallRunnable owner;

    RejectCallActionCallback(RejectCallRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        UiLog.warnMessage("CallsManager", "rejectCallFromCallback | run | onCallAction. "
                + " | username=" + uri.getUsername() + " | success=" + success);
    }
}
